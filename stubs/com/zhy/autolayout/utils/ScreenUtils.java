// Stand-in for ScreenUtils (com.zhy.autolayout.utils, zhy autolayout 1.4.5), which Maven Central
// does not serve: reads the display size in pixels.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Returns {width, height} in pixels: of the whole device (system bars included) when
     * useDeviceSize is true, else of the area the app's resources report.
     */
    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize && wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
