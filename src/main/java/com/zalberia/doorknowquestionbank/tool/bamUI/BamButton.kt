/*
 * A Button that hands each press and release to startAnimDown and startAnimUp, carrying the value
 * returned on press into the release call. The superb flag, toggled by openSuperb and closeSuperb,
 * is passed to startAnimDown at every press.
 */
package com.zalberia.doorknowquestionbank.tool.bamUI

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button

class BamButton : Button {

    private var superb = true
    /**
     * Set by startAnimDown on ACTION_DOWN and held until ACTION_UP or ACTION_CANCEL passes it to
     * startAnimUp; starts at 0.
     */
    private var pivot = 0

    constructor(context: Context) : super(context) {
        isClickable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isClickable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        isClickable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }
    }

    fun openSuperb() {
        superb = true
    }

    fun closeSuperb() {
        superb = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pivot = startAnimDown(this, superb, event.x, event.y)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startAnimUp(this as View,pivot)
            }
        }
        // Passing the event on to the superclass keeps normal click handling.
        return super.onTouchEvent(event)
    }
}
