/*
 * The Int returned by startAnimDown is the only state that passes from a press to its release.
 * startAnimUp always cancels what is running and animates scale and both rotations back to rest
 * over the same duration.
 */
@file:JvmName("BamUI")

package com.zalberia.doorknowquestionbank.tool.bamUI

import android.view.View

/**
 * The press feedback of the Bam views. startAnimDown runs when a finger goes down and returns
 * where the view was pressed; startAnimUp, given that value, runs when it lifts. The plain
 * animation shrinks the view a little. The "superb" one tilts it towards the pressed edge, as if
 * that edge were pushed in, and shrinks it when the middle is pressed.
 */

/** Pressed in the middle, or the plain animation. */
private const val BAM_CENTER = 0
private const val BAM_LEFT = 1
private const val BAM_TOP = 2
private const val BAM_RIGHT = 3
private const val BAM_BOTTOM = 4

/**
 * A plain press shrinks the view to 90%, a tilt reaches 10 degrees, and both directions take 100
 * ms.
 */
private const val BAM_SCALE = 0.9f
private const val BAM_DEGREE = 10f
private const val BAM_DURATION = 100L

fun startAnimDown(view: View, superb: Boolean, x: Float, y: Float): Int {
    val w = view.width.toFloat()
    val h = view.height.toFloat()
    // Without superb, or before layout when the width or height is 0, the middle is used. This
    // also keeps the fractions from dividing by zero.
    val pivot = if (!superb || w <= 0f || h <= 0f) BAM_CENTER else pressedEdge(x / w, y / h)
    // Stops an unfinished release animation, so the new one starts from where the view is now.
    view.animate().cancel()
    // The pivot is reset on each press because an earlier tilt may have left it on an edge, and
    // the shrink needs it centred.
    view.pivotX = w / 2
    view.pivotY = h / 2
    when (pivot) {
        BAM_LEFT -> {
            // The hinge sits on the opposite edge, so the pressed edge moves while the far one
            // stays put.
            view.pivotX = w
            view.animate().rotationY(-BAM_DEGREE).setDuration(BAM_DURATION).start()
        }
        BAM_RIGHT -> {
            view.pivotX = 0f
            view.animate().rotationY(BAM_DEGREE).setDuration(BAM_DURATION).start()
        }
        BAM_TOP -> {
            view.pivotY = h
            view.animate().rotationX(BAM_DEGREE).setDuration(BAM_DURATION).start()
        }
        BAM_BOTTOM -> {
            view.pivotY = 0f
            view.animate().rotationX(-BAM_DEGREE).setDuration(BAM_DURATION).start()
        }
        else -> view.animate().scaleX(BAM_SCALE).scaleY(BAM_SCALE).setDuration(BAM_DURATION).start()
    }
    return pivot
}

/**
 * Puts the view back (size and tilt), whichever way startAnimDown moved it.
 */
fun startAnimUp(view: View, pivot: Int) {
    view.animate().cancel()
    view.animate().scaleX(1f).scaleY(1f).rotationX(0f).rotationY(0f).setDuration(BAM_DURATION).start()
}

/**
 * The edge nearest the touch, given as fractions of the view's size; the middle third of both
 * sides counts as the middle.
 */
private fun pressedEdge(fx: Float, fy: Float): Int {
    // A touch at (0.5, 0.5) is the middle, while (0.1, 0.5) is nearest the left edge.
    if (fx in (1f / 3)..(2f / 3) && fy in (1f / 3)..(2f / 3)) return BAM_CENTER
    val toLeft = fx
    val toRight = 1 - fx
    val toTop = fy
    val toBottom = 1 - fy
    // Ties go to left, then right, then top, then bottom, so a touch at (0.1, 0.1) counts as left.
    // A touch outside the view gives a negative distance, and that edge wins.
    val min = minOf(minOf(toLeft, toRight), minOf(toTop, toBottom))
    return when (min) {
        toLeft -> BAM_LEFT
        toRight -> BAM_RIGHT
        toTop -> BAM_TOP
        else -> BAM_BOTTOM
    }
}
