// Stand-in for the Aliyun VOD player's log helper (com.aliyun.utils.VcPlayerLog); the player is a
// service that cannot run here. Writes to the Android log.
package com.aliyun.utils;

import android.util.Log;

public class VcPlayerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
