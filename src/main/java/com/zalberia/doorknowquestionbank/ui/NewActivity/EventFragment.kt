/*
 * Shows the topics the user follows as a paged list, with refresh, load-more, a tap that opens the
 * topic's detail and a delete button per row. initialize() calls autoRefresh, which runs onRefresh
 * and then initData(0). initData sends a GET with request code 130008 and a callback;
 * handlerRespSuccess passes the data.records array to that callback, which builds beans, toggles
 * the empty view and then either replaces (type 0) or appends (type 1) the adapter's data. The
 * delete button posts the topic id to the focus action endpoint and removes the row locally.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.follow_fragment.*

import org.json.JSONArray
import org.json.JSONObject

class EventFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {
    /**
     * Built with context!!, so it must first be used while the fragment is attached; initView is
     * its first use.
     */
    private val mAdapter: DiscoverChildAdapter by lazy {
        DiscoverChildAdapter(context!!, ArrayList())
    }
    private val pageSize = 10
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore before each request.
     */
    private var currentPgae: Int = 1


    override fun initialize() {
        initView()
        srl_follow.autoRefresh()
    }

    private fun initView() {
        srl_follow.setOnLoadMoreListener(this)
        srl_follow.setOnRefreshListener(this)
        rv_Recycle.adapter = mAdapter
        rv_Recycle.layoutManager = LinearLayoutManager(context!!)
        mAdapter.setOnChildClickListener(onChildOnclick())
        mAdapter.setOnItemClickListener(onItemclick())
    }

    private fun onItemclick(): BaseAdapter.OnItemClickListener {
        return BaseAdapter.OnItemClickListener {
            // Opens the detail screen with the row's eid, the field filled from each record's id.
            val bean = mAdapter.getData()[it] as DiscoverNewBean
            CmDetailActivity.start(context!!, mAdapter.getItem(it).eid)
        }
    }

    private fun onChildOnclick(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { v, position ->
            val bean = mAdapter.getData()[position] as DiscoverNewBean
            when (v.id) {
                R.id.cl_item -> {
                    CmDetailActivity.start(context!!, mAdapter.getItem(position).eid)
                }
                R.id.delete -> {
                    // The request body is {"ids":[eid],"focusSourceType":"topic"}, posted with
                    // request code 120004.
                    val obj = JsonObject()
                    val arr = JsonArray()
                    arr.add(mAdapter.getItem(position).eid)
                    obj.add( "ids", arr)
                    obj.addProperty("focusSourceType", "topic")
                    postJson("https://gateway.example/social/v3/action/focus",obj.toString(),"",120004)
                    // The row is removed right away, without waiting for the reply.
                    mAdapter.removeItem(position)
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        // Only the followed-topics request is handled; the raw reply is logged, and data.records
        // is passed to the callback that initData supplied.
        if (reqcode == 130008) {
            Log.d("DISCOVER_TOPIC_FOCUS", response)
            val obj = JSONObject(response)
            var arr = obj.getJSONObject("data").getJSONArray("records")
            callback.onClick(arr)
        }
    }

    /**
     * type 0 replaces the adapter data and type 1 appends it; any other value builds the list but
     * leaves the adapter unchanged. For example, onLoadMore on page 2 sends currentPage "2" and
     * pageSize "10" and appends the result.
     */
    private fun initData(type: Int) {
        val list: MutableList<DiscoverNewBean?> = ArrayList()
        val map = HashMap<String, String>()
        map["pageSize"] = pageSize.toString()
        map["currentPage"] = currentPgae.toString()
        get("https://gateway.example/social/v3/help/topic/focus/list/personal", map, "", 130008, object : clickCallback {
            override fun onClick(obj: Any?) {
                val jsonArr = obj as JSONArray
                // null_data is shown when this reply has no records and hidden otherwise.
                if (jsonArr.length() == 0) {
                    null_data.visibility = android.view.View.VISIBLE
                } else {
                    null_data.visibility = android.view.View.GONE
                }
                for (i in 0 until jsonArr.length()) {
                    val bean = DiscoverNewBean()
                    val jsonObject = jsonArr.getJSONObject(i)
                    // Rows use the adapter's SlideEvent layout, and the id is stored in eid, which
                    // the click handlers read.
                    bean.viewType = mAdapter.SlideEvent
                    val id = jsonObject.getString("id")
                    bean.eid = id
                    val coverImage = jsonObject.getString("coverImage")
                    bean.leftImg = coverImage
                    val name = jsonObject.getString("name")
                    bean.eText = name
                    val focusCount = jsonObject.getInt("focusCount")
                    bean.follows = focusCount
                    val dynamicCount = jsonObject.getInt("dynamicCount")
                    bean.participates = dynamicCount
                    list.add(bean)
                }
                when (type) {
                    0 -> {
                        mAdapter.setNewData(list)
                    }
                    1 -> {
                        mAdapter.LoadMore(list)
                    }
                }
            }
        })
    }

    override fun initLayout(): Int {
        return R.layout.follow_fragment
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The header closes after 1000 ms, independent of the reply.
        srl_follow.finishRefresh(1000)
        currentPgae = 1
        initData(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; initData(1) then appends its result.
        srl_follow.finishLoadMore(1000)
        currentPgae++
        initData(1)
    }
}
