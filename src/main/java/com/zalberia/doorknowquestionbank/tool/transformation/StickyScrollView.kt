/*
 * Passes the masked action of each touch event reaching this view to an optional listener, and
 * only then lets NestedScrollView handle the event, so the listener is told even when the scroll
 * or a child consumes it.
 */
package com.zalberia.doorknowquestionbank.tool.transformation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * The course detail screens' scroll view: a NestedScrollView that also reports each touch action
 * (MotionEvent ACTION_DOWN, ACTION_MOVE, ACTION_UP, ...) to the listener set with
 * [seOnTouchDiyListener], so the screen knows while a finger is on it.
 */
class StickyScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Null until seOnTouchDiyListener is called, and a later call replaces the earlier listener.
     */
    private var touchListener: ((Int) -> Unit)? = null

    fun seOnTouchDiyListener(listener: (Int) -> Unit) {
        touchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchListener?.invoke(ev.actionMasked)
        return super.dispatchTouchEvent(ev)
    }
}
