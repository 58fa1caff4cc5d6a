/*
 * Drives TextView text from a ValueAnimator. Each call starts a new animator that is not kept
 * anywhere, so repeated calls on one view run side by side, and whichever update fires last sets
 * the text.
 */
package com.zalberia.doorknowquestionbank.tool.AnimationUtils

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

/**
 * Counting animations for numbers shown in TextViews.
 */
object AnimationUtil {

    /**
     * Counts the text up from 0 to number over duration milliseconds. A digit box that shows one
     * character (maxLength 1) is given the digit times 10 or 100 by the home page, so it rolls
     * through the digits before it stops on its own. A null view is skipped.
     */
    fun addTextViewAddAnim(textView: TextView?, number: Int, duration: Int) {
        if (textView == null) return
        // The decelerate interpolator makes the numbers change fast at first and slowly near the
        // end. A negative number counts down from 0.
        val animator = ValueAnimator.ofInt(0, number)
        // A negative duration becomes 0, because ValueAnimator rejects negative durations.
        animator.duration = duration.coerceAtLeast(0).toLong()
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { textView.text = (it.animatedValue as Int).toString() }
        animator.start()
    }

    /**
     * For one digit (0 to 9): the digit turns once through 0 to 9 and then on to its value over
     * duration milliseconds. A null view is skipped.
     */
    fun addTextViewAddAnims(textView: TextView?, number: Int, duration: Int) {
        if (textView == null) return
        // Counting to 10 + number and showing each value modulo 10 gives one full turn first. For
        // 7 the values 0 to 17 show as 0…9 and then 0…7, ending on 7.
        val animator = ValueAnimator.ofInt(0, 10 + number)
        animator.duration = duration.coerceAtLeast(0).toLong()
        animator.addUpdateListener { textView.text = ((it.animatedValue as Int) % 10).toString() }
        animator.start()
    }
}
