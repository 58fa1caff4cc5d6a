/*
 * Runs the first-launch introduction. It marks the guide as seen at once and shows four pages in a
 * horizontal RecyclerView that snaps one page at a time. As the user swipes, it switches the page
 * indicator views and the entry controls. initView attaches the lazily created adapter, and init
 * fills it through initGuide and adds the scroll listener. Tapping the experience text opens login
 * and closes this screen.
 */
package com.zalberia.doorknowquestionbank.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseActivity
import com.zalberia.doorknowquestionbank.bean.login.GuideBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity
import com.zalberia.doorknowquestionbank.ui.login.adapter.GuideAdapter
import com.jaeger.library.StatusBarUtil

class GuideActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }

    /**
     * Starts empty; initGuide supplies the pages through setNewData.
     */
    private val mAdapter: GuideAdapter by lazy {
        GuideAdapter(this, mutableListOf())
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initLayout(): Int? {
        return R.layout.guide_activity
    }

    override fun initView() {
        // Saved when the screen opens rather than when the last page is reached, so LaunchActivity
        // skips the guide on later launches even if the user leaves early.
        SpTool.saveIsGuideFinished(true)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white), 0)
        LibUtils.configRecyclerView(findViewById(R.id.rv_guide), LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        // Makes one whole page settle after each swipe, giving the list pager behaviour.
        var pagerSnapHelper: PagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(findViewById(R.id.rv_guide))
        findViewById<RecyclerView>(R.id.rv_guide).adapter = mAdapter
    }

    override fun init() {
        findViewById<RecyclerView>(R.id.rv_guide).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // The first visible position is the leftmost page still partly on screen, so while
                // swiping from page 1 to page 2 the state for page 1 holds until page 1 has fully
                // left.
                when (manager.findFirstVisibleItemPosition()) {
                    0 -> {
                        findViewById<View>(R.id.v_pointIIL).visibility = View.GONE
                        findViewById<View>(R.id.v_pointIV).visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<View>(R.id.v_pointIL).visibility = View.GONE
                        findViewById<View>(R.id.v_pointIIL).visibility = View.VISIBLE
                        findViewById<View>(R.id.v_pointIV).visibility = View.GONE
                        findViewById<View>(R.id.v_pointIII).visibility = View.VISIBLE
                    }
                    2->{
                        findViewById<View>(R.id.tv_experience).visibility = View.GONE
                        findViewById<View>(R.id.ll_guide).visibility = View.VISIBLE
                        findViewById<View>(R.id.v_pointIL).visibility = View.VISIBLE
                        findViewById<View>(R.id.v_pointIV).visibility = View.GONE
                        findViewById<View>(R.id.v_pointIII).visibility = View.GONE
                    }else -> {
                        findViewById<View>(R.id.tv_experience).visibility = View.VISIBLE
                        findViewById<View>(R.id.ll_guide).visibility = View.GONE
                    }
                }
            }
        })
        initGuide()
        findViewById<TextView>(R.id.tv_experience).setOnClickListener {
            LoginActivity.start(this)
            finish() }
    }

    private fun initGuide(){
        var list:MutableList<GuideBean> = mutableListOf()
        // Four entries with viewType 0 through 3, one per page, matching the positions the scroll
        // listener handles.
        for (i in 0..3){
            var bean = GuideBean().also {
                it.viewType = i
            }
            list.add(bean)
        }
        mAdapter.setNewData(list)
    }
}
