/*
 * Shows a paged list of the member's collected questions for one category, with pull-to-refresh
 * and load-more on srl_record. initialize wires up the list and the click handler, then sends the
 * first request. onRefresh and onLoadMore set startPage and a show flag before calling goRequest,
 * and the reply comes back in handlerRespSuccess under request code 70003. formatMineData appends
 * rows to the adapter and each raw Result to questionArr. questionArr is shared with the sticky
 * event bean, so the answer screen receives every loaded question, and closeRefresh then stops
 * whichever indicator the request started.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.HomeWrongRecordBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.Result
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeWrongRecordAdapter
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerECActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.home_wrong_record_fragment.*
import org.greenrobot.eventbus.EventBus

class HomeCollectionRecordFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Set just before a load-more or refresh request, so closeRefresh finishes only the indicator
     * that this request started.
     */
    private var showLoadMore = false
    private var showRefresh = false

    /**
     * Lazy so that context is first read in initialize, after the fragment is attached; the list
     * starts empty and grows through LoadMore.
     */
    private val mAdapter: HomeWrongRecordAdapter by lazy {
        HomeWrongRecordAdapter(context!!, mutableListOf<HomeWrongRecordBean>())
    }
    private val pageSize = 10
    /**
     * One-based page number sent with each request; onLoadMore advances it and onRefresh resets it
     * to 1.
     */
    private var startPage = 1
    /**
     * One event object reused for every click; its question list is reassigned after each response
     * and its index on each click, before it is posted.
     */
    private val bean by lazy { HomeWrongItemBean<Any>() }

    /**
     * Holds the Results of every loaded page in arrival order, e.g. two pages of 10 give 20
     * entries, so it stays in step with the rows appended to the adapter.
     */
    private var questionArr: MutableList<Result> = arrayListOf()
    /**
     * Read from the arguments set by newInstant; creating the fragment any other way leaves
     * arguments null, and the !! throws on first use.
     */
    private val mCategoryId: String? by lazy {
        arguments!!.getString("categoryId")
    }

    companion object {
        fun newInstant(categoryId: String): HomeCollectionRecordFragment {
            return HomeCollectionRecordFragment().apply {
                val bundle = Bundle()
                bundle.putString("categoryId", categoryId)
                arguments = bundle
            }
        }
    }

    override fun initialize() {
        initRefresh()
        rv_record.layoutManager = LinearLayoutManager(context!!)
        rv_record.adapter = mAdapter
        // The fields must be set before postSticky; posting sticky lets the answer activity pick
        // up the bean after it has started.
        mAdapter.setOnItemClickListener { index ->
            bean.index = index
            bean.model = 4
            bean.type = 0
            EventBus.getDefault().postSticky(bean)
            QuestionBankAnswerECActivity.start(context!!, false, "最新收藏")
        }
        goRequest()
    }

    private fun goRequest() {
        mineWrongApi()
    }

    override fun initLayout(): Int {
        return R.layout.home_wrong_record_fragment
    }

    private fun initRefresh() {
        srl_record.setOnRefreshListener(this)
        srl_record.setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        showRefresh = true
        startPage = 1
        // Clears the rows and starts a fresh questionArr so page 1 is not appended to stale data;
        // bean.question still points to the old list until the next response reassigns it.
        mAdapter.clear()
        mAdapter.notifyDataSetChanged()
        questionArr = arrayListOf<Result>()
        goRequest()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        showLoadMore = true
        startPage++
        goRequest()
    }

    private fun mineWrongApi() {
        val upJson = JsonObject()
        upJson.addProperty("categoryId", mCategoryId)
        upJson.addProperty("pageSize", pageSize)
        upJson.addProperty("startPage", startPage)

        // The reply arrives asynchronously in handlerRespSuccess, matched there by the request
        // code 70003.
        postJson(
            "https://gateway.example/question/v3/get/member/question/collect/list",
            upJson.toString(),
            "",
            70003
        )
    }


    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            70003 -> {
                val result = Gson().fromJson(response, HomeWrongBean::class.java)
                // The parsed list is cast to MutableList<Result>, and the rows are applied before
                // closeRefresh so the indicator stops only once the new data is shown.
                formatMineData(result.data.result as MutableList<Result>)
                closeRefresh()
            }
        }
    }

    private fun formatMineData(result: MutableList<Result>) {
        val dataList = mutableListOf<HomeWrongRecordBean>()
        for (item in result) {
            // This local bean shadows the bean field inside the loop; the field is used again only
            // after the loop.
            val bean = HomeWrongRecordBean()
            questionArr.add(item)
            bean.title = item.question.stem
            // If reading chapterName throws, the fallback text stays in place instead of aborting
            // the whole page.
            bean.where = "来源: ${kotlin.run {
                var text = "未知"
                try {
                    text = item.chapterName
                } catch (e: Exception) {
                }
                text
            }}"
            bean.id = item.questionId
            bean.description = item.createTime
            dataList.add(bean)
        }
        mAdapter.LoadMore(dataList)
        bean.question = questionArr
        when {
            // Tests the accumulated list, not the current page, so an empty later page keeps the
            // empty view hidden.
            questionArr.size == 0 -> null_data.visibility = View.VISIBLE
            else -> null_data.visibility = View.GONE
        }
    }

    /**
     * 关闭刷新
     */
    private fun closeRefresh() {
        if (showRefresh) {
            srl_record.finishRefresh()
            showRefresh = false
        }
        if (showLoadMore) {
            srl_record.finishLoadMore()
            showLoadMore = false
        }
    }
}
