/*
 * Shows a two-tab download screen: a recycler of titles above a ViewPager holding a video fragment
 * and a material fragment. onCreate builds the views, fills fragmentArr and the title adapter
 * together, then marks the title at fragmentPos. Tapping a title only moves the pager. The pager's
 * page listener then unchecks the old title, checks the new one and stores fragmentPos, so the
 * highlight follows both taps and swipes.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.TopBrushTitleAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BrushTitleBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.DownLoadVideoFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.DownloadDataFragment
import kotlinx.android.synthetic.main.download_activity.*

class DownloadActivity : BaseCompatActivity2() {

    // Index of the page whose title is marked; it changes only in onPageSelected, after the old
    // title is unchecked.
    private var fragmentPos = 0

    // Entry i pairs with title i from add_top_recycle_data, and the pager adapter reads it by
    // position, so both lists must keep the same order.
    private val fragmentArr by lazy { ArrayList<Fragment>() }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,DownloadActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_activity)

        InitView()
        onClick()
    }

    private fun onClick() {
        // Needs the titles already loaded by InitView, because checked calls getItem with !! and
        // would throw on an empty list.
        checked(fragmentPos)
        topKemuAdapter.setOnItemClickListener { position ->
            vp_viewpager.setCurrentItem(position)
        }
    }


    private fun InitView() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "我的下载"

        cloumnRecycle.adapter = topKemuAdapter
        // Two columns, so the two titles sit side by side.
        cloumnRecycle.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        add_top_recycle_data()
    }

    private fun add_top_recycle_data() {
        vp_viewpager.offscreenPageLimit = 1
        var adapterArrs = ArrayList<BrushTitleBean>()
        for (i in 0 until 2) {
            var brushBean = BrushTitleBean()
            when (i) {
                0 -> {
                    brushBean.brush_name = "视频"
                    fragmentArr.add(DownLoadVideoFragment.newInstance())
                }
                1 -> {
                    brushBean.brush_name = "资料"
                    fragmentArr.add(DownloadDataFragment())
                }
            }
            adapterArrs.add(brushBean)
            // The adapter, listener and titles are set only after both fragments and beans exist,
            // so the pager sees a count of 2.
            if (i == 1) {

                vp_viewpager.adapter = DiscoverFragmentAdapter(supportFragmentManager)
                vp_viewpager.addOnPageChangeListener(DiscoverPageChangeListener())
                vp_viewpager.setCurrentItem(fragmentPos)

                topKemuAdapter.setNewData(adapterArrs)
            }
        }
    }

    private val topKemuAdapter by lazy {
        TopBrushTitleAdapter(
            this,
            ArrayList<BrushTitleBean>()
        )
    }

    //展开位置选中
    private fun checked(it: Int) {
        // The position comes from the pager, whose page count equals the title count, so the item
        // is present.
        val checkedData = topKemuAdapter.getItem(it)!!
        checkedData.is_checked = true
        topKemuAdapter.notifyItemChanged(it)
        // 移动到指定位置
        vp_viewpager.setCurrentItem(it)
    }

    //关闭不选中
    private fun default_(it: Int) {
        // Only clears the flag; the pager is not moved.
        val checkedData = topKemuAdapter.getItem(it)!!
        checkedData.is_checked = false
        topKemuAdapter.notifyItemChanged(it)
    }

    inner class DiscoverFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }
    }

    inner class DiscoverPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // The old position is read before it is overwritten: swiping from 0 to 1 clears title
            // 0, marks title 1, then stores 1.
            default_(fragmentPos)
            checked(position)
            fragmentPos = position
        }
    }

}
