/*
 * Shows a paged list of the member's wrong-answer records for one category, with pull-to-refresh
 * and load-more. initialize wires the refresh layout and adapter and fires the first request.
 * mineWrongApi posts the category, page size and page number under request code 70002.
 * handlerRespSuccess parses that reply, and formatMineData appends adapter rows and the matching
 * Result objects to questionArr. The two lists are kept index-aligned, so a tapped row index or a
 * removal position refers to the same entry in both.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.NewAdapter.bean.RemoveItem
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWrongRecordFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    override fun initialize() {
        initRefresh()
        rv_record.layoutManager= LinearLayoutManager(context!!)
        rv_record.adapter=mAdapter
        goRequest()
        // The click hands the answer screen its data through the sticky bean: index picks the
        // tapped question within bean.question, which was filled by formatMineData.
        mAdapter.setOnItemClickListener { index ->
            bean.index=index
            EventBus.getDefault().postSticky(bean)
            QuestionBankAnswerECActivity.start(context,true,"最新错题",chapterName,flag)

        }
    }

    private fun goRequest() {
        mineWrongApi()
    }

    /**
     * Removes the adapter row and the Result at the same position to keep both lists aligned; a
     * position past the end of questionArr would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun remove(item : RemoveItem )
    {
        mAdapter.removeItem(item.pos)
        mAdapter.notifyDataSetChanged()
        questionArr.removeAt(item.pos)
    }

    private fun initRefresh() {
        srl_record.setOnRefreshListener(this)
        srl_record.setOnLoadMoreListener(this)
    }

    /**
     * Resets to page 1 and clears both lists before requesting, so the reply is appended to empty
     * lists rather than to stale rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        showRefresh = true
        startPage = 1
        mAdapter.clear()
        mAdapter.notifyDataSetChanged()
        // A new list is assigned, so bean.question keeps pointing at the old one until the next
        // formatMineData call reassigns it.
        questionArr= mutableListOf()
        goRequest()
    }

    /**
     * The page counter advances before the request, so for example the second load-more asks for
     * page 3 and appends its rows.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        showLoadMore = true
        startPage++
        goRequest()
    }
    /**
     * The category id travels in the fragment arguments and is read lazily by mCategoryId on the
     * first request.
     */
    companion object{
        fun newInstant(categoryId :String?) : HomeWrongRecordFragment{
            val fragment= HomeWrongRecordFragment()
            val bundle= Bundle()
            bundle.putString("categoryId",categoryId)
            fragment.arguments=bundle
            return fragment
        }
    }
    private val mAdapter by lazy {
        HomeWrongRecordAdapter(context!!, mutableListOf())
    }
    private val pageSize = 20

    private var startPage = 1
    private val TAG="dev->homeWrong"
    private var showRefresh = false
    private var showLoadMore = false
    private lateinit var homeWrongBean:HomeWrongBean
    private val mCategoryId by lazy {
        arguments!!.getString("categoryId")
    }
    private var chapterName : String = ""
    private val bean by lazy { HomeWrongItemBean<Any>() }
    private var flag = 0
    private var questionArr : MutableList<Result> =mutableListOf()
    private fun mineWrongApi() {
        val upJson = JsonObject().apply {
            addProperty("categoryId", mCategoryId)
            addProperty("pageSize", pageSize)
            addProperty("startPage", startPage)
        }
        val requestBody = upJson.toString()
        val result=
            "https://gateway.example/question/v3/get/member/error/question/list"
        postJson(result, requestBody, "", 70002, true)
    }

    override fun initLayout(): Int {

        return R.layout.home_wrong_record_fragment
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    /**
     * Only request code 70002 is handled; every other code falls through to the empty branch.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            70002 -> {
                homeWrongBean= Gson().fromJson(response,HomeWrongBean::class.java)
                formatMineData(homeWrongBean.data.result as MutableList<Result>)
                closeRefresh()
            }
            else -> {
            }
        }
    }

    /**
     * Appends one page of results; it never replaces existing rows.
     */
    private fun formatMineData(result: MutableList<Result>) {

        bean.type=0
        val totalSize = result.size
        // The empty view shows only when this page is empty and no earlier rows exist, so an empty
        // later page leaves the list visible.
        if (totalSize == 0 && mAdapter.itemCount == 0) {
                null_data.visibility=View.VISIBLE
            } else {
            null_data.visibility=View.GONE
        }
        bean.model=3
        val del= result.size
        var but=0
        var sub = mutableListOf<HomeWrongRecordBean>()
        var i=0
        // The guard stops the do-while from running its body once on an empty page. For three
        // results, `but++<del-1` tests 0<2, 1<2 and 2<2, so i runs 0, 1, 2.
        if(del>0)
            do {
                val rtn = HomeWrongRecordBean()
                val mine=result[i++]
                questionArr.add(mine)
                rtn.title= mine.question.stem
               // If reading chapterName throws, the row falls back to the fixed label instead of
               // failing the whole page.
               try
               {
                   rtn.where= "来源: "+mine.chapterName
               } catch (e: Exception)
               {
                   rtn.where= "来源: "+"未知"
               }
                rtn.id= mine.questionId
                rtn.description=mine.createTime
                sub.add(rtn)
            }while (but++<del-1)
        // Assigns the same list object, so later removals from questionArr are also seen through
        // bean.question.
        bean.question=questionArr
        mAdapter.LoadMore(sub)
    }

    /**
     * Finishes only the gesture that started the request, and resets its flag so the next reply
     * does not finish it again.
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
