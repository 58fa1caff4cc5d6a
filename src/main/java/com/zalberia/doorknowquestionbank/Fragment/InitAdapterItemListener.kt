/*
 * Handles taps on the home column tabs. Tapping the selected tab calls time() when canOnclick is
 * false and autoRefresh(0) when it is true. Tapping another tab moves the check mark, scrolls the
 * column list and switches the pager. Every tap then shows or hides the close icon from the advert
 * singleton, binds a new close listener and calls checkAdvert.
 */
package com.zalberia.doorknowquestionbank.Fragment

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.transformation.RecycleAnimation
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.tool.transformation.MyViewPager
import com.zalberia.doorknowquestionbank.ui.constantview.helper.AdvertBitmapUrl

class InitAdapterItemListener(val fragment: HomeFragment) : BaseAdapter.OnItemClickListener {
    override fun click(position: Int) {
        if (fragment.fragmentPos == position) {
            if (!fragment.canOnclick){
                fragment.time()
            }
            else{
                fragment.autoRefresh(0)
            }
        }
        if (position != fragment.fragmentPos) {
            // uncheck has to run before fragmentPos is overwritten, because it needs the old
            // index.
            fragment.uncheck(fragment.fragmentPos)
            fragment.check(position)
            fragment.fragmentPos = position
            val rvColumn = fragment.requireView().findViewById<RecyclerView>(R.id.rv_column)
            RecycleAnimation.MoveToCenter(rvColumn, fragment.fragmentPos, position)
            val vpHomePager = fragment.requireView().findViewById<MyViewPager>(R.id.vp_home_pager)
            vpHomePager.currentItem = fragment.fragmentPos

        }

        // The close icon is visible only while advertIconUrl is non-null and is hidden with GONE
        // otherwise.
        if (AdvertBitmapUrl.getSingleton().advertIconUrl != null) {
            fragment.requireView().findViewById<ImageView>(R.id.close_icon)
                .setVisibility(View.VISIBLE)
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.close_icon)
                .setVisibility(View.GONE)
        }
        val closeIcon = fragment.requireView().findViewById<ImageView>(R.id.close_icon)

        // A new listener is created on every tap and replaces the one set before.
        closeIcon.setOnClickListener(InitAdapterCloseListener(this))

        fragment.checkAdvert()
    }
}
