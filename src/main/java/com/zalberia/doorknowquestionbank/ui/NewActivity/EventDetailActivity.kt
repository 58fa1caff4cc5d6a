/*
 * Shows one dynamic post with its paged comment list and a bottom bar for commenting, replying and
 * liking. The post arrives as a sticky EventBus DiscoverNewBean and becomes the only item of the
 * top adapter. Auto-refresh calls getComment, whose response reaches initData, and initData then
 * sends per-comment requests for author details and up to three reply rows. Sending text goes
 * through callback(), which reads the shared type and position fields set by CallBackComment to
 * choose between a comment on the post and a reply to a comment. Responses are routed by request
 * code in the two handlerRespSuccess overloads.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.bus_comment_detail
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SoftKeyboardUtil
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.event_detail_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

//动态/话题详情
class EventDetailActivity : BaseCompatActivity(), View.OnClickListener, OnRefreshListener,
    OnLoadMoreListener {
    /**
     * Set only by topbody, and initialize, callback and getComment dereference it with !!, so the
     * sticky DiscoverNewBean must already have been delivered when initialize runs.
     */
    private var Diynamicbean: DiscoverNewBean? = null
    private var IsFabulous = false
    /**
     * Copies of the bean's isShowMore and isFirst flags, taken in initialize and written back in
     * onDestroy.
     */
    private var IsShowMore = false
    private var IsFirst = false
    override fun initialize() {
        IsShowMore = Diynamicbean!!.isShowMore
        IsFirst = Diynamicbean!!.isFirst
        // The bean is the same object the sender posted, so the flags are cleared only while this
        // screen shows it and are restored in onDestroy.
        Diynamicbean!!.isShowMore = false
        Diynamicbean!!.isFirst = false
        tAdapter.addItem(Diynamicbean)
        initView()
        // Triggers onRefresh, which loads page 1 of the comments.
        srl_event.autoRefresh()
    }


    override fun onDestroy() {
        super.onDestroy()
        Diynamicbean!!.isShowMore = IsShowMore
        Diynamicbean!!.isFirst = IsFirst
    }

    /**
     * Sticky delivery hands over the last posted DiscoverNewBean; only the first one received is
     * kept, so a later sticky post cannot swap the post shown here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun topbody(bean: DiscoverNewBean) {
        if (Diynamicbean != null) {
            return
        }
        Diynamicbean = bean
    }

    override fun initLayout(): Int {
        return R.layout.event_detail_activity
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    /**
     * Mode for the next send: 0 comments on the post, 1 replies to the comment at position. It
     * goes back to 0 after a reply succeeds or on a drag with an empty input.
     */
    private var type = 0 // 0发送评论 1回复评论
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Any drag hides the keyboard, and an empty input also drops reply mode, so a
            // half-started reply turns back into a plain comment.
            MotionEvent.ACTION_MOVE -> {
                SoftKeyboardUtil.hide(this)
                if (ed_bottom.text.toString().isEmpty()) {
                    ed_bottom.hint = "写评论"
                    type = 0
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initView() {
        iv_back.setOnClickListener(this)
        tv_title.text = "动态详情"
        rv_top.adapter = tAdapter
        rv_comment.adapter = bAdapter
        srl_event.setOnRefreshListener(this)
        srl_event.setOnLoadMoreListener(this)
        iv_fabulous.setOnClickListener(this)
        ivShare.setOnClickListener(this)
        // Wires the input, like area, share icon and send button to the bottom bar; the
        // clickCallback from callback() runs when text is sent.
        CommentBottomView.ViewInput(
            this,
            callback(),
            ed_bottom,
            fl_fabulous,
            ivShare,
            bt_send
        )
        // The post is item 0 of tAdapter, because initialize adds only that bean, so its like flag
        // and count drive the bar.
        CommentBottomView.Fabulous(
            iv_fabulous,
            tv_CommentNum,
            tAdapter.getItem(0).IsLike,
            tAdapter.getItem(0).fabulous
        )
        bAdapter.setOnItemClickListener(bAdapterOnItemclick())
        bAdapter.setOnChildClickListener(bAdapterOnChildclick())
        //回复
        bAdapter.setSecondItemClickListener(bAdapterSecondclick())
        tAdapter.setOnChildClickListener(tdapterOnchildClick())
        // Redraws the bottom like state whenever the top adapter calls focus, keeping the bar in
        // step with the post item.
        tAdapter.setOnfocusListener(object : DiscoverChildAdapter.OnfocusListener {
            override fun focus(pos: Int) {
                CommentBottomView.Fabulous(
                    iv_fabulous,
                    tv_CommentNum,
                    tAdapter.getItem(0).IsLike,
                    tAdapter.getItem(0).fabulous
                )
            }
        })
    }

    private fun tdapterOnchildClick(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { view, i ->
            when (view.id) {
                R.id.iv_header -> {
                    //跳转到用户详情
                    UserDetailActivity.start(this, tAdapter.getItem(i).authorId)
                }

            }
        }
    }


    /**
     * Adapter index of the comment being replied to. It stays -1 until CallBackComment sets it and
     * is read by callback and by the 130001 reply branch.
     */
    private var position = -1

    private fun bAdapterSecondclick(): HomeAdapter.OnSecondItemClickListener {
        return object : HomeAdapter.OnSecondItemClickListener {
            /**
             * Opens the detail screen for the comment at pos, posting its model sticky before the
             * screen is started.
             */
            override fun click(pos: Int, position: Int, any: Any) {
                //点击条话条评论
                var item = bAdapter.getItem(pos)
                var bean = bus_comment_detail()
                bean.model = item
                EventBus.getDefault().postSticky(bean)
                CommentDetailsActivity.start(this@EventDetailActivity, item.commentId)
            }
        }
    }

    private fun bAdapterOnItemclick(): BaseAdapter.OnItemClickListener {
        return BaseAdapter.OnItemClickListener { i ->
            //点击条话条评论
            var item = bAdapter.getItem(i) as Homemodel
            var bean = bus_comment_detail()
            bean.model = item
            EventBus.getDefault().postSticky(bean)
            CommentDetailsActivity.start(this, bAdapter.getItem(i).commentId)
        }
    }

    private fun bAdapterOnChildclick(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { view, i ->
            when (view.id) {
                R.id.iv_header -> {
                    //跳转到用户详情
                    UserDetailActivity.start(this, bAdapter.getItem(i).authorId)
                }
                // Switches the bottom input to reply mode for this comment.
                R.id.visible -> {
                    //评论
                    CallBackComment(i)
                }
                R.id.ll_callback -> {
                    //点击条话条评论
                    var item = bAdapter.getItem(i) as Homemodel
                    var bean = bus_comment_detail()
                    bean.model = item
                    EventBus.getDefault().postSticky(bean)
                    CommentDetailsActivity.start(this, bAdapter.getItem(i).commentId)
                }
            }
        }
    }

    //回复评论
    private fun CallBackComment(position: Int) {
        // The reply mode and target index are stored here and used when the text is sent.
        type = 1
        this.position = position
        CommentBottomView.showSoftInputFromWindow(this, ed_bottom)
        ed_bottom.hint = "回复@" + bAdapter.getItem(position).commentName
    }

    private fun callback(): clickCallback {
        // The lambda receives the sent text. Type 0 gives infoSourceId = the post's dynamicId with
        // SOURCE_TYPE_DYNAMIC, while type 1 with position 3 gives the commentId of comment 3 with
        // SOURCE_TYPE_COMMENT.
        return clickCallback {
            var jsonObject = JsonObject();
            jsonObject.addProperty(
                "infoSourceId",
                if (type == 0) Diynamicbean!!.dynamicId else bAdapter.getItem(position).commentId
            )
            jsonObject.addProperty(
                "infoSourceType",
                if (type == 0) "SOURCE_TYPE_DYNAMIC" else "SOURCE_TYPE_COMMENT"
            )
            jsonObject.addProperty("content", it.toString())
            SoftKeyboardUtil.hide(this)
            // The response returns under code 130001. type keeps its value until then, and that
            // value tells the handler whether to add a new comment or a reply.
            postJson(
                "https://service.example/social/v3/info/comment/add",
                jsonObject.toString(),
                "",
                130001
            )
            // Only the hint is reset here; type is cleared by the 130001 handler.
            ed_bottom.hint = "写评论"
        }
    }

    /**
     * Holds only the post bean added in initialize.
     */
    private val tAdapter: DiscoverChildAdapter by lazy {
        DiscoverChildAdapter(
            this,
            mutableListOf()
        )
    }

    private val bAdapter: HomeAdapter by lazy {
        HomeAdapter(
            this,
            mutableListOf()
        )
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }

            // The flag and count change locally before the request is sent. For example, a liked
            // post with fabulous 5 becomes unliked with 4, and the body's boolean matches the new
            // state.
            R.id.iv_fabulous -> {
                //动态点赞
                tAdapter.getItem(0).IsLike = !tAdapter.getItem(0).IsLike
                var jsonObject: JsonObject
                if (tAdapter.getItem(0).IsLike) {
                    tAdapter.getItem(0).fabulous += 1
                    jsonObject = CommentBottomView.Fabulou(
                        "SOURCE_TYPE_DYNAMIC",
                        tAdapter.getItem(0).dynamicId,
                        true
                    )
                } else {
                    tAdapter.getItem(0).fabulous -= 1
                    jsonObject = CommentBottomView.Fabulou(
                        "SOURCE_TYPE_DYNAMIC",
                        tAdapter.getItem(0).dynamicId,
                        false
                    )
                }
                CommentBottomView.Fabulous(
                    iv_fabulous, tv_CommentNum,
                    tAdapter.getItem(0).IsLike,
                    tAdapter.getItem(0).fabulous
                )
                postJson(
                    "https://service.example/social/v3/info/like/add",
                    jsonObject.toString(),
                    "",
                    130002
                )
                // Redraws the post item so it shows the new like state.
                tAdapter.notifyDataSetChanged()
            }

            R.id.ivShare -> {
                //分享
                CommentBottomView.IvShare(this, "")
            }

        }
    }

    override fun
            onRefresh(refreshLayout: RefreshLayout) {
        // finishRefresh(1000) ends the header animation after a 1000 ms delay. The list is cleared
        // and paging restarts at 1, so the next page fills an empty list.
        srl_event.closeHeaderOrFooter()
        srl_event.finishRefresh(1000)
        bAdapter.clear()
        currentPage = 1
        getComment()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        srl_event.closeHeaderOrFooter()
        srl_event.finishLoadMore(1000)
        // Advances the page; initData appends the result through LoadMore.
        currentPage++
        getComment()
    }

    private var FabulousNum = 18
    private var currentPage = 1
    /**
     * Page size sent with every request for the post's comments.
     */
    private var pageSize = 6
    private fun getComment() {
        //获取评论的封装
        var jsonObject = JsonObject()
        jsonObject.addProperty("infoSourceType", "SOURCE_TYPE_DYNAMIC")
        jsonObject.addProperty("infoSourceId", Diynamicbean!!.dynamicId)
        jsonObject.addProperty("current", currentPage)
        jsonObject.addProperty("size", pageSize)
        postJson(
            "https://service.example/social/v3/info/comment/pageForExt",
            jsonObject.toString(),
            "",
            130000
        )
    }

    /**
     * Overload for requests sent with a callback. Code 5000 parses the data field as a UserBean,
     * and code 130000 forwards the data object only when it has at least one key.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            5000 -> {
                //获取用户详情
                var userBean: UserBean =
                    Gson().fromJson(JSONObject(response).getString("data"), UserBean::class.java)
                callback.onClick(userBean)
            }

            130000 -> {
                //获取评论
                LogUtils.i("CommentCall", response)
                var jsonObject = JSONObject(response).getJSONObject("data")
                if (jsonObject.length() > 0) {
                    callback.onClick(jsonObject)
                }
            }
        }
    }

    /**
     * Overload without a callback. Here 130000 is a page of the post's comments, and 130001 is the
     * result of a send from callback().
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)

        when (reqcode) {
            130000 -> {
                Log.d("RequestCode", response)
                //获取评论
                var jsonObject = JSONObject(response).getJSONObject("data")
                val jsonArray = jsonObject.getJSONArray("records")
                initData(jsonArray)
            }

            130001 -> {
                var jsonObject = JSONObject(response).getJSONObject("data")
                // A new top-level comment is built from the response and local profile values,
                // then inserted at the top of the list.
                if (type == 0) {
                    ToastTool.show("评论成功")
                    Log.d("RequestCode", response)
                    //话题、动态评论
                    var homemodel = Homemodel()
                    homemodel.viewType = 4
                    homemodel.commentId = jsonObject.getString("id")
                    homemodel.commentHeader = SpTool.getHeadPortrait()
                    homemodel.authorId = SpTool.getUserId()
                    homemodel.commentFabulous = 0
                    homemodel.commentIsFabulous = false
                    homemodel.commentTime = TimeUtils.getNowString()
                    homemodel.commentName = SpTool.getNickname()
                    homemodel.commentContent = jsonObject.getString("content")
                    bAdapter.addItem(0, homemodel)
                    rv_comment.smoothScrollToPosition(0)
                } else {
                    // Reply mode ends once the reply is confirmed.
                    type = 0
                    ToastTool.show("回复成功")
                    //给评论添加回复
                    var bean: Homemodel = bAdapter.getItem(position)
                    var listall: ArrayList<Homemodel> = ArrayList()
                    if (bean.callBackList == null) {
                        bean.callBackList = listall
                    } else {
                        listall = bean.callBackList!!
                    }
                    // callBackList holds up to two reply rows and, at index 2, a row whose
                    // commentNumber is the total. Sizes 0 and 1 just append. At size 2, a count
                    // row of 3 is appended and the new reply replaces index 0, so [a, b] becomes
                    // [new, b, count 3]. At larger sizes, index 0 is replaced and the count row
                    // goes up by one.
                    when (bean.callBackList!!.size) {
                        0 -> {
                            var homemodel = Homemodel()
                            homemodel.viewType = 5
                            homemodel.commentTime = jsonObject.getString("createTime")
                            homemodel.content = jsonObject.getString("content")
                            homemodel.landlordName = SpTool.getNickname()
                            homemodel.childAuthorId = jsonObject.getString("author")
                            listall.add(homemodel)
                        }
                        1 -> {
                            //只有一条
                            var homemodel = Homemodel()
                            homemodel.viewType = 5
                            homemodel.commentTime = jsonObject.getString("createTime")
                            homemodel.content = jsonObject.getString("content")
                            homemodel.landlordName = SpTool.getNickname()
                            homemodel.childAuthorId = jsonObject.getString("author")
                            listall.add(homemodel)

                        }
                        2 -> {
                            //只有二条
                            var homemodel1 = Homemodel()
                            homemodel1.viewType = 5
                            homemodel1.commentNumber = 3
                            listall.add(homemodel1)
                            var homemodel = Homemodel()
                            homemodel.viewType = 5
                            homemodel.commentTime = jsonObject.getString("createTime")
                            homemodel.content = jsonObject.getString("content")
                            homemodel.landlordName = SpTool.getNickname()
                            homemodel.childAuthorId = jsonObject.getString("author")
                            listall[0] = homemodel
                        }

                        else -> {
                            //有三条
                            var homemodel = Homemodel()
                            homemodel.viewType = 5
                            homemodel.commentTime = jsonObject.getString("createTime")
                            homemodel.content = jsonObject.getString("content")
                            homemodel.landlordName = SpTool.getNickname()
                            homemodel.childAuthorId = jsonObject.getString("author")
                            listall[0] = homemodel
                            var homemodel_2 =
                                bAdapter.getItem(position).callBackList!![2]
                            homemodel_2.commentNumber += 1
                        }
                    }
                    // Redraws the row whose reply list changed.
                    bAdapter.notifyItemChanged(position)
                }

            }
        }
    }

    /**
     * Turns one page of records into viewType 4 rows with a placeholder name and appends them.
     * Author details and reply previews are then filled in by extra requests.
     */
    private fun initData(jsonArray: JSONArray) {
        tv_commentBar.visibility = View.VISIBLE
        //话题、动态评论
        var lists = mutableListOf<Homemodel>()
        for (index in 0..jsonArray.length() - 1) {
            var itemJson = jsonArray.getJSONObject(index)
            var comment = Homemodel()
            comment.viewType = 4
            comment.commentId = itemJson.getString("id")
            comment.commentContent = itemJson.getString("content")
            comment.commentIsFabulous = itemJson.getBoolean("flag")
            // A missing or non-numeric likeupNum counts as 0 likes.
            comment.commentFabulous = try {
                itemJson.getInt("likeupNum")
            } catch (ex: java.lang.Exception) {
                0
            }
            comment.commentTime = itemJson.getString("createTime")
            comment.commentName = "示例学员"
            comment.authorId = itemJson.getString("author")
            lists.add(comment);
        }
        bAdapter.LoadMore(lists)
        // Walks every row in the adapter, not only the new page, so each load requests author
        // details again for older rows. The empty-header check keeps rows that are already filled
        // from being rewritten.
        for (index in 0..bAdapter.data.size - 1) {
            val item = bAdapter.getItem(index)
            get(
                "https://service.example/user/v1/member/query/details/" + item.authorId,
                hashMapOf(), "", 5000,

                clickCallback {
                    //获取用户详情
                    var user: UserBean = it as UserBean
                    //判断是否有值,防止出现重复加载评论用户的详情
                    if (item.commentHeader.isNullOrEmpty()) {
                        item.commentName = user.nickName ?: item.commentName
                        item.commentHeader = user.headImgUrl ?: item.commentHeader
                        item.authorId = user.id ?: item.authorId
                        bAdapter.notifyItemChanged(index)
                    }

                })
            // Only rows with no replies yet request a reply preview, asking for the first page of
            // 3.
            if (item.callBackList == null || item.callBackList!!.isEmpty()) {
                //获取评论信息
                var jsonCall = JsonObject()
                jsonCall.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
                jsonCall.addProperty("infoSourceId", item.commentId)
                jsonCall.addProperty("current", 1)
                jsonCall.addProperty("size", 3)
                postJson(
                    "https://service.example/social/v3/info/comment/pageForExt",
                    jsonCall.toString(),
                    "",
                    130000,
                    clickCallback {
                        //回复评论设置
                        var jsoncallback = it as JSONObject
                        var jsonArray: JSONArray = jsoncallback.getJSONArray("records")
                        var list = ArrayList<Homemodel>()
                        //判断长度
                        val count = if (jsonArray.length() <= 2) {
                            // count is the last index to visit. 0 records gives -1 and an empty
                            // loop, 1 or 2 records give 0 or 1, and more than 2 give 2, where the
                            // third slot becomes the total row instead of a reply. For example, 5
                            // records with total 5 give two reply rows and a count row of 5.
                            jsonArray.length() - 1
                        } else {
                            2
                        }
                        for (index in 0..count) {      //子评论

                            var itemJson = jsonArray.getJSONObject(index)
                            var bean = Homemodel()
                            bean.viewType = 51
                            //2 表示第三个位置 是总评论数
                            if (index == 2) {
                                bean.commentNumber = jsoncallback.getInt("total")
                                list.add(bean)
                                break
                            }

                            bean.commentTime = itemJson.getString("createTime")
                            bean.content = itemJson.getString("content")
                            bean.landlordName = "示例学员"
                            bean.childAuthorId = itemJson.getString("author")
                            list.add(bean)
                        }
                        // The row keeps its previous reply list when the preview came back empty.
                        if (list.size > 0) {
                            item.callBackList = list
                            bAdapter.notifyItemChanged(index)
                        }
                        //这里设置完赋值，在获取详情
                        if (list.size > 0) {
                            // Only the first two slots are replies; index 2 is the count row and
                            // has no author to look up.
                            for (index_back in 0..list.size - 1) {
                                if (index_back == 2) {
                                    break
                                }
                                //回复评论设置
                                get(
                                    "https://service.example/user/v1/member/query/details/" + list[index_back].childAuthorId,
                                    hashMapOf(), "", 5000,

                                    clickCallback {
                                        //获取用户详情
                                        var user: UserBean = it as UserBean
                                        // index_back is captured per iteration, so each response
                                        // renames the reply row it was requested for.
                                        with(item.callBackList!![index_back]) {
                                            landlordName = user.nickName ?: landlordName
                                        }
                                        bAdapter.notifyItemChanged(index)
                                    })
                            }
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Starts the screen without extras, so the post to show must already be posted sticky as a
         * DiscoverNewBean. NEW_TASK allows the start from a context that is not an activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, EventDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
