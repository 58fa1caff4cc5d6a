// Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk), which Maven
// Central does not serve. The push service cannot be reached here, so its CloudPushService answers
// every call with success ("success"), through the callback on the main thread. Push messages
// reach the app through its MessageReceiver (see MessageReceiver).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new LocalPushService();

    private PushServiceFactory() {
    }

    /**
     * Does nothing here, whereas the Aliyun SDK's init starts its push channel, which must happen
     * before getCloudPushService is used.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class LocalPushService implements CloudPushService {
        private static void succeed(final CommonCallback callback) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("success");
                }
            });
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            succeed(callback);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            succeed(callback);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            succeed(callback);
        }
    }
}
