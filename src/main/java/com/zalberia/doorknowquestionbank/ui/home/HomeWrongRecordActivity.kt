/*
 * Shows a two-page screen whose pages change either by tapping one of two header tabs or by
 * swiping a ViewPager, and the category id from the start intent feeds both pages. Tab clicks and
 * page selections both go through fragmentPos: the old tab is reset to plain colors, the index is
 * updated, then the new tab is highlighted. This keeps the header and pager in step whichever side
 * starts the change.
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
import kotlinx.android.synthetic.main.home_wrong_record_activity.*

class HomeWrongRecordActivity : BaseBackActivity(), View.OnClickListener {
    // Read lazily, after the activity has its intent; getStringExtra gives null when the extra is
    // absent.
    private val mCategoryId by lazy {
        intent.getStringExtra("categoryId")
    }
    private val myFragment:HomeWrongRecordFragment by lazy {
        HomeWrongRecordFragment.newInstant(mCategoryId)
    }
    private val columnFragment:HomeWrongRecordFragmentTree by lazy {
        // The tree page gets the fixed "WRONG" argument and an empty string in place of a missing
        // id.
        HomeWrongRecordFragmentTree.newInstant("WRONG", mCategoryId?:"")
    }
    private val fragmentArr by lazy {
        ArrayList<Fragment>()
    }
    companion object{
        /**
         * Stores the id under the same "categoryId" key that mCategoryId reads back.
         */
        fun start(context: Context, mapCategoryId: String){
            val intent = Intent(context, HomeWrongRecordActivity::class.java)
            intent.putExtra("categoryId", mapCategoryId)
            context.startActivity(intent)
        }
    }

     override fun initialize() {
        initClick()
        // The order of these adds fixes the pager indices: 0 is myFragment and 1 is
        // columnFragment, matching the indices used by onClick and the title style methods.
        fragmentArr.add(myFragment)
        fragmentArr.add(columnFragment)
        val messageAdapter = HomeMessageAdapter(supportFragmentManager)
        vp_record.adapter = messageAdapter
        vp_record.setCurrentItem(fragmentPos)
         vp_record.addOnPageChangeListener(HomePageChangeListener())
    }

    private fun initClick(){
        ll_myWrong.setOnClickListener(this)
        ll_wrongRank.setOnClickListener(this)
    }

    // Index of the page whose tab is highlighted; starting at 0 makes the pager open on the first
    // page.
    private var fragmentPos = 0//当前选中的fragment的编号
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ll_myWrong ->{
                changeFragment( 0)
            }
            R.id.ll_wrongRank ->{
                changeFragment( 1)
            }
        }
    }

    private fun changeFragment(toPos :Int){//传进来想要到达的fragment的编号
        //点击交换时，如果点击的不是当前的fragment，则切换
        if (fragmentPos != toPos){
            // Must run before fragmentPos changes, because it picks the tab to reset from the old
            // value; moving from 0 to 1 greys tv_myWrong, then tv_wrongRank gets the theme color.
            defaultTitleStyle()
            fragmentPos = toPos
            checkedTitleStyle()
            // This page change also reaches onPageSelected, which finds position equal to
            // fragmentPos and does nothing.
            vp_record.setCurrentItem(fragmentPos)
        }
    }

    //切换后，将改变的title变为基础样式
    private fun defaultTitleStyle(){
        when(fragmentPos){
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

    //切换时，修改选中title的样式
    private fun checkedTitleStyle(){
        when(fragmentPos){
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



    override fun initLayout() = R.layout.home_wrong_record_activity

    inner class HomeMessageAdapter(fm: FragmentManager):FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            // Pages come from the shared fragmentArr, so getItem and getCount reflect whatever
            // initialize added.
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }
    }

    inner class HomePageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Swipes follow the same reset, update, highlight order as changeFragment, so the
            // header tracks the visible page.
            if (position != fragmentPos){
                defaultTitleStyle()
                fragmentPos = position
                checkedTitleStyle()
            }
        }

    }

    // Title text handed to the base activity.
    override fun initTitle() = "错题记录"

}
