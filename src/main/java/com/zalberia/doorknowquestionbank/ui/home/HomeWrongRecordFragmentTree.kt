/*
 * Shows a category's columns as a four-span grid of tabs above a ViewPager that holds one
 * CardChapterItem page per column. The column list is requested through get with request code
 * 30006, from initialize, from each onStart and from onRefresh. handlerRespSuccess passes the
 * response's "data" array to formatColumn, which rebuilds both the pages and the tabs. fragmentPos
 * is state shared by formatColumn and the page listener: it keeps the selected page across
 * reloads. Tab clicks move the pager, and the page-change listener then moves the highlight.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.CardChapterItem
import com.zalberia.doorknowquestionbank.ui.home.Bean.MyWrongColumnBean
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeWrongRankColumnAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.json.JSONArray
import org.json.JSONObject

class HomeWrongRecordFragmentTree : BaseFragment(), OnRefreshListener {

    /**
     * Read lazily from the arguments that newInstant stores, and passed unchanged to every column
     * page.
     */
    private val WRONG_COLLECTION by lazy { arguments!!.getString("WRONG_COLLECTION") }

    private val mCategoryId by lazy { arguments!!.getString("categoryId") }

    /**
     * Starts empty; formatColumn replaces its data with setNewData on each response.
     */
    private val mAdapter_Column by lazy { HomeWrongRankColumnAdapter(context!!, ArrayList()) }

    private lateinit var columnViewPager: ViewPager

    /**
     * Kept in the same order as the tabs, so a tab index is also a pager index.
     */
    private val fragmentArr by lazy { ArrayList<Fragment>() }

    override fun initialize() {
        // columnViewPager must be assigned here, before onclick's listener or formatColumn can use
        // it.
        columnViewPager = view!!.findViewById(R.id.column_viewpager)
        requireView().findViewById<RecyclerView>(R.id.columnRecycle).layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.columnRecycle).adapter = mAdapter_Column
        onclick()
        is_WRONG_COLLECTION()

        requireView().findViewById<SmartRefreshLayout>(R.id.Smart).setOnRefreshListener(this)
        // Refresh and load-more are both turned off, so onRefresh runs only if they are enabled
        // again; formatColumn's finishRefresh ends any refresh that is running.
        requireView().findViewById<SmartRefreshLayout>(R.id.Smart).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.Smart).setEnableLoadMore(false)
    }

    override fun initLayout(): Int = R.layout.home_wrong_record_fragement

    override fun onStart() {
        super.onStart()
        is_WRONG_COLLECTION()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        is_WRONG_COLLECTION()
    }

    private fun is_WRONG_COLLECTION() {
        questionColumnApi(mCategoryId!!)
    }

    private fun onclick() {
        // The listener receives the clicked tab's position; changing the pager page fires
        // onPageSelected, and that callback moves the highlight.
        mAdapter_Column.setOnItemClickListener {
            columnViewPager.currentItem = it
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // 30006 is the request code that questionColumnApi hands to get, so only the column-list
        // response is parsed here.
        if (reqcode == 30006) {
            val data = JSONObject(response).getString("data")
            formatColumn(data)
        }
    }

    private fun questionColumnApi(categoryId: String) {
        get("https://gateway.example/question/v1/make/question/index/select/column/$categoryId", HashMap(), "", 30006)
    }

    private var fragmentPos = 0

    /**
     * Clears and rebuilds everything on each response; for example, with fragmentPos 3 and two
     * columns, minOf(3, 1) highlights the second tab.
     */
    private fun formatColumn(json: String) {
        val columnArr = ArrayList<MyWrongColumnBean>()
        fragmentArr.clear()
        JSONArray(json).let {
            // Keeps every page other than the current one alive off screen; five columns give a
            // limit of 4.
            columnViewPager.offscreenPageLimit = it.length() - 1
            for (i in 0 until it.length()) {
                val pos = it.getJSONObject(i)
                val mMyWrongColumnBean = MyWrongColumnBean()
                // The column of the page restored below starts highlighted.
                if (i == minOf(fragmentPos, it.length() - 1)) {
                    mMyWrongColumnBean.isCheck = true
                }
                mMyWrongColumnBean.columnId = pos.getString("id")
                mMyWrongColumnBean.columnName = pos.getString("name")

                fragmentArr.add(CardChapterItem.newInstant(mMyWrongColumnBean.columnId, WRONG_COLLECTION, mMyWrongColumnBean.columnName))
                columnArr.add(mMyWrongColumnBean)
            }
            // A new adapter is set each time, so the pager builds its pages from the refilled
            // fragmentArr.
            val mFragmentAdapter = DiscoverFragmentAdapter(childFragmentManager)
            columnViewPager.adapter = mFragmentAdapter
            columnViewPager.addOnPageChangeListener(DiscoverPageChangeListener())
            mAdapter_Column.setNewData(columnArr)
            // Restores the page remembered from the last selection, which is 0 on first load; a
            // ViewPager clamps an index past the end to its last page.
            columnViewPager.currentItem = fragmentPos
            requireView().findViewById<SmartRefreshLayout>(R.id.Smart).finishRefresh()
        }
    }

    /**
     * Only sets the new highlight; default clears the old one.
     */
    private fun checked(position: Int) {
        mAdapter_Column.getItem(position).isCheck = true
        mAdapter_Column.notifyItemChanged(position)
        columnViewPager.currentItem = position
    }

    private fun default(position: Int) {
        // fragmentPos can point past the end after a reload with fewer columns, hence the range
        // check.
        if (position >= 0 && position < mAdapter_Column.data.size) {
            mAdapter_Column.getItem(position).isCheck = false
            mAdapter_Column.notifyItemChanged(position)
        }
    }

    inner class DiscoverFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }
    }

    inner class DiscoverPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(p0: Int) {

        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

        override fun onPageSelected(position: Int) {
            // move the column highlight from the previous page to the selected one
            default(fragmentPos)
            checked(position)
            // Saved after the highlight moves, so the next selection and the next reload both know
            // the previous page.
            fragmentPos = position
        }
    }

    companion object {
        /**
         * Stores both values under the keys that the lazy properties read, and those properties
         * throw if the arguments are missing.
         */
        fun newInstant(WRONG_COLLECTION: String, categoryId: String): HomeWrongRecordFragmentTree {
            val mHomeWrongRecordFragment = HomeWrongRecordFragmentTree()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("WRONG_COLLECTION", WRONG_COLLECTION)
            mHomeWrongRecordFragment.arguments = bundle
            return mHomeWrongRecordFragment
        }
    }
}
