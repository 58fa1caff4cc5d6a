/*
 * Constructing it is enough to place it: init inflates the bar and adds it to the activity's
 * content frame, and show() only makes it visible. dispatchTouchEvent sees every gesture before
 * the children do. It notes where the gesture went down, sets Stata once it moves past the slop,
 * then passes the event on.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalberia.doorknowquestionbank.R

/**
 * The ask bar at the bottom of the Q&A screen (AnswerActivity): it lays itself over the bottom of
 * the activity's content, hidden until show(); a tap on it is the caller's click.
 * Stata is true when the last touch moved past the touch slop (a drag, not a tap), as in
 * ChatBottomView, so the caller can ignore the click that ends it.
 */
class ChatAnswerView(activity: Activity) : FrameLayout(activity) {

    var Stata = false

    /**
     * Read once per view: the distance in pixels a finger may travel and still count as a tap.
     */
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    init {
        LayoutInflater.from(activity).inflate(R.layout.chat_answer_view, this)
        activity.findViewById<FrameLayout>(android.R.id.content).addView(
            this,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture starts as a tap, so an earlier drag does not mark this one.
                Stata = false
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> if (Math.abs(ev.rawX - downX) > touchSlop || Math.abs(ev.rawY - downY) > touchSlop) {
                Stata = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
