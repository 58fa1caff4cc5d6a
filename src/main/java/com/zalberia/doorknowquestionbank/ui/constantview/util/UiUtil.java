/*
 * Both sizes are read from the context's resources on each call, so after a rotation the width and
 * height swap.
 */
package com.zalberia.doorknowquestionbank.ui.constantview.util;

import android.content.Context;

/**
 * The screen's size in pixels, the area a dragged view is kept inside.
 */
public class UiUtil {

    public static int getMaxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
