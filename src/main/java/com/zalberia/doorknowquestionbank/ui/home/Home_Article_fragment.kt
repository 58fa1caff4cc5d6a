/*
 * Shows one column's articles in a paged list with pull-to-refresh, and opens the detail screen
 * when an article is tapped. newInstance stores the arguments that the lazy properties read.
 * initialize attaches the adapter and the refresh listener, registers with EventBus and requests
 * page 1. AddArticleList posts a query built from currentPage; the handlerRespSuccess override
 * takes data.records for request code 130014 and passes it to the callback, which builds the rows
 * plus one footer. Footer taps, matching LoadMore events and pull-to-refresh all change
 * currentPage before requesting again; onDestroy undoes the registration.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.HtmlBean
import com.zalberia.doorknowquestionbank.NewAdapter.bean.LoadMore
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.LogUtil
import com.zalberia.doorknowquestionbank.ui.NewActivity.HtmlDetailsActivity
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class Home_Article_fragment : BaseFragment(), OnRefreshListener, BaseAdapter.OnItemClickListener {
    /**
     * Tab position; onRefresh(LoadMore) compares it with the event's pos so that only one fragment
     * reacts to a broadcast event. Reading it throws if the fragment was created without
     * arguments.
     */
    private val page: Int by lazy { arguments!!.getInt("PAGE") }
    private val columnId: String? by lazy { arguments!!.getString("ColumnID") }
    private val tkId: String? by lazy { arguments!!.getString("tkProductExaminationId") }

    private val articleAdapter: HomeAdapter by lazy {
        HomeAdapter(context!!, mutableListOf<Homemodel>())
    }
    /**
     * Sent as "pages" and compared with the number of returned records to choose the footer type.
     */
    private val pageSize = 5
    /**
     * One-based page counter; pull-to-refresh resets it to 1 and each load-more request increments
     * it.
     */
    private var currentPage = 1

    override fun initLayout(): Int {
        return R.layout.home_article_fragment
    }

    override fun initialize() {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        view?.findViewById<RecyclerView>(R.id.rv_home_article)!!.adapter = articleAdapter
        view?.findViewById<RecyclerView>(R.id.rv_home_article)!!.layoutManager =
            LinearLayoutManager(context)
        view?.findViewById<SmartRefreshLayout>(R.id.SmartRefresh)!!.setOnRefreshListener(this)
        onclick()
        AddArticleList()
        view?.findViewById<SmartRefreshLayout>(R.id.SmartRefresh)!!.closeHeaderOrFooter()
    }

    private fun onclick() {
        articleAdapter.setOnItemClickListener(this)
    }

    /**
     * The footer row sets loadState to 1 and is redrawn before the next page is requested. The
     * noData footer ignores taps, and only articleType 0 rows open details.
     */
    override fun click(position: Int) {
        val Model = articleAdapter.getItem(position)
        if (Model.viewType == articleAdapter.loadMore) {
            Model.loadState = 1
            articleAdapter.notifyItemChanged(position)
            currentPage++
            AddArticleList()
            return
        } else if (Model.viewType == articleAdapter.noData) {
            return
        } else if (Model.articleType == 0) {
            val htmlBean = HtmlBean()
            htmlBean.bean = Model
            // Posted as a sticky event before the activity starts, so it stays available to a
            // subscriber that registers later.
            EventBus.getDefault().postSticky(htmlBean)
            HtmlDetailsActivity.start(
                context!!,
                Model.articleId,
                Model.articleTitle,
                Model.articleContent,
                columnId
            )
        }
    }

    /**
     * Clearing the adapter also removes the footer, so the callback takes its empty-list branch
     * and adds a new footer. finishRefresh(1000) ends the header animation after a delay, whether
     * or not the response has arrived.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        articleAdapter.clear()
        currentPage = 1
        AddArticleList()
        view?.findViewById<SmartRefreshLayout>(R.id.SmartRefresh)!!.finishRefresh(1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(bean: LoadMore) {
        if (bean.pos != page) return
        if (bean.type == 0) {
            view?.findViewById<SmartRefreshLayout>(R.id.SmartRefresh)!!.autoRefresh()
        } else {
            currentPage++
            AddArticleList()
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            // Matches the request code passed by AddArticleList. JSONObject throws if the body is
            // malformed or has no data.records.
            130014 -> {
                Log.d("DISCOVER_ARTICLE_LIST ", response)
                val jsonObject = JSONObject(response)
                val items = jsonObject.getJSONObject("data").getJSONArray("records")
                callback.onClick(items) // 回调
            }
        }
    }

    /**
     * Sends the current page request; the lambda runs with the records array passed on by
     * handlerRespSuccess.
     */
    private fun AddArticleList() {
        val upJson = JsonObject()
        upJson.addProperty("columnId", columnId)
        upJson.addProperty("recommendPostion", 0)
        upJson.addProperty("type", "SOURCE_TYPE_ARTICLE")
        upJson.addProperty("current", currentPage)
        upJson.addProperty("pages", pageSize)
        upJson.addProperty("tkProductExaminationId", tkId)

        Log.d(LogUtil.TAG, "AddArticleList: $columnId $currentPage $pageSize")
        Log.d(
            LogUtil.TAG,
            "AddArticleList>>>: https://gateway.example/social/v3/info/article/pageForColumn," + tkId
        )

        postJson(
            "https://gateway.example/social/v3/info/article/pageForColumn",
            upJson.toString(), "", 130014
        ) { any ->
            val array = any as JSONArray
            val list: MutableList<Homemodel> = ArrayList<Homemodel>()
            for (i in 0 until array.length()) {
                try {
                    val Model = Homemodel()
                    // If id, content, flag, createTime, surfacePlot or title is missing, the outer
                    // catch drops the whole record. A missing count falls back to 0.
                    val `object` = array.getJSONObject(i)
                    Model.viewType = 2
                    Model.articleType = 0
                    Model.articlecolumnId = columnId.toString()
                    Model.articleId = `object`.getString("id")
                    Model.articleContent = `object`.getString("content")
                    var commentNum = 0
                    try {
                        commentNum = `object`.getInt("commentNum")
                    } catch (e: Exception) {
                    }
                    Model.articleCommentNumber = commentNum
                    val isLike = `object`.getBoolean("flag")
                    Model.articleLikeStatus = isLike
                    Model.articleCreateTime = `object`.getString("createTime")
                    val urlarrayString = `object`.getString("surfacePlot")
                    Model.articleImg = urlarrayString
                    Model.articleTitle = `object`.getString("title")
                    var likeupNum = 0
                    try {
                        likeupNum = `object`.getInt("likeupNum")
                    } catch (e: Exception) {
                    }
                    Model.articleLikeNumber = likeupNum
                    var readNum = 0
                    try {
                        readNum = `object`.getInt("readNum")
                    } catch (e: Exception) {
                    }
                    Model.readNum = readNum
                    list.add(Model)
                } catch (e: Exception) {
                }
            }
            // Exactly one footer is kept at the end of the list. For example, with pageSize 5,
            // five records add a load-more footer with loadState 0, while three records add a
            // noData footer.
            if (articleAdapter.size <= 0) {
                val model = Homemodel()
                // 判断当前页面是否加载满，加载满了就显示加载更多
                // 否则显示无数据提示
                if (array.length() == pageSize) {
                    model.viewType = articleAdapter.loadMore
                    model.loadState = 0
                } else {
                    model.viewType = articleAdapter.noData
                }
                list.add(model)
            } else {
                // 移除之前的底布局，添加内容，添加底布局
                articleAdapter.removeItem(articleAdapter.size - 1)
                articleAdapter.notifyDataSetChanged()
                val model = Homemodel()
                if (array.length() == pageSize) {
                    model.viewType = articleAdapter.loadMore
                    model.loadState = 0
                } else {
                    model.viewType = articleAdapter.noData
                }
                list.add(model)
            }
            // Appends the new rows to the adapter, with the footer last.
            articleAdapter.LoadMore(list)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * These keys must match the ones read by the lazy properties.
         */
        fun newInstance(position: Int, columnId: String, tkId: String): Home_Article_fragment {
            val fragment = Home_Article_fragment()
            val args = Bundle()
            args.putInt("PAGE", position)
            args.putString("ColumnID", columnId)
            args.putString("tkProductExaminationId", tkId)
            fragment.arguments = args
            return fragment
        }
    }
}
