// Stand-in for ExoPlayer's Log (com.google.android.exoplayer2.util), which Maven Central does not
// serve (ExoPlayer lives in Google's repository): the app uses it only as a logger, so it writes
// to android.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}
