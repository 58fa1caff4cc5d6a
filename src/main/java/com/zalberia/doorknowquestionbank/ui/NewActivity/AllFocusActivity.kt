/*
 * Shows a paged list of the users followed by the user whose id arrives in the intent. initialize
 * wires up the list, the row and follow-button clicks and the refresh layout, then autoRefresh
 * starts the first load through onRefresh. onRefresh resets to page 1 and clears the adapter,
 * while onLoadMore moves to the next page, and both call InitFollow. For request code 130011,
 * handlerRespSuccess passes the response's data.records array to the callback, and InitFollow's
 * lambda turns that array into rows appended to the adapter.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.all_focus_activity.*

import org.json.JSONArray
import org.json.JSONObject

class AllFocusActivity : BaseCompatActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Read lazily from the extra set by start. If the extra is absent this is null, and InitFollow
     * then sends an empty userId.
     */
    private val id by lazy { intent.getStringExtra("id") }
    private val mAdapter by lazy { DiscoverChildAdapter(this, arrayListOf<DiscoverNewBean>()) }
    private val pageSize = 10
    /**
     * Pages are 1-based, so after two load-mores the request asks for page 3 with 10 rows per
     * page.
     */
    private var currentPage = 1

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context, AllFocusActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int {
        return R.layout.all_focus_activity
    }

    override fun initialize() {
        tv_title.text = "他的关注"
        iv_back.setOnClickListener {
            finish()
        }
        rv_focus.adapter = mAdapter
        rv_focus.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnItemClickListener { position ->
            UserDetailActivity.start(this@AllFocusActivity, mAdapter.getItem(position).userId)
        }
        // Only taps on tv_Follow are handled. Every other child view is ignored.
        mAdapter.setOnChildClickListener { view, position ->
            when (view.id) {
                R.id.tv_Follow -> {
                    // Builds the body {"ids":[userId],"focusSourceType":"user"} and posts it with
                    // request code 120004.
                    val obj = JsonObject()
                    val array = JsonArray()
                    array.add(mAdapter.getItem(position).userId)
                    obj.add("ids", array)
                    obj.addProperty("focusSourceType", "user")
                    val jsonStr = obj.toString()
                    postJson("https://gateway.example/social/v3/action/focus", jsonStr, "", 120004)
                    // The local follow state flips at once, without waiting for the response, and
                    // only this row is redrawn.
                    mAdapter.getItem(position).isFollow = !mAdapter.getItem(position).isFollow
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
        srl_focus.setOnRefreshListener(this)
        srl_focus.setOnLoadMoreListener(this)
        // This triggers onRefresh, which performs the first page load.
        srl_focus.autoRefresh()
    }

    private fun InitFollow() {
        val hashMap = HashMap<String, String>()
        hashMap["userId"] = id ?: ""
        hashMap["currentPage"] = currentPage.toString()
        hashMap["pageSize"] = pageSize.toString()
        hashMap["searchDetail"] = "true"
        get("https://gateway.example/social/v3/help/user/focus/list/others/focus", hashMap, "", 130011) {
            val data = arrayListOf<DiscoverNewBean>()
            it as JSONArray
            for (i in 0 until it.length()) {
                val model = DiscoverNewBean()
                val jsonObject = it.getJSONObject(i)
                // Every row uses the adapter's followUser view type and hides the bottom section.
                model.viewType = mAdapter.followUser
                model.userHeader = jsonObject.getString("headImgUrl")
                model.userName = jsonObject.getString("nickName")
                model.isShowBottom = false
                // A missing or JSON-null isFocus counts as not followed. The other fields use
                // getString, which throws if a key is missing.
                model.isFollow =
                    if (jsonObject.isNull("isFocus")) false else jsonObject.getBoolean("isFocus")
                model.userSimple = "学号：" + jsonObject.getString("studentNumber")
                model.userId = jsonObject.getString("id")
                data.add(model)
            }
            // Appends to the existing rows rather than replacing them; clearing happens only in
            // onRefresh.
            mAdapter.LoadMore(data)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading indicator closes after a fixed delay of 1000 ms, independent of when the
        // request finishes.
        srl_focus.finishLoadMore(1000)
        currentPage += 1
        InitFollow()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        srl_focus.finishRefresh(1000)
        currentPage = 1
        // Clearing before the fetch lets page 1 replace the old rows instead of being added after
        // them.
        mAdapter.clear()
        InitFollow()
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        // The base class runs first. Other request codes, such as 120004, get no extra handling
        // here.
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            130011 -> callback.onClick(JSONObject(response).getJSONObject("data").getJSONArray("records"))
        }
    }
}
