/*
 * Hosts the message center as two swipeable pages, with a tab strip on msg_menu above
 * vp_viewpager. fAdapter holds the page fragments and dataMagic holds their titles at the same
 * positions, so title i names page i. initialize attaches the adapter and builds the navigator
 * while dataMagic is still empty. initVp then fills both lists and notifies the navigator and the
 * adapter, so the tabs appear only after initVp runs.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.FragmentAdapter
import kotlinx.android.synthetic.main.home_message_activity.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * <p>
 * desc: 消息中心
 */

class HomeMessageActivity : BaseBackActivity() {

    /**
     * Built when the activity object is constructed, so it already exists when initialize attaches
     * it to the pager.
     */
    private val fAdapter: FragmentAdapter = FragmentAdapter(getSupportFragmentManager())
    /**
     * Tab titles; the navigator adapter reads its count and texts from here, so this list must
     * stay in step with fAdapter's fragments.
     */
    val dataMagic = ArrayList<String>()

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    HomeMessageActivity::class.java
                )
            )
        }
    }

    override fun initialize() {
        vp_viewpager.adapter = fAdapter
        initMagicIndicator()
        initVp()
    }

    override fun initLayout(): Int {
        return R.layout.home_message_activity

    }

    override fun initTitle(): String {
        return "我的消息"
    }

    /**
     *  初始化menu
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return dataMagic.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.GRAY
                simplePagerTitleView.selectedColor = context!!.resources.getColor(R.color.theme)
                simplePagerTitleView.text = dataMagic[index]
                simplePagerTitleView.textSize = 16F
                // Clicking a title moves the pager to that page; ViewPagerHelper.bind below
                // handles the other direction, moving the indicator as the pager scrolls.
                simplePagerTitleView.setOnClickListener {
                    vp_viewpager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(context!!.resources.getColor(R.color.pass_status))
                return indicator
            }
        }
        msg_menu.navigator = commonNavigator
        ViewPagerHelper.bind(msg_menu, vp_viewpager)
    }

    private fun initVp() {
        dataMagic.clear()
        // Each addFragment is followed by its title, so both lists grow in the same order: system
        // messages at index 0, group messages at index 1.
        fAdapter.addFragment(
            SystemMessageFragment.newInstance()
        )
        dataMagic.add("通知")
        fAdapter.addFragment(
            GroupMessageFragment.newInstance()
        )
        dataMagic.add("群聊")
        // Both notifications are needed because the navigator was built with zero titles and the
        // pager adapter was attached with no fragments.
        msg_menu.navigator.notifyDataSetChanged()
        fAdapter.notifyDataSetChanged()
    }
}
