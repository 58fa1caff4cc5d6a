/*
 * Holds one stateless px-to-dp conversion.
 */
package com.zalberia.doorknowquestionbank.tool

import android.content.Context

/**
 * px to dp by the screen density of the given context, rounded to the nearest whole value: 1080 px
 * on a density-3 screen gives 360. Takes Int and Float pixel sizes alike.
 */
object DisplayUtils {
    fun px2dp(context: Context, pxValue: Number): Int {
        // Adding 0.5 and then truncating rounds to the nearest value only for non-negative sizes.
        return (pxValue.toFloat() / context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
