/*
 * Shows a paged list of articles from the like-up endpoint in a RecyclerView, with pull-to-refresh
 * and load-more. Refresh and load-more both set currentPage and then call initData. initData posts
 * a JSON body tagged with request code 130015, and handlerRespSuccess passes that response's
 * data.records array back to initData's callback. The callback builds Homemodel items and either
 * replaces or appends the adapter data. Opening an item posts a sticky HtmlBean on EventBus before
 * starting HtmlDetailsActivity.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.HtmlBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.follow_fragment.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class ArticleFragment:BaseFragment(),
OnRefreshListener,
OnLoadMoreListener,
BaseAdapter.OnItemClickListener {

    /**
     * The context must be non-null when the adapter is first accessed, which happens in initView.
     */
    private val mAdapter by lazy { HomeAdapter(context!!,arrayListOf()) }
    private val pageSize = 5
    /**
     * Page numbers start at 1. Refresh resets this to 1, and load-more increments it before
     * requesting, so the first load-more asks for page 2.
     */
    private var currentPage = 1
    override fun initLayout(): Int = R.layout.follow_fragment

    override fun initialize() {
        initView()
    }

    private fun initView() {
        rv_Recycle.adapter = mAdapter
        rv_Recycle.layoutManager = LinearLayoutManager(context!!)
        mAdapter.setOnChildClickListener(onChild())
        mAdapter.setOnItemClickListener(this)
        srl_follow.setOnRefreshListener(this)
        srl_follow.setOnLoadMoreListener(this)
        // autoRefresh fires onRefresh, so the first page loads without a separate initData call.
        srl_follow.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The footer closes after 1000 ms whether or not the request has returned.
        srl_follow.finishLoadMore(1000)
        currentPage+=1
        initData(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        srl_follow.finishRefresh(1000)
        currentPage = 1
        initData(0)
    }

    private fun onChild(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener {view,position ->
            val homemodel = mAdapter.data[position] as Homemodel
            when(view.id){
                R.id.cl_item ->{
                    val htmlBean = HtmlBean()
                    htmlBean.bean = homemodel
                    // Posting the bean as sticky lets a subscriber that registers after this post,
                    // once the activity starts, still receive it.
                    EventBus.getDefault().postSticky(htmlBean)
                    HtmlDetailsActivity.start(context!!,homemodel.articleId,homemodel.articleTitle,homemodel.articleContent,homemodel.columnId)
                }
                R.id.delete ->{
                    // Sends false for this article id with the article source type. The row is
                    // then removed locally without waiting for any result.
                    CommentBottomView.fabulous(context!!, "SOURCE_TYPE_ARTICLE",false,homemodel.articleId)
                    mAdapter.removeItem(position)
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun click(position: Int) {
        val item = mAdapter.getItem(position)
        // Only type 0 opens details. Every item built in initData is set to type 0.
        if (item.articleType==0){
            val htmlBean = HtmlBean()
            htmlBean.bean = item
            EventBus.getDefault().postSticky(htmlBean)
            HtmlDetailsActivity.start(context!!,item.articleId,item.articleTitle,item.articleContent,item.columnId)
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String,callback:clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when(reqcode){
            // This code must match the request code passed to postJson in initData.
            130015 ->{
                Log.d("DISCOVER_ARTICLE_LIST",response)
                val jsonObject = JSONObject(response)
                val jsonObject1 = jsonObject.getJSONObject("data")
                val jsonArray = jsonObject1.getJSONArray("records")
                // The callback is the lambda given to postJson in initData, so the records array
                // becomes `it` there.
                callback.onClick(jsonArray)
            }
        }
    }

    // status 0 replaces the list (refresh), 1 appends to it (load more)
    private fun initData(status: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("current",currentPage)
        jsonObject.addProperty("pages",pageSize)
        val obj = jsonObject.toString()
        postJson(
            "https://gateway.example/social/v3/info/article/pageForUserLikeUp",
            obj,""
            ,130015
        ){
            val size = (it as JSONArray).length()
            // The check runs before the new list is applied, so itemCount still reflects the
            // previous contents. The empty view appears only when this page returns nothing and
            // the adapter holds nothing.
            if (size==0&&mAdapter.itemCount==0){
                null_data.visibility = View.VISIBLE
            }else{
                null_data.visibility = View.GONE
            }
            val mutableListOf = mutableListOf<Homemodel>()
            if (size>0) {
                for (index in 0 until size) {
                    val homemodel = Homemodel()
                    val obj = it.getJSONObject(index)
                    homemodel.viewType = 15
                    homemodel.articleType = 0
                    homemodel.articleId = obj.getString("id")
                    // getInt throws when the key is missing or not numeric, so the count falls
                    // back to 0. The getString fields have no fallback, so a missing key makes
                    // them throw.
                    homemodel.articleCommentNumber = try {
                        obj.getInt("commentNum")
                    } catch (e: Exception) {
                        0
                    }
                    homemodel.articleCreateTime = obj.getString("createTime")
                    homemodel.articleImg = obj.getString("surfacePlot")
                    homemodel.articleTitle = obj.getString("title")
                    homemodel.isAddSlide = true
                    // Every item from this endpoint is marked as liked and slideable.
                    homemodel.articleLikeStatus = true
                    homemodel.articleContent=obj.getString("content")
                    homemodel.articleLikeNumber = try {
                        obj.getInt("likeupNum")
                    } catch (e: Exception) {
                        0
                    }
                    homemodel.readNum = try {
                        obj.getInt("readNum")
                    } catch (e: Exception) {
                        0
                    }
                    homemodel.columnId = obj.getString("columnId")

                    homemodel.articleLikeNumber = try {
                        obj.getInt("likeupNum")
                    } catch (e: Exception) {
                        0
                    }
                    mutableListOf.add(homemodel)
                }
            }
            // 0 replaces the list and 1 appends to it. Any other status builds the list but never
            // applies it.
            when(status){
                0 ->{
                    mAdapter.setNewData(mutableListOf)
                }
                1 ->{
                    mAdapter.LoadMore(mutableListOf)
                }
            }

        }
    }
}
