/*
 * Makes the avatars of a horizontal row overlap by giving every item after the first a negative
 * left offset.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets each avatar of a horizontal avatar row overlap the one before it by 10dp; the first keeps
 * its place.
 */
class ConvertListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildLayoutPosition(view) > 0) {
            // The offset is 10dp rounded to pixels. At density 3.0 that is 10 * 3.0 + 0.5 = 30.5,
            // which truncates to 30, so left becomes -30.
            outRect.left = -(10 * view.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
