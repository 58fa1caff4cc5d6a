/*
 * Shows a three-tab "my follows" screen: a row of column headers in a RecyclerView drives a
 * non-swipeable pager that holds three fragments. initdata builds one header bean and one fragment
 * for each index from 1 to 3, in the same order, so a header's adapter position equals its pager
 * index. Tapping a header asks the pager to switch pages. The pager reports the new index through
 * Callback, which moves the check flag from farrpos to that index. initialize runs initView first,
 * so the pager listener and header list are wired before initdata fills them.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.base.NoSlidePager
import com.zalberia.doorknowquestionbank.base.PagerAdapter

/**
 * 我的关注
 */
class MyFollowActivity : BaseCompatActivity(), View.OnClickListener, PagerAdapter.OnPagerChangeListener, BaseAdapter.OnItemClickListener {

    override fun initLayout(): Int {
        return R.layout.mine_follow_activity
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, MyFollowActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initialize() {
        initView()
        initdata()
    }

    /**
     * Created with an empty list; initdata supplies the three header beans through setNewData.
     */
    private val mAdapter: DiscoverChildAdapter by lazy {
        DiscoverChildAdapter(this, ArrayList())
    }
    private fun initdata() {
            var flist = ArrayList<Fragment>()
            var list=ArrayList<DiscoverNewBean>()
        // i = 1, 2 and 3 give positions 0, 1 and 2, pairing users with FollowUserFragment, topics
        // with EventFragment and news with ArticleFragment.
        for (i in 1..3) {
            val top=DiscoverNewBean()
            top.viewType = mAdapter.topColumn
            // Only the first header starts checked, which matches the initial farrpos of 0.
            if (i == 1) {
                top.check=true
            }
            top.columnName= when(i){
                1-> "用户"
                2->"话题"
                3->"资讯"
                else->""
            }
            val fragment= when(i){
                1-> FollowUserFragment()
                2-> EventFragment()
                3-> ArticleFragment()
                else-> Fragment()
            }
            list.add(top)
            flist.add(fragment)
        }
        mAdapter.setNewData(list)
        mAdapter.setOnItemClickListener(this)
        vPager.setFragment(flist)
        // The page limit equals the fragment count, which is 3 here.
        vPager.setLimitPager(flist.size)
    }
    private val vPager: PagerAdapter<Fragment> by lazy {
        PagerAdapter(supportFragmentManager, this, findViewById<NoSlidePager>(R.id.vp_pager), ArrayList())
    }

    /**
     * A tap on the already checked header does nothing; check flags change only in Callback, after
     * the pager reports the switch.
     */
    override fun click(position: Int) {
//         先判断点击的viewtype是否是当前选中的
        if (mAdapter.getItem(position).check == true){
            return
        }else{
            vPager.setIndex(position)

        }

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "我的关注"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        vPager.addPagerIndexListener(this)
        // Three spans lay the three headers out side by side in a single row.
        findViewById<RecyclerView>(R.id.rv_topList).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_topList).adapter=mAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }
    /**
     * With farrpos 0 and index 2, header 0 is unchecked and header 2 is checked, both rows are
     * redrawn, and farrpos becomes 2.
     */
    override fun Callback(index: Int) {
        mAdapter.getItem(farrpos).check=false
        mAdapter.notifyItemChanged(farrpos)
        mAdapter.getItem(index).check=true
        mAdapter.notifyItemChanged(index)
        farrpos=index
    }
    /**
     * Position of the currently checked header; it starts at 0 to match initdata.
     */
    private var farrpos=0
}
