/*
 * Shows the signed-in member's system messages in a RecyclerView and lets the user open or delete
 * them. initialize wires the adapter, click handlers and refresh listeners, then calls messageApi,
 * which also runs on every onResume. A successful response first sets the empty-state view. If the
 * response carries a refreshed token, it saves the token and repeats the same request. Otherwise,
 * after verifyJson, the "data" array goes to formatData, which parses it into HomeMessageBean rows
 * and replaces the adapter contents. Deleting sends an asynchronous DELETE and removes the row
 * locally at once.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.HomeMessageBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeMessageAdapter
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.system_msg_frag.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements both SmartRefresh listeners so that initRefresh can register the fragment itself as
 * the handler.
 */
class SystemMessageFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    var messageid=""

    companion object {
        fun newInstance(): SystemMessageFragment {
            val instance: SystemMessageFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                SystemMessageFragment()
            }
            return instance
        }

    }

    /**
     * Built on first access, so it needs the fragment attached to a context. It starts empty and
     * is filled later by formatData.
     */
    private val mAdapter by lazy {
        val mData: MutableList<HomeMessageBean> = mutableListOf()
        HomeMessageAdapter(
                context!!, mData)
    }


    override fun initLayout(): Int {
        return R.layout.system_msg_frag
    }

    override fun initialize() {
        rv_message.layoutManager = LinearLayoutManager(context!!)
        rv_message.adapter = mAdapter
        // A row click opens the detail screen with the message id, its type and its refId, read
        // from the current adapter data at that position.
        mAdapter.setOnItemClickListener { i ->
            val memssageType = mAdapter.data.get(i).memssageType
            if (memssageType == 5 || memssageType == 6) {
                HomeMessageDetailActivity.start(
                        context!!,
                        mAdapter.getItem(i).id,
                        memssageType,
                         mAdapter.getItem(i).refId

                )

            } else {
                HomeMessageDetailActivity.start(
                        context!!,
                        mAdapter.getItem(i).id,
                        memssageType,
                        mAdapter.getItem(i).refId

                )
            }
        }

        // Child clicks are routed by the id of the tapped view. Only itemm and tv_delete are
        // handled; any other id does nothing.
        mAdapter.setOnChildClickListener { view, position ->
            when (view!!.id) {
                R.id.itemm->{
                    val memssageType = mAdapter.data.get(position).memssageType
                    if (memssageType == 5 || memssageType == 6) {
                        HomeMessageDetailActivity.start(
                                context!!,
                                mAdapter.getItem(position).id,
                                memssageType,
                                mAdapter.getItem(position).refId

                        )

                    } else {
                        // For types other than 5 and 6, a tap on the row body passes an empty
                        // string instead of the message's refId.
                        HomeMessageDetailActivity.start(
                                context!!,
                                mAdapter.getItem(position).id,
                                memssageType,
                                ""
                        )
                    }
                }
                R.id.tv_delete -> {
                    // The server call is asynchronous, and the row is removed without waiting for
                    // its result.
                    delete_message(mAdapter.getItem(position).id)
                    mAdapter.removeItem(position)
                    mAdapter.notifyItemChanged(position)
                }


            }
        }
        initRefresh()
        // messageApi runs again from onResume, so coming back to this fragment reloads the list.
        messageApi()
    }

    override fun onResume() {
        super.onResume()
        messageApi()
    }

    private fun initRefresh() {
        srl_message.setOnRefreshListener(this@SystemMessageFragment)
        srl_message.setOnLoadMoreListener(this@SystemMessageFragment)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Only ends the pull-to-refresh animation after 2000 ms; no request is made.
        srl_message.finishRefresh(2000)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        srl_message.finishLoadMore(2000)
    }

    /**
     * 删除消息
     */
    private fun delete_message(message: String) {
        OkGo.delete<String>("https://gateway.quizbank.example/user/v1/app/delete/message/" + message)
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        LogUtils.e("消息列表：" + response.body())
                        val xAuthrizeToken = response.headers().get("x-authorize-token")
                        //校验token是否是刷新 如果是则保存
                        if (LibUtils.isNewToken(xAuthrizeToken)) {
                            SpTool.saveToken(xAuthrizeToken!!)
                            delete_message(message)
                            return
                        }
                        // If verifyJson accepts the body, a successful delete needs no further
                        // handling.
                        if (!verifyJson(response.body())) return

                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())

                    }
                }
                )

    }

    private fun messageApi() {
        OkGo.get<String>("https://gateway.quizbank.example/user/v1/app/get/member/message/list")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Log.d("BaseLog", "onSuccess: "+response.body())
                        // A body that is not JSON or has no "data" array counts as empty. The empty view is set
                        // from this response even when a token refresh triggers a reload.
                        var len= try { JSONObject(response.body()).optJSONArray("data")?.length() ?: 0 } catch (e: org.json.JSONException) { 0 }
                        if (len==0){
                            msg_null_layout.visibility = View.VISIBLE
                        }else{
                            msg_null_layout.visibility = View.GONE
                        }
                        val xAuthrizeToken = response.headers().get("x-authorize-token")
                        //校验token是否是刷新 如果是则保存
                        if (LibUtils.isNewToken(xAuthrizeToken)) {
                            SpTool.saveToken(xAuthrizeToken!!)
                            messageApi()
                            return
                        }
                        if (!verifyJson(response.body())) return
                        val dataList = JSONObject(response.body())
                        // getString returns the array as text, and formatData parses that text
                        // again as a JSONArray.
                        val data = dataList.getString("data")
                        formatData(data)
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }

                })
    }

    private fun formatData(data: String) {
        val items = mutableListOf<HomeMessageBean>()
        val jsonArray = JSONArray(data)
        // An empty array makes the range 0..-1, so no items are added and setNewData clears the
        // list.
        for (index in 0..jsonArray.length() - 1) {
            items.add(
                    Gson().fromJson(
                            jsonArray.getJSONObject(index).toString(), HomeMessageBean::class.java
                    )
            )
        }
        // Replaces every row rather than appending, so repeated loads from onResume do not
        // duplicate messages.
        mAdapter.setNewData(items)
    }


}
