// Stand-in for GSYVideoPlayer's Debuger: writes error lines to the Android log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {
    }

    public static void printfError(String message) {
        Log.e(TAG, message);
    }
}
