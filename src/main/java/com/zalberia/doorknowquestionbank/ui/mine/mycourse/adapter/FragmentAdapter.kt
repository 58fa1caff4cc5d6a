/*
 * Feeds a ViewPager from a list that callers fill with addFragment and empty with clearFragment.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager of the fragments added to it, in the order they were added. Cleared and filled again, it
 * shows the new fragments, not the ones the pager kept.
 */
class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    /** Adds the fragment, and tells the pager at once when notify is true. */
    fun addFragment(fragment: Fragment, notify: Boolean) {
        fragments.add(fragment)
        if (notify) notifyDataSetChanged()
    }

    fun clearFragment() {
        // Does not notify; callers refill the list and then notify, for example through a final
        // addFragment(fragment, true).
        fragments.clear()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Ids follow the fragment object, so when a different fragment fills a position the manager
     * looks for a new tag and does not reuse the old page.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
