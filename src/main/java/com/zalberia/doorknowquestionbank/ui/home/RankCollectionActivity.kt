/*
 * Shows the questions most often collected in the current category as a ranked list. initialize
 * wires up the refresh layout, the list and the row click, then sends one GET request. The
 * response comes back through handlerRespSuccess under code 70000, which parses it into Data,
 * rebuilds the rows in formatRank and stops whichever spinner the user started. Tapping a row
 * posts a sticky HomeWrongItemBean holding the whole ranked list and the tapped index, then opens
 * QuestionBankAnswerECActivity.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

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

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * 收藏排行
 */
class RankCollectionActivity : BaseCompatActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Set by onRefresh and onLoadMore so that closeRefresh knows which spinner to finish.
     */
    private var showRefresh: Boolean = false
    private var showLoadMore: Boolean = false
    /**
     * Starts with no rows; formatRank fills it through LoadMore after each response.
     */
    private val mAdapter: HomeWrongRecordAdapter by lazy {
        HomeWrongRecordAdapter(this, mutableListOf())
    }

    /**
     * Assigned only in handlerRespSuccess. The click handler reads it safely because rows exist
     * only after this assignment.
     */
    private lateinit var rankWrongBrushBean: Data
    private var pageNumber = 1
    /**
     * These four arrays are parallel and gain one entry per row on every response; onRefresh
     * empties only questionIds.
     */
    private val questionIds: JSONArray by lazy { JSONArray() }
    private val questionid: JSONArray by lazy { JSONArray() }
    private val from: JSONArray by lazy { JSONArray() }
    private val tasg: JSONArray by lazy { JSONArray() }
    private val bean: HomeWrongItemBean<Any> by lazy { HomeWrongItemBean() }
    private var chapterName = ""

    override fun initLayout(): Int {
        return R.layout.mywrong_new

    }

    override fun initialize() {
        initRefresh()
        findViewById<TextView>(R.id.nametitle).text = "收藏榜"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_record).adapter = mAdapter
        // it is the row position. formatRank builds rows in the same order as
        // rankWrongBrushBean.data, so the same index picks the chapter name here and the question
        // inside bean.question.
        mAdapter.setOnItemClickListener {
            bean.index = it
            // Posted as sticky before the next screen starts, so that screen still receives it
            // when it subscribes later.
            EventBus.getDefault().postSticky(bean)
            chapterName = rankWrongBrushBean.data[it].chapterName
            QuestionBankAnswerECActivity.start(
                this,
                false,
                "收藏排行",
                chapterName,
                0
            )
        }
        goRequest()
    }


    private fun goRequest() {
        rankCollectionApi()
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.srl_record).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_record).setOnLoadMoreListener(this)
    }

    /**
     * Resets the page and empties the list at once, so old rows disappear while the new request
     * runs.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        showRefresh = true
        pageNumber = 1
        mAdapter.clear()
        mAdapter.notifyDataSetChanged()
        goRequest()
        for (i in questionIds.length() downTo 0) {
            questionIds.remove(i)
        }
    }

    /**
     * Marks a load-more so that closeRefresh ends that spinner once the response arrives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        showLoadMore = true
        pageNumber++
        goRequest()
    }

    /**
     * Asks for up to 100 ranked rows for the category stored in SpTool. 70000 is the request code
     * that handlerRespSuccess matches on.
     */
    private fun rankCollectionApi() {
        val map = mutableMapOf<String, String>()
        map["size"] = "100"
        get(
            "https://gateway-pro.example/question/v3/get/collect/question/ranking/${SpTool.getCategoryId()}",
            map, "", 70000, true
        )
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // Only the 70000 request is handled. The list is cleared first, so each response replaces
        // the rows instead of adding to them.
        if (reqcode == 70000) {
            mAdapter.clear()
            mAdapter.notifyDataSetChanged()
            rankWrongBrushBean = Gson().fromJson(response, Data::class.java)
            formatRank(rankWrongBrushBean.data)
            closeRefresh()
        }
    }

    /**
     * Shows the empty placeholder when nothing came back, stores the raw list and model 2 on the
     * shared click bean, then maps each RankBrushData to a display row.
     */
    private fun formatRank(rankDatas: List<RankBrushData>) {
        bean.type = 0
        if (rankDatas.isEmpty()) {
            findViewById<View>(R.id.null_data).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.null_data).visibility = View.GONE
        }

        bean.question = rankDatas
        bean.model = 2
        Log.d("UserId", SpTool.getUserId())
        val list: MutableList<HomeWrongRecordBean> = mutableListOf()
        // For an empty list the range 0..-1 is empty, so no rows are added.
        for (i in 0..rankDatas.size - 1) {
            val bean = HomeWrongRecordBean()
            bean.title = rankDatas[i].question.stem
            bean.where = "来源: ${rankDatas[i].chapterName}"
            bean.id = rankDatas[i].questionId
            // For example, a collectCount of 12 gives "12人收藏".
            bean.description = rankDatas[i].collectCount.toString() + "人收藏"
            // Rank is 1-based: the first item, at i = 0, shows rank 1.
            bean.rank = i + 1
            questionIds.put(bean.id)
            questionid.put(bean.id)
            from.put(bean.where)
            tasg.put("no")
            list.add(bean)
        }
        mAdapter.LoadMore(list)
    }

    /**
     * Ends only the spinner the user started and clears its flag, so a later response does not end
     * it again.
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
         * Opens the screen with no extras; everything it shows comes from its own request.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RankCollectionActivity::class.java))
        }
    }
}
