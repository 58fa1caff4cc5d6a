/*
 * Hosts a two-page ViewPager whose pages are a collection-record fragment and a tree fragment,
 * with two clickable header tabs above it. Header taps and page swipes both end up updating
 * fragmentPos, the shared index of the selected page. Each change first resets the old tab's
 * colours to default and then gives the new tab the theme colour. The category id taken from the
 * launch intent is handed to both fragments.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import kotlinx.android.synthetic.main.home_shoucang_record_activity.*

/**
 * 我的收藏
 */
class HomeCollectionRecordActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        /**
         * Opens this screen, passing mapCategoryId under the "categoryId" extra that mCategoryId
         * reads back.
         */
        fun start(context: Context, mapCategoryId: String) {
            val intent = Intent(context, HomeCollectionRecordActivity::class.java)
            intent.putExtra("categoryId", mapCategoryId)
            context.startActivity(intent)
        }
    }

    // Null when the extra is absent; both fragments then receive an empty string instead.
    private val mCategoryId: String? by lazy {
        intent.getStringExtra("categoryId")
    }

    override fun initLayout(): Int {
        return R.layout.home_shoucang_record_activity
    }

    override fun initTitle(): String? {
        return "我的收藏"
    }

    override fun initialize() {
        initClick()

        // The fragments must be in fragmentArr before the adapter is set, because getCount and
        // getItem read this list.
        fragmentArr.add(myFragment)
        fragmentArr.add(columnFragment)
        vp_record.adapter = HomeMessageAdapter(supportFragmentManager)
        vp_record.currentItem = fragmentPos
        vp_record.setOnPageChangeListener(HomePageChangeListener())
    }

    private fun initClick() {
        ll_myWrong.setOnClickListener(this)
        ll_wrongRank.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Header 0 maps to myFragment and header 1 to columnFragment, matching their order in
        // fragmentArr.
        when (v!!.id) {
            R.id.ll_myWrong -> {
                changeFragment(0)
            }
            R.id.ll_wrongRank -> {
                changeFragment(1)
            }
        }
    }

    // Setting currentItem also fires onPageSelected with a position already equal to fragmentPos,
    // so that listener skips restyling a second time.
    private fun changeFragment(pos: Int) {
        if (fragmentPos != pos) {
            //恢复之前的Fragment的样式为默认
            defaultTitleStyle()
            fragmentPos = pos
            //设置当前的Fragment的样式为选中状态
            checkedTitleStyle()
            vp_record.currentItem = fragmentPos
        }
    }

    // Only values 0 and 1 are styled; any other value leaves both tabs unchanged.
    private var fragmentPos: Int = 0

    // The text returns to the b_3 colour and the underline view becomes transparent.
    private fun defaultTitleStyle() {
        when (fragmentPos) {
            0 -> {
                tv_myWrong.setTextColor(ContextCompat.getColor(this, R.color.b_3))
                v_myWrong.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            }
            1 -> {
                tv_wrongRank.setTextColor(ContextCompat.getColor(this, R.color.b_3))
                v_wrongRank.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            }
        }
    }

    // The text and underline of the tab at fragmentPos take the theme colour.
    private fun checkedTitleStyle() {
        when (fragmentPos) {
            0 -> {
                tv_myWrong.setTextColor(ContextCompat.getColor(this, R.color.theme))
                v_myWrong.setBackgroundColor(ContextCompat.getColor(this, R.color.theme))
            }
            1 -> {
                tv_wrongRank.setTextColor(ContextCompat.getColor(this, R.color.theme))
                v_wrongRank.setBackgroundColor(ContextCompat.getColor(this, R.color.theme))
            }
        }
    }

    private val myFragment: HomeCollectionRecordFragment by lazy {
        HomeCollectionRecordFragment.newInstant(mCategoryId ?: "")
    }

    private val columnFragment: HomeWrongRecordFragmentTree by lazy {
        // The "COLLECTION" argument is passed to the tree fragment together with the category id.
        HomeWrongRecordFragmentTree.newInstant("COLLECTION", mCategoryId ?: "")
    }

    private val fragmentArr: ArrayList<Fragment> by lazy {
        arrayListOf<Fragment>()
    }

    inner class HomeMessageAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            //根据viewpage的position选择当前的item
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }
    }

    inner class HomePageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {//当页面滚动状态被改变时调用
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) { //当页面滑动时调用
        }

        /**
         * Called after a swipe, or after changeFragment sets a new page. For example, swiping from
         * 0 to 1 resets tab 0, sets fragmentPos to 1 and then highlights tab 1.
         */
        override fun onPageSelected(position: Int) {
            if (position != fragmentPos) {
                //恢复之前的Fragment的样式为默认
                defaultTitleStyle()
                fragmentPos = position
                //设置当前的Fragment的样式为选中状态
                checkedTitleStyle()
            }
        }
    }
}
