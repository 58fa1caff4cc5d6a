/*
 * Shows a horizontal row of column titles above a view pager that holds one DiscoverChildFragment
 * per column. The column list comes back through handlerRespSuccess under request code 120000 and
 * is parsed into DiscoverBean titles and their pages. fragmentPos holds the selected index and is
 * kept in step from both sides: a title click moves the pager, and a page change moves the
 * highlighted title. The floating button posts the current title list as a sticky event before it
 * starts CreateDynamicActivity.
 */
package com.zalberia.doorknowquestionbank.ui.discover

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.base.PagerAdapter
import com.zalberia.doorknowquestionbank.bean.discover.DiscoverBean
import com.zalberia.doorknowquestionbank.model.MainBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.NewActivity.CreateDynamicActivity
import com.zalberia.doorknowquestionbank.ui.discover.adapter.DiscoverAdapter

import kotlinx.android.synthetic.main.discover_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class DiscoverFragment : BaseFragment(), BaseAdapter.OnItemClickListener {
    /**
     * Created on first use in initialize; context!! requires the fragment to be attached at that
     * point.
     */
    private val mAdapter by lazy { DiscoverAdapter(context!!, ArrayList()) }
    private val TAG = "dev->Discover"
    private var type = 0//0 初始状态  1 更新状态
    private var fragmentPos = 0

    override fun initLayout(): Int {
        return R.layout.discover_fragment
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    override fun initialize() {
        initData()
        rv_discoverType.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rv_discoverType.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun request(bean: MainBean) {
        type = 1
    }
    override fun click(position: Int) {
        changeFragment(position)
    }

    /**
     * This no-argument overload sends the column request and wires the floating button; the
     * overload that takes JSON builds the titles and pages.
     */
    private fun initData() {
        type = 0
        classificationApi()

        floatingActionButton.setOnClickListener {
            // Because the post is sticky, the started activity still receives the title list if it
            // subscribes after the post.
            EventBus.getDefault().postSticky(mAdapter.data)
            CreateDynamicActivity.start(context!!)
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // Only the column list reply is handled. fragmentPos resets to 0 so the first column
        // starts selected, and the data field is read as text and parsed as an array in
        // initData(json).
        if (reqcode == 120000) {
            Log.d("responeColumn", response)
            fragmentPos = 0
            val jsonObject = JSONObject(response)
            val h = jsonObject.getString("data")
            initData(h)
        }
    }

    private fun changeFragment(pos: Int) {
        // Choosing the title that is already selected does nothing. Otherwise the old title is
        // unchecked before fragmentPos changes, and then the new one is checked. For example,
        // moving from 0 to 2 redraws items 0 and 2, and then the pager follows.
        if (fragmentPos != pos) {
            defaultTitleStyle()
            fragmentPos = pos
            checkedTitleStyle()
            vp_discover.setCurrentItem(fragmentPos)
        }
    }

    private fun defaultTitleStyle() {
        // fragmentPos must be a valid index into the adapter's current list.
        mAdapter.getItem(fragmentPos).checked = false
        mAdapter.notifyItemChanged(fragmentPos)
    }

    private fun checkedTitleStyle() {
        mAdapter.getItem(fragmentPos).checked = true
        mAdapter.notifyItemChanged(fragmentPos)
    }

    private fun classificationApi(){
        val map: MutableMap<String, String>  = HashMap()
        map["examId"] = SpTool.getExaminationId()
        map["tradeId"] = SpTool.getIndustryId()
        get("https://gateway-pro.exambank.example/social/v3/help/list/column", map, "", 120000)
    }

    private fun initData(json: String) {
        val fragments: MutableList<Fragment> = ArrayList()
        // The pager adapter starts with an empty fragment list and gets the real one after the
        // loop.
        val adapter = PagerAdapter(
            childFragmentManager,
            context,
            vp_discover,
            ArrayList<Fragment>()
        )
        val discoverTypeData = ArrayList<DiscoverBean>()
        val discoverType = JSONArray(json)
        Log.d(TAG, "initData: $discoverType")
        for (i in 0 until discoverType.length()) {
            val discoverTypeObject = discoverType.getJSONObject(i)
            val discoverTypeBean = DiscoverBean()
            // Only the entry at fragmentPos starts checked, which is index 0 after a fresh reply.
            discoverTypeBean.checked = i == fragmentPos
            discoverTypeBean.id = discoverTypeObject.getString("id")
            discoverTypeBean.typeName = discoverTypeObject.getString("name")
            discoverTypeData.add(discoverTypeBean)
            fragments.add(
                DiscoverChildFragment.newInstance(
                    discoverTypeBean.id
                )
            )
        }
        mAdapter.setNewData(discoverTypeData)
        adapter.setFragment(fragments)
        adapter.setLimitPager(discoverTypeData.size)
        // A page change uses the same uncheck, move, check order as changeFragment, but does not
        // move the pager again.
        adapter.addPagerIndexListener {
            if (it != fragmentPos) {
                defaultTitleStyle()
                fragmentPos = it
                checkedTitleStyle()
            }
        }
        // Opens the page at fragmentPos, which matches the title checked in the loop.
        adapter.setIndex(fragmentPos)
    }
}
