/*
 * Picks dark or light status bar icons from a colour's brightness by setting or clearing one
 * system UI flag on the window's decor view.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * The status bar's text and icon colour.
 */
public class StatusBarUtil {

    /**
     * Dark text and icons when the given colour is dark (e.g. black over a white bar), light ones
     * when it is light (e.g. white over a picture).
     */
    public static void setStatusBarFontIconDark(Activity activity, int color) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Brightness is weighted 299/587/114 and compared with 128000, which is 128 on the 0 to
        // 255 scale. Pure red scores 76245 and counts as dark, while white scores 255000 and
        // counts as light.
        boolean dark = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
        // OR and AND-NOT change only the light-status-bar bit and keep every other visibility flag
        // the window already had.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
