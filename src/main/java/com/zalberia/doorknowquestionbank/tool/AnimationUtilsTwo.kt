/*
 * Fades a view in or out with its ViewPropertyAnimator, taking the direction from AnimationState.
 */
package com.zalberia.doorknowquestionbank.tool

import android.view.View

/**
 * Fade-in and fade-out of a floating view (the course screens' suspensionView).
 */
object AnimationUtilsTwo {

    enum class AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    /**
     * STATE_SHOW makes [view] visible and fades it from [lowAlpha] up to [highAlpha]; STATE_HIDDEN
     * fades it from [highAlpha] down to [lowAlpha] and then sets it GONE. Both take [duration]
     * milliseconds.
     */
    fun showAndHiddenAnimation(view: View, state: AnimationState, duration: Long, lowAlpha: Float, highAlpha: Float) {
        // Cancelling first stops any fade already running. A cancelled fade-out never runs its end
        // action, so showing the view during a hide keeps it from turning GONE afterwards.
        view.animate().cancel()
        if (state == AnimationState.STATE_SHOW) {
            view.alpha = lowAlpha
            view.visibility = View.VISIBLE
            view.animate().alpha(highAlpha).setDuration(duration).start()
        } else {
            // The fade-out always starts from highAlpha, even if the view was mid-fade. The view
            // is hidden only when the fade completes.
            view.alpha = highAlpha
            view.animate().alpha(lowAlpha).setDuration(duration)
                .withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
