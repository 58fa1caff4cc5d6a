/*
 * Shows a paged list of comments for one source, built from a gateway comment endpoint and
 * rendered through DynamicAdapter. initialize registers for EventBus, attaches the adapter, reads
 * sourceId from the arguments and sends the first request. The response comes back through
 * handlerRespSuccess, matched by request code, and FormatJson turns each record into a DynamicBean
 * row. Each row then gets its own author request, which fills in avatar and nickname later and
 * redraws the adapter. Pull-to-refresh goes back to page 1, and an EventBus RecomCoursesListBean
 * switches to a new sourceId and reloads.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.DynamicAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DynamicBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.LoadNoMore
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.RecomCoursesListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.InputDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class CommentListFragment : BaseFragment2() {

    private var mCustomDialog: InputDialog? = null
    /**
     * Created the first time initialize touches it, so context!! requires the fragment to be
     * attached by then.
     */
    private val mAdapter by lazy { DynamicAdapter(context!!, ArrayList()) }
    private var sourceId = ""
    /**
     * handlerRespSuccess matches on this code, so it must stay distinct from the two codes below.
     */
    private val REQUSET_COMMENT = 12312132
    private val CommentCodeLoadMore = 12312133
    private val CommentCodeRefresh = 12312134
    /**
     * Pull-to-refresh resets this to 1; each request sends it together with pageSize (99 rows).
     */
    private var currentPage = 1
    private var pageSize = 99
    override fun initLayout(): Int = R.layout.comment_fragment

    override fun initialize() {
        // The guard stops a second initialize from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requireView().findViewById<RecyclerView>(R.id.CommentRecycle).adapter = mAdapter
        mCustomDialog = InputDialog(context!!, R.style.LJHAnimationDialog)
        // Without arguments the sourceId is empty, and the request is still sent with it.
        sourceId = if (arguments != null) arguments!!.getString("sourceId", "")!! else ""
        GetRequestComment(true)
        onclick()
    }

    private fun onclick() {
        requireView().findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setOnRefreshListener { layout ->
            requireView().findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishRefresh(2000)
            //下拉刷新功能
            currentPage = 1
            if (mAdapter.data.size > 0) {
                mAdapter.clear()
            }
            GetRequestComment(false)
        }
        // posReply is the adapter position, and the cast assumes the tapped row is a DynamicBean.
        mAdapter.setOnItemClickListener { posReply ->
            val bean = (mAdapter.data[posReply] as DynamicBean)
            mCustomDialog!!.posReply = posReply
            // The confirm callback only closes the dialog; the row's sourceType and sourcId go to
            // the dialog itself.
            mCustomDialog!!.setYesOnclickListener(bean.sourceType, bean.sourcId) { mCustomDialog!!.dismiss() }
            mCustomDialog!!.setNoOnclickListener { mCustomDialog!!.dismiss() }
            mCustomDialog!!.show()
        }
    }

    private fun GetRequestComment(boolean: Boolean) {
        if (boolean) {
            // Empties the backing list without notifying the adapter; setNewData later replaces
            // the shown rows.
            mAdapter.data.clear()
        }
        val map = HashMap<String, String>()
        map["commentType"] = "commonComment"
        map["commentSourceType"] = "lecture"
        map["commentSourceId"] = sourceId
        map["detail"] = "true"
        map["detailCount"] = "2"
        map["detailLike"] = "true"
        map["relyDetailLike"] = "false"
        map["currentPage"] = currentPage.toString()
        map["currentUser"] = "false"
        map["pageSize"] = pageSize.toString()
        // The code passed here is the one handlerRespSuccess compares against.
        GETParams(
            context,
            REQUSET_COMMENT,
            "https://gateway.example/cswx-api/v3/api/acl/user/comment/view",
            REQUSET_COMMENT,
            map,
            false
        )
    }

    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == REQUSET_COMMENT) {
            // The body's "object" field is a JSON text whose "records" field holds the comment
            // array.
            val objectString = JSONObject(response).getString("object")
            FormatJson(objectString, reqcode)
        } else if (reqcode == CommentCodeLoadMore) {
            val objectString = JSONObject(response).getString("object")
            FormatJson(objectString, reqcode)
        } else if (reqcode == CommentCodeRefresh) {
            val objectString = JSONObject(response).getString("object")
            FormatJson(objectString, reqcode)
        }
    }

    private fun FormatJson(json: String, reqcode: Int) {
        val jsonObject = JSONObject(json)
        val object_string = jsonObject.getString("records")
        val array = JSONArray(object_string)
        // This is the last index: an empty array gives -1, so 0..-1 runs no iterations.
        val length = array.length() - 1
        val list = ArrayList<DynamicBean>()
        for (i in 0..length) {
            val object1 = array.getJSONObject(i)
            val bean = DynamicBean()
            bean.viewType = mAdapter.Comment_Fabulous
            val authorId = object1.getString("authorId")
            bean.authorId = authorId
            bean.isComment = true
            bean.times = object1.getString("createTime")
            // Sends an asynchronous author lookup before the row is even listed; its callback
            // changes this same bean object afterwards.
            GetCreaterInfo(bean)
            bean.replyContent = object1.getString("content")
            // A JSON null sourceModel reads back as the text "null"; mineContent and sourcId then
            // stay unset.
            if (object1.getString("sourceModel") != null && object1.getString("sourceModel") != "null") {
                val jsonObject1 = JSONObject(object1.getString("sourceModel"))
                bean.mineContent = jsonObject1.getString("content")
                bean.sourcId = jsonObject1.getString("id")
            }
            bean.sourceType = object1.getString("commentSourceType")
            list.add(bean)
        }
        if (reqcode == REQUSET_COMMENT) {
            mAdapter.setNewData(list)
        } else if (reqcode == CommentCodeLoadMore) {
            mAdapter.LoadMore(list)
            requireView().findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishLoadMore()
            // Compares the raw records text, so only an exactly empty array counts as the end. The
            // no-more footer is added only when rows already exist, and further load-more is
            // turned off.
            if (object_string == "[]") {
                if (mAdapter.data.size > 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setEnableLoadMore(false)
                    val bean = DynamicBean()
                    bean.viewType = LoadNoMore().exactly
                    mAdapter.addItem(bean)
                }
            }
        } else if (reqcode == CommentCodeRefresh) {
            // This only hides the empty placeholder; nothing here shows it again for an empty
            // result.
            if (object_string != "[]") {
                requireView().findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.GONE
            }
            mAdapter.setNewData(list)
            // Turns load-more back on after an earlier end-of-list turned it off.
            requireView().findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setEnableLoadMore(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishRefresh()
        }
    }

    /**
     * 获取用户简单信息
     * @param item DynamicBean
     */
    private fun GetCreaterInfo(item: DynamicBean) {
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/sys/user/detail/simple/" + item.authorId).execute(object :
            StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                when {
                    // Any code other than CODE_10402 is handled as a normal reply. CODE_10402 goes
                    // to the else branch, which logs an expired-token message and repeats the
                    // request for the same item.
                    JSONObject(response!!.body()).getString("code").toInt() != OkGoExpandUtils.CODE_10402 -> {
                        // An author with a null object is skipped, so that row keeps no avatar or
                        // name.
                        if (JSONObject(response.body()).getString("object") != null && JSONObject(response.body()).getString("object") != "null") {
                            val jsonObject = JSONObject(JSONObject(response.body()).getString("object"))
                            var header = jsonObject.getString("headerUrl")
                            // When HeaderToP.judgeHeader rejects headerUrl, IMG_HOST is put in
                            // front of it.
                            if (!HeaderToP.judgeHeader(jsonObject.getString("headerUrl"))) {
                                header = HttpConstant.IMG_HOST + jsonObject.getString("headerUrl")
                            }
                            item.userImg = header
                            item.userInfoName = jsonObject.getString("nickname")
                            // The whole list is redrawn because the bean's position is not tracked
                            // here.
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                    else -> {
                        OkGoExpandUtils.Print_Log("GET", "GET\ncode:------>>>获取用户信息", true, "\n请求token码发生失效，已重新请求")
                        GetCreaterInfo(item)
                    }
                }
            }
        })
    }


    companion object {
        /**
         * Stores sourceId in the arguments, where initialize reads it under the same key.
         */
        fun newInstance(sourceId: String): CommentListFragment {
            val fragment = CommentListFragment()
            fragment.arguments = Bundle().apply {
                putString("sourceId", sourceId)
            }
            return fragment
        }
    }

    /**
     * Delivered on the main thread, so it can touch the adapter directly; currentPage is not reset
     * before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bean: RecomCoursesListBean) {
        sourceId = bean.id
        GetRequestComment(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in initialize.
        EventBus.getDefault().unregister(this)
    }

}
