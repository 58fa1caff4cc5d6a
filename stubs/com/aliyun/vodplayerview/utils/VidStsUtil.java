// Stand-in for the Aliyun player demo module's VidStsUtil (com.aliyun.vodplayerview.utils): there is no STS service here, so every fetch fails (on the main thread's next turn).
package com.aliyun.vodplayerview.utils;

import android.os.Handler;
import android.os.Looper;

public class VidStsUtil {
    public interface OnStsResultListener {
        void onSuccess(String vid, String akid, String akSecret, String token);

        void onFail();
    }

    public static void getVidSts(String vid, OnStsResultListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onFail);
    }
}
