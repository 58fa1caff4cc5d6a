/*
 * Shows a full-screen dialog of topics for a column id, loaded six at a time, and passes the topic
 * the user picks to a callback. show builds the dialog, attaches a new adapter, resets the shared
 * page counter and loads the first page through initData. The refresh and load-more listeners
 * change that counter and call initData again with type 0 or 1. initData fetches the topic list,
 * turns each record into a DiscoverNewBean, and either replaces or appends the adapter contents.
 * Choosing a topic sends its bean to the callback and dismisses the dialog.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.CustomDialog
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.StringCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import okhttp3.Call

import org.json.JSONObject

class TopicSelectionDialog {
    companion object {
        /**
         * These live in the companion object, so they are shared by every show() call. Each call
         * replaces dialog, and the page counter is reset to the first page.
         */
        var dialog: CustomDialog? = null
        var currentPage = 1
        /**
         * Each request asks for this many topics, and the value is shared by every dialog shown.
         */
        var pageSize = 6
        fun show(context: Context, id: String, callback: clickCallback) {
            // Each show call creates its own adapter. The refresh, load-more and item listeners
            // capture it, so they always update this dialog's list.
            val mAdapter = DiscoverChildAdapter(context, ArrayList())
            dialog = CustomDialog.Builder(context)
                .setView(R.layout.topicselection_activity)
                .setDialogAnim(R.style.dialogAnim2)
                .setHeightFull(true)
                .setWidthFull(true)
                .build()
            val rv_topicList = dialog!!.findView(R.id.rv_topicList) as RecyclerView
            val srl_dialog = dialog!!.findView(R.id.srl_dialog) as SmartRefreshLayout
            val iv_back = dialog!!.findView(R.id.iv_back) as ImageView
            val tv_title = dialog!!.findView(R.id.tv_title) as TextView
            rv_topicList.adapter = mAdapter
            rv_topicList.layoutManager = LinearLayoutManager(context)
            // This reset is needed because the counter is shared and may still hold the last page
            // reached in an earlier dialog.
            currentPage = 1
            initData(context, 0, id, mAdapter)
            iv_back.setOnClickListener {
                dialog!!.dismiss()
            }
            tv_title.text = "选择话题"
            // The listener receives the tapped position, and the bean at that position goes to the
            // caller before the dialog closes.
            mAdapter.setOnItemClickListener {
                callback.onClick(mAdapter.getItem(it))
                dialog!!.dismiss()
            }
            srl_dialog.setOnRefreshListener {
                // The refresh animation is scheduled to end after 1000 ms, before the request is
                // even sent. The page then goes back to 1 and the list is replaced.
                srl_dialog.finishRefresh(1000)
                currentPage = 1
                initData(context, 0, id, mAdapter)
            }
            srl_dialog.setOnLoadMoreListener {
                srl_dialog.finishLoadMore(1000)
                // The counter goes up before the request. For example, after the first page,
                // load-more asks for page 2 and appends those topics.
                currentPage++
                initData(context, 1, id, mAdapter)
            }

            dialog!!.show()
        }

        // type 0 replaces the list, type 1 appends to it
        private fun initData(context: Context, type: Int, columnId: String, mAdapter: DiscoverChildAdapter) {
            val params = HashMap<String, String>()
            params.put("columnId", columnId)
            params.put("currentPage", currentPage.toString())
            params.put("pageSize", pageSize.toString())
            // searchDetails is always sent as "true" with every topic request.
            params.put("searchDetails", "true")
            OkHttpUtils.getInstance(context).get("https://gateway-pro.questionbank.example/social/v3/help/list/topic", params, object : StringCallback() {
                override fun onSuccess(response: String) {
                    // The response is expected to hold the topics under data.records, and each
                    // record must have all six fields read below.
                    val data = JSONObject(response).getJSONObject("data")
                    val records = data.getJSONArray("records")
                    Log.d(TAG, "onSuccess: $records")
                    val list = ArrayList<DiscoverNewBean>()
                    if (records.length() > 0) {
                        var i = 0
                        var length = records.length()
                        while (i < length) {
                            val jsonObject = records.getJSONObject(i)
                            val model = DiscoverNewBean()
                            // Each bean gets its view type from the adapter's typeList.
                            model.viewType = mAdapter.typeList
                            model.topicId = jsonObject.getString("id")
                            model.leftImg = jsonObject.getString("coverImage")
                            model.eText = jsonObject.getString("name")
                            model.follows = jsonObject.getInt("focusCount")
                            model.participates = jsonObject.getInt("dynamicCount")
                            list.add(model)
                            i++
                        }
                    }
                    when (type) {
                        0 -> mAdapter?.setNewData(list)
                        1 -> mAdapter?.LoadMore(list)
                    }
                }

                // When a request fails, nothing happens here and the adapter keeps its current
                // rows.
                override fun onError(call: Call, e: Exception) {
                }
            });
        }

        /**
         * Log tag used for the records received in onSuccess.
         */
        val TAG = "topic"
    }
}
