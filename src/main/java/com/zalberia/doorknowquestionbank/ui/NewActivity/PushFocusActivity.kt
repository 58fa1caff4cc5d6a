/*
 * Shows a pull-to-refresh list of recommended users, five per page, where a row opens a profile
 * and a button toggles following. Refresh and load-more both call initData with request code
 * 130006. handlerRespSuccess unwraps data.records from the response and passes that JSONArray back
 * to the lambda given in initData. The lambda builds DiscoverNewBean rows and then either replaces
 * or appends the adapter contents. currentPage holds the paging state shared by both paths.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class PushFocusActivity : BaseCompatActivity(), OnRefreshListener, OnLoadMoreListener {

    private val mAdapter by lazy {
        DiscoverChildAdapter(this, ArrayList())
    }
    /**
     * Page number sent to the server: it starts at 1, onRefresh resets it and onLoadMore advances
     * it.
     */
    private var currentPage = 1
    private val pageSize = 5
    override fun initialize() {
        findViewById<TextView>(R.id.tv_title).text = "推荐关注"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_push).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_push).adapter = mAdapter
        mAdapter.setOnItemClickListener(onitemclick())
        mAdapter.setOnChildClickListener(onChildclick())
        findViewById<SmartRefreshLayout>(R.id.srl_focus_list).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_focus_list).setOnLoadMoreListener(this)
        // Triggers onRefresh, so the first page loads as soon as the screen opens.
        findViewById<SmartRefreshLayout>(R.id.srl_focus_list).autoRefresh()
    }

    private fun onChildclick(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { view, i ->
            val itemNew = mAdapter.getItem(i)
            when (view.id) {
                R.id.tv_Follow -> {
                    // The follow state is flipped and the row redrawn before the request is sent,
                    // so the button changes without waiting for the server.
                    itemNew.isFollow = !itemNew.isFollow
                    mAdapter.notifyItemChanged(i)
                    // The body is {"ids":[userId],"focusSourceType":"user"}, where the array holds
                    // only the clicked row's userId.
                    val parame = JsonObject()
                    val array = JsonArray()
                    array.add(mAdapter.getItem(i).userId)
                    parame.add("ids", array)
                    parame.addProperty("focusSourceType", "user")
                    val param = parame.toString()
                    postJson(
                        "https://gateway.example/social/v3/action/focus",
                        param,
                        "", 120004
                    )
                }
            }
        }
    }

    private fun onitemclick(): BaseAdapter.OnItemClickListener {
        return BaseAdapter.OnItemClickListener {
            val itemNew = mAdapter.getItem(it)
            // Only rows of the followUser view type open a profile; clicks on other row types are
            // ignored.
            if (itemNew.viewType != mAdapter.followUser) {
                return@OnItemClickListener
            }
            UserDetailActivity.start(this, itemNew.userId)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        findViewById<SmartRefreshLayout>(R.id.srl_focus_list).finishLoadMore(1000)
        // The page is advanced before the request, so the second load asks for currentPage 2, and
        // type 1 appends the result.
        currentPage++
        initData(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The indicator is told to close after 1000 ms, whether or not the response has arrived.
        findViewById<SmartRefreshLayout>(R.id.srl_focus_list).finishRefresh(1000)
        currentPage = 1
        // Going back to page 1 with type 0 makes the response replace the list instead of adding
        // to it.
        initData(0)

    }

    private fun initData(type: Int) {
        val params: MutableMap<String, String> = HashMap()
        params["currentPage"] = currentPage.toString()
        params["pageSize"] = pageSize.toString()
        get("https://gateway.example/social/v3/help/user/random/recommend/list", params, "", 130006) {
            val list = ArrayList<DiscoverNewBean>()
            val array = it as JSONArray
            for (i in 0..array.length() - 1) {
                val itemNew = DiscoverNewBean()
                val obj = array.getJSONObject(i)
                itemNew.viewType = mAdapter.followUser
                itemNew.userHeader = obj.getString("headImgUrl")
                itemNew.userName = obj.getString("nickName")
                itemNew.isShowBottom = true
                // A missing or null isFocus counts as not followed.
                itemNew.isFollow = if (obj.isNull("isFocus")) false else obj.getBoolean("isFocus")
                itemNew.userSimple = "学号：${obj.getString("studentNumber")}"
                itemNew.userId = obj.getString("id")
                itemNew.dynamicNum = 0
                itemNew.fans = 0
                list.add(itemNew)
            }
            // Visibility is set from this response alone: an empty page shows the empty view and
            // any non-empty page hides it.
            if (list.size == 0) {
                findViewById<View>(R.id.pf_null_data).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.pf_null_data).visibility = View.GONE
            }
            // 0 replaces the adapter data and 1 appends to it.
            when (type) {
                0 -> mAdapter.setNewData(list)
                1 -> mAdapter.LoadMore(list)
            }
        }


    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        // Only code 130006 is handled here; the parsed data.records array becomes the `it` that
        // initData's lambda casts to JSONArray.
        when (reqcode) {
            130006 -> {
                Log.d("DISCOVER_USER_PUSH", response)
                val results = JSONObject(response)
                val datas = results.getJSONObject("data")
                callback.onClick(datas.getJSONArray("records"))
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.push_focus_activity
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PushFocusActivity::class.java)
            context.startActivity(intent)
        }
    }
}
