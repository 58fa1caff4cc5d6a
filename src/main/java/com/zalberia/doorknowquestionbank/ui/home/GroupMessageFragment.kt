/*
 * Shows a chat conversation list in a RecyclerView inside a pull-to-refresh layout. initialize
 * registers with EventBus, sets up the list and requests the conversation list with request code
 * HaveList. handlerRespSuccess collects the returned strings and calls InItView, which sends
 * message 0 to handler and installs the pull-to-refresh listener. Message 0 runs addListChat,
 * which builds one item from MessageBody and MessageTime on a worker thread, stores it in Data and
 * sends message 1, so the adapter receives Data. RefreshMessageList events and onResume go through
 * the same rebuild path.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.svideo.common.utils.ThreadUtils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment2
import com.zalberia.doorknowquestionbank.ui.home.Bean.CornerMarkerCode
import com.zalberia.doorknowquestionbank.ui.home.Bean.MessageFragmentBean
import com.zalberia.doorknowquestionbank.ui.home.adapter.MessageFragmentAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.RefreshMessageList
import kotlinx.android.synthetic.main.group_layout_frag.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class GroupMessageFragment : BaseFragment2(), BaseAdapter.OnItemClickListener {
    /**
     * Created on first use with an empty list, so the fragment must be attached by then, because
     * context!! throws otherwise.
     */
    private val messageAdapter: MessageFragmentAdapter by lazy { MessageFragmentAdapter(context!!, ArrayList()) }
    private val TAG = "MessageChatFragment"
    /**
     * Passed to GET as the request code and compared against reqcode in handlerRespSuccess to pick
     * out the list response.
     */
    val HaveList = 121111
    /**
     * MessageTime and MessageBody are copied into the single item that addListChat builds.
     */
    var MessageTime = ""
    var MessageBody = ""

    override fun initLayout(): Int {
        return R.layout.group_layout_frag
    }

    override fun initialize() {
        // Paired with unregister in onDestroy, so the bus stops delivering to this fragment after
        // it is destroyed.
        EventBus.getDefault().register(this)
        LoadView()
        SmartRefresh.setEnableLoadMore(false)
        messageAdapter.setOnItemClickListener(this)
        // The response arrives in handlerRespSuccess, where reqcode equals HaveList.
        GET(context, HaveList, "https://gateway.example/cswx-api/v3/api/chat/message/conversation/list", HaveList, false)


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The lazy delegate is local and is read at return, so every call yields a new fragment.
         */
        fun newInstance(): GroupMessageFragment {
            val instance: GroupMessageFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED)
            {
                GroupMessageFragment()
            }

            return instance
        }
    }

    override fun click(position: Int) {
    }

    /**
     * MAIN delivery runs this on the main thread, so SmartRefresh can be driven directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshList(bus: RefreshMessageList) {
        SmartRefresh.autoRefresh()
        GET(context, HaveList, "https://gateway.example/cswx-api/v3/api/chat/message/conversation/list", HaveList, false)
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                addListChat()
            }
        })
    }

    private fun LoadView() {
        MessageRecycle.layoutManager = LinearLayoutManager(context!!)
        MessageRecycle.setAdapter(messageAdapter)
        val linearLayoutManager = MessageRecycle.getLayoutManager() as LinearLayoutManager
        linearLayoutManager.isAutoMeasureEnabled
    }

    private fun InItView() {
        // Message 0 makes the handler rebuild the list once now, before any pull.
        handler.sendEmptyMessage(0)
        SmartRefresh.setOnRefreshListener {
            handler.sendEmptyMessage(0)
            GET(context, HaveList, "https://gateway.example/cswx-api/v3/api/chat/message/conversation/list", HaveList, false)
            ThreadUtils.runOnUiThread(object : Runnable {
                override fun run() {
                    addListChat()
                }
            })
        }
    }


    override fun onResume() {
        super.onResume()
        handler.sendEmptyMessage(0)
    }

    /**
     * Written by addListChat's worker thread and read by handler case 1.
     */
    var Data: List<MessageFragmentBean>? = arrayListOf()
    private fun addListChat() {
        // A fresh list on every call, so Data always holds exactly one item with viewType 1 and
        // never accumulates.
        var data: ArrayList<MessageFragmentBean> = ArrayList()
        Thread {
            val messageFragmentBean = MessageFragmentBean()
            messageFragmentBean.viewType = 1
            messageFragmentBean.officailBottomText = MessageBody
            messageFragmentBean.officailTime = MessageTime
            data.add(messageFragmentBean)
            Data = data
            // Message 1 moves the adapter update onto the handler's looper thread.
            handler.sendEmptyMessage(1)
            SmartRefresh.finishRefresh()
        }.start()
    }

    /**
     * Message 0 rebuilds the single item and message 1 pushes Data into the adapter.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    ThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            addListChat()
                        }
                    })
                }
                1 -> {
                    messageAdapter.setNewData(Data)
                }
            }

        }
    }
    private var caversationList: ArrayList<String>? = null

    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == HaveList) {
            Log.d("HaveList", response!!)
            // Reset on every response so entries from earlier loads are not kept.
            caversationList = ArrayList()
            var item = 0
            var i = 0
            // Reads at most 1000 entries and stops at the first one that can't be read
            while (i++ <= 999) {
                try {
                    val jsonObject = JSONObject(response);
                    val arr_object = jsonObject.getJSONArray("object")
                    // item counts from 0, so for an "object" array of 3 strings, indexes 0 to 2
                    // are added and getString(3) throws, ending the loop with 3 entries. Bad JSON
                    // or a missing "object" key ends it with none.
                    caversationList!!.add(arr_object.getString(item++))
                } catch (e: Exception) {
                    break
                }
            }
            InItView()
            // null_simple is shown only while the adapter has zero rows.
            if (messageAdapter.itemCount == 0) {
                null_simple.visibility = View.VISIBLE
            } else {
                null_simple.visibility = View.GONE
            }
        }
    }

    /**
     * Posts the count inside a CornerMarkerCode to EventBus subscribers.
     */
    private fun sendUnReadMessage(initialUnReadNumber: Int) {
        var cornerMarkerCode = CornerMarkerCode()
        cornerMarkerCode.unReadNumber = initialUnReadNumber
        EventBus.getDefault().post(cornerMarkerCode)
    }

}
