// Stand-in for the Aliyun player demo module's ScreenUtils (com.aliyun.vodplayerview.utils): the screen width in pixels.
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
