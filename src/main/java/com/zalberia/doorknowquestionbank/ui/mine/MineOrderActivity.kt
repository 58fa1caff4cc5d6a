/*
 * Shows the user's orders on two ViewPager pages, one built with false and one with true, switched
 * either by tapping the two title tabs or by swiping. fragmentPos records the selected page. Both
 * paths restyle the old tab as unselected, update fragmentPos, then style the new tab, and a tab
 * tap also moves the pager. initialize must fill fragmentArr before the adapter is attached,
 * because the adapter takes its page count and pages from that list.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import kotlinx.android.synthetic.main.mine_order_activity.*

class MineOrderActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineOrderActivity::class.java))
        }
    }

    // Each page is created once, on first use, so the list and the adapter hand out the same
    // instances.
    private val waitFragment by lazy {
        MineOrderFragment.newInstant(false)
    }
    private val finishedFragment by lazy {
        MineOrderFragment.newInstant(true)
    }
    private val fragmentArr by lazy {
        ArrayList<MineOrderFragment>()
    }
    // Index of the selected page: 0 for the wait tab and 1 for the finished tab. It starts at 0 to
    // match the pager's initial currentItem.
    private var fragmentPos = 0

    override fun initLayout(): Int = R.layout.mine_order_activity

    override fun initTitle(): String = "我的订单"

    override fun initialize() {
        initClick()
        // Must run before the adapter is set; otherwise getCount would report 0 pages.
        initTestData()

        val orderAdapter = OrderAdapter(supportFragmentManager)
        vp_order.adapter = orderAdapter
        vp_order.currentItem = fragmentPos
        vp_order.setOnPageChangeListener(OrderChangeListener())
    }

    private fun initClick() {
        ll_wait.setOnClickListener(this)
        ll_finished.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_wait -> changeFragment(0)
            R.id.ll_finished -> changeFragment(1)
        }
    }

    private fun initTestData() {
        fragmentArr.add(waitFragment)
        fragmentArr.add(finishedFragment)
    }

    private fun changeFragment(targetPosition: Int) {
        // Tapping the tab that is already shown does nothing. Setting currentItem then fires
        // onPageSelected, which finds position equal to fragmentPos and skips restyling.
        if (fragmentPos != targetPosition) {
            defaultTitleStyle()
            fragmentPos = targetPosition
            checkedTitleStyle()

            vp_order.currentItem = fragmentPos
        }
    }

    // Must be called while fragmentPos still holds the old index, because it greys the tab being
    // left. Indices other than 0 or 1 change nothing.
    private fun defaultTitleStyle() {
        when (fragmentPos) {
            0 -> {
                tv_wait.setTextColor(Color.parseColor("#909090"))
                v_wait.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            }
            1 -> {
                tv_finished.setTextColor(Color.parseColor("#909090"))
                v_finished.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            }
        }
    }

    // Called after fragmentPos is updated, so it colours the newly selected tab's text and
    // underline with the theme colour.
    private fun checkedTitleStyle() {
        when (fragmentPos) {
            0 -> {
                tv_wait.setTextColor(ContextCompat.getColor(this, R.color.theme))
                v_wait.setBackgroundColor(ContextCompat.getColor(this, R.color.theme))
            }
            1 -> {
                tv_finished.setTextColor(ContextCompat.getColor(this, R.color.theme))
                v_finished.setBackgroundColor(ContextCompat.getColor(this, R.color.theme))
            }
        }
    }

    // Pages come straight from fragmentArr, so position 0 is the wait page and 1 is the finished
    // page, matching the tab indices used by onClick.
    inner class OrderAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }
    }

    inner class OrderChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // A swipe from page 0 to 1 restyles the tabs the same way a tap does. The check skips
            // the work when changeFragment has already set fragmentPos.
            if (position != fragmentPos) {
                defaultTitleStyle()
                fragmentPos = position
                checkedTitleStyle()
            }
        }
    }
}
