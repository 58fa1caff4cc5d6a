// Stand-in for StatusBarUtil (com.jaeger.library, jaeger statusbarutil 1.5.1), which Maven Central
// does not serve: colours the status bar through the window and switches its icon tint.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {
    /** How dark the translucent layer over the given colour is, 0 (none) to 255 (black). */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /** Colours the status bar with color darkened by statusBarAlpha (0..255). */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    public static void setTranslucent(Activity activity) {
        setTranslucent(activity, DEFAULT_STATUS_BAR_ALPHA);
    }

    /** Lays the content out under the status bar, which becomes black at statusBarAlpha. */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        layOutUnderStatusBar(activity, statusBarAlpha);
    }

    /** As setTranslucent, for a screen whose root is a CoordinatorLayout. */
    public static void setTranslucentForCoordinatorLayout(Activity activity, int statusBarAlpha) {
        layOutUnderStatusBar(activity, statusBarAlpha);
    }

    /** Dark status bar icons, for light backgrounds. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for dark backgrounds. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static void layOutUnderStatusBar(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(clamp(statusBarAlpha), 0, 0, 0));
    }

    private static int darken(int color, int alpha) {
        float keep = 1f - clamp(alpha) / 255f;
        return Color.argb(0xff,
                (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }

    private static int clamp(int alpha) {
        return Math.max(0, Math.min(255, alpha));
    }
}
