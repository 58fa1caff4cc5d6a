/*
 * Shows the questions most often answered wrongly in the current category as a ranked list.
 * initialize wires up the back button, the refresh layout, the list and the row click, then sends
 * the ranking request. A success under code 70001 is parsed into Data and turned into rows by
 * formatRank. Both success and failure call closeRefresh, so a started spinner always stops.
 * Tapping a row posts a sticky HomeWrongItemBean with the full ranked list and the tapped index
 * before opening QuestionBankAnswerECActivity.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.bean.home.HomeWrongRecordBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.home.Bean.Data
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.RankBrushData
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeWrongRecordAdapter
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerECActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * 错题排行
 */
class RankWrongBrushActivity : BaseCompatActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Set by onRefresh and onLoadMore so that closeRefresh finishes the matching spinner.
     */
    private var showRefresh: Boolean = false
    private var showLoadMore: Boolean = false
    private val mAdapter: HomeWrongRecordAdapter by lazy {
        HomeWrongRecordAdapter(this, mutableListOf())
    }
    /**
     * Assigned only in handlerRespSuccess. Rows exist only after that, so the click handler can
     * index into it.
     */
    private lateinit var rankBrushBean: Data
    private val pageSize = 10
    private var pageNumber = 1
    /**
     * Shared by every row click: formatRank sets its list, type and model, and the click sets
     * index.
     */
    private val bean: HomeWrongItemBean<Any> by lazy { HomeWrongItemBean() }
    private var chapterName = ""

    override fun initLayout(): Int {
        return R.layout.mywrong_new
    }

    override fun initialize() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        initRefresh()
        findViewById<RecyclerView>(R.id.rv_record).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_record).adapter = mAdapter
        // it is the row position, and it matches rankBrushBean.data because formatRank keeps that
        // order.
        mAdapter.setOnItemClickListener {
            bean.index = it
            // Sticky, so the answer screen can pick it up after it starts and subscribes.
            EventBus.getDefault().postSticky(bean)
            chapterName = rankBrushBean.data[it].chapterName
            QuestionBankAnswerECActivity.start(
                this,
                false,
                "错题排行",
                chapterName,
                0
            )
        }
        rankWrongApi(true)
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.srl_record).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_record).setOnLoadMoreListener(this)
    }

    /**
     * Resets the page and clears the visible rows right away, before the new response arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        showRefresh = true
        pageNumber = 1
        mAdapter.clear()
        mAdapter.notifyDataSetChanged()
        rankWrongApi(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        showLoadMore = true
        pageNumber++
        rankWrongApi(false)
    }

    /**
     * Handles only code 70001. The adapter is cleared before the parsed rows are added, so each
     * response replaces the list.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == 70001) {
            mAdapter.clear()
            mAdapter.notifyDataSetChanged()
            rankBrushBean = Gson().fromJson(response, Data::class.java)
            formatRank(rankBrushBean.data)
            closeRefresh()
        }
    }

    /**
     * Stops any started spinner even when the request fails, so the refresh layout does not stay
     * busy.
     */
    override fun handlerRespFailed(reqcode: Int, call: Call, e: Exception, isShowLoading: Boolean) {
        super.handlerRespFailed(reqcode, call, e, isShowLoading)
        closeRefresh()
    }

    /**
     * Requests up to 100 ranked rows for the category stored in SpTool, tagged with code 70001 for
     * the response handlers.
     */
    private fun rankWrongApi(refresh: Boolean) {
        val map = mutableMapOf<String, String>()
        map["size"] = "100"
        get(
            "https://gateway-pro.example/question/v3/get/error/question/ranking/${SpTool.getCategoryId()}",
            map, "", 70001, true
        )
    }

    /**
     * Toggles the empty placeholder, stores the list and model 1 on the click bean, then builds
     * one display row per ranked question.
     */
    private fun formatRank(ranks: List<RankBrushData>) {
        bean.type = 0
        if (ranks.isEmpty()) {
            findViewById<View>(R.id.null_data).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.null_data).visibility = View.GONE
        }

        bean.question = ranks
        bean.model = 1
        Log.d("UserId", SpTool.getUserId())
        val list: MutableList<HomeWrongRecordBean> = mutableListOf()
        // For an empty list the range 0..-1 is empty, so no rows are built.
        for (i in 0..ranks.size - 1) {
            val bean = HomeWrongRecordBean()
            bean.title = ranks[i].question.stem
            bean.where = "来源: ${ranks[i].chapterName}"
            bean.id = ranks[i].questionId
            // For example, an errorNumber of 7 gives "7人做错".
            bean.description = ranks[i].errorNumber.toString() + "人做错"
            // Rank is 1-based, so the top entry at i = 0 shows 1.
            bean.rank = i + 1
            list.add(bean)
        }
        mAdapter.LoadMore(list)

    }

    /**
     * Finishes only the spinner that was started and resets its flag, so a repeated call does
     * nothing.
     */
    private fun closeRefresh() {
        if (showRefresh) {
            findViewById<SmartRefreshLayout>(R.id.srl_record).finishRefresh()
            showRefresh = false
        }
        if (showLoadMore) {
            findViewById<SmartRefreshLayout>(R.id.srl_record).finishLoadMore()
            showLoadMore = false
        }
    }

    companion object {
        /**
         * Starts the screen without extras; its content comes entirely from the ranking request.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RankWrongBrushActivity::class.java))
        }
    }
}
