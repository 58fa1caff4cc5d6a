/*
 * Swaps every requested duration for 600 ms, whether ViewPager chose it from the swipe speed or
 * from a page change made in code.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.widget.Scroller

/**
 * The PK pager's scroller: a page turn always takes the same calm time, however it was started.
 */
class ViewPagerScroller(context: Context) : Scroller(context) {
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, 600)
    }
}
