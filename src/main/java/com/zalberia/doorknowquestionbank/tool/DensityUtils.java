/*
 * Converts dp using the display metrics of the context's resources. Holds no state.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions by the screen density of the given context, rounded to the nearest whole
 * value.
 */
public class DensityUtils {

    /**
     * dp to px: 46dp on a density-3 screen gives 138.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest value for positive results. For
        // negative results the cast truncates toward zero.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The sp value that is as large on screen as the given dp value: the same number unless the
     * user has changed the font scale.
     */
    public static int dp2sp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 14dp at density 3 with scaledDensity 3.45 (font scale 1.15) gives 42 / 3.45 ≈
        // 12.2, rounded to 12.
        return (int) (dp * metrics.density / metrics.scaledDensity + 0.5f);
    }
}
