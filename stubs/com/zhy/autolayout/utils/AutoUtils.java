// Stand-in for AutoUtils (com.zhy.autolayout.utils, zhy autolayout 1.4.5), which Maven Central does
// not serve: nothing is scaled here, so views and sizes are left as designed.
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {
    private AutoUtils() {
    }

    /** Leaves the view's sizes as they are. */
    public static void autoSize(View view) {
    }

    /** Returns the size unscaled. */
    public static int getPercentWidthSize(int val) {
        return val;
    }

    /** Returns the size unscaled. */
    public static int getPercentHeightSize(int val) {
        return val;
    }
}
