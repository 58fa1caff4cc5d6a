// Stand-in for the Aliyun short-video SDK's ScreenUtils (com.aliyun.svideo.common.utils): the screen size in pixels.
package com.aliyun.svideo.common.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
