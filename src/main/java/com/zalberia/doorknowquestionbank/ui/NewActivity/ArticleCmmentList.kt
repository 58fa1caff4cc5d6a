/*
 * Shows the paged comments of one question or article, identified by the id and sourceType extras,
 * and lets the user open a comment, visit its author or reply to it. Pages of top-level comments
 * come from initdata through getComment and the three-argument handlerRespSuccess, which turns
 * each response code into a parsed value for the waiting callback. Every loaded comment then
 * triggers an author lookup and, if it has no reply preview yet, a request for its first replies.
 * Submitting reply text posts with code 130001, and the two-argument handlerRespSuccess merges the
 * result into the list. The type and position fields carry the reply target from the click handler
 * to that response, so they are set before the post is sent.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.bus_comment_detail
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.SoftKeyboardUtil
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.commentlist.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class ArticleCmmentList : BaseCompatActivity() {

    /**
     * Starts with an empty list; rows of viewType 4 are top-level comments, and each row's
     * callBackList holds its reply preview.
     */
    private val mAdapter: HomeAdapter by lazy { HomeAdapter(this, ArrayList()) }

    /**
     * Id of the question or article whose comments are listed, read once from the launch intent
     * and sent as infoSourceId for the page request and for top-level comments.
     */
    private val id: String? by lazy { intent.getStringExtra("id") }
    /** The source type of the comments listed here: a question's or an article's. */
    private val sourceType: String? by lazy { intent.getStringExtra("sourceType") }
    /**
     * 1-based page number sent as current; reset to 1 on refresh and advanced before each
     * load-more request.
     */
    private var currentPage = 1
    /**
     * Top-level comments per page; reply previews use their own size of 3.
     */
    private val pageSize = 5
    /**
     * 0 when the next 130001 response is a new top-level comment, 1 when it is a reply to the
     * comment at position; the reply button sets it to 1 and the reply branch of the handler sets
     * it back to 0.
     */
    private var type = 0
    /**
     * Adapter index of the comment being replied to; -1 until a reply is started, and read by the
     * handler when the reply response arrives.
     */
    private var position = -1
    override fun initialize() {
        rv_list.adapter = mAdapter
        tv_title.text = "全部评论"
        rv_list.layoutManager = LinearLayoutManager(this)
        srl_list.autoRefresh()
        // Both listeners end their indicator after a fixed 1000 ms, whenever the request returns;
        // load-more advances currentPage before initdata(1) so the next page is appended.
        srl_list.setOnLoadMoreListener { layout ->
            srl_list.finishLoadMore(1000)
            currentPage++
            initdata(1)
        }
        // Refresh goes back to page one, and initdata(0) replaces the adapter data instead of
        // appending to it.
        srl_list.setOnRefreshListener {
            srl_list.finishRefresh(1000)
            currentPage = 1
            initdata(0)
        }
        // Three routes open the same comment details screen: tapping a top-level row, tapping its
        // ll_callback child, or tapping a second-level item.
        mAdapter.onItemClickListener = onItemComment()
        mAdapter.onChildClickListener = onCommentChild()
        mAdapter.setSecondItemClickListener(onSecond())
    }
/**
 * Handles taps on second-level items by opening the details of the parent comment at pos; the
 * second index and the any argument are not used.
 */
private fun onSecond():HomeAdapter.OnSecondItemClickListener{
    return object :HomeAdapter.OnSecondItemClickListener{
        override fun click(pos: Int, position: Int, any: Any) {
            val commentModel =mAdapter.getItem(pos)
            val bus_comment_detail = bus_comment_detail()
            bus_comment_detail!!.model = commentModel
            // Posted as a sticky event so CommentDetailsActivity can still receive the row's model
            // when it registers after starting, which happens after this call returns.
            EventBus.getDefault().postSticky(bus_comment_detail)
            CommentDetailsActivity.start(
                this@ArticleCmmentList,
                mAdapter.getItem(pos).commentId
            )
        }

    }
}

    /**
     * Dispatches clicks on child views inside a comment row by view id: the avatar, the reply
     * button and the reply area.
     */
    private fun onCommentChild(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { v, pos: Int ->
            when (v!!.id) {
                //点击头像进入个人主页
                R.id.iv_header ->
                    UserDetailActivity.start(
                        this,//点击评论区头像
                        mAdapter.getItem(pos).authorId
                    )
                R.id.visible -> {
                    // The target is stored before any dialog opens because the reply's response
                    // arrives later in handlerRespSuccess, which has no other way to know which
                    // row was replied to.
                    type = 1
                    position = pos
                    CommentBottomView.CheckTypeDialog(
                        this@ArticleCmmentList,
                        mAdapter.getItem(pos)
                    ) {
                        //点击回复弹框
                        CommentBottomView.inputDialog(
                            this@ArticleCmmentList,
                            ""
                        ) {
                            // The target is chosen from the type field when the text is submitted:
                            // with type 1 the reply goes to the comment's own id under
                            // SOURCE_TYPE_COMMENT, with type 0 to the listed question or article.
                            val jsonObject = JsonObject()
                            jsonObject.addProperty(
                                "infoSourceId",
                                if (type == 0) {
                                    this.id
                                } else {
                                    mAdapter.getItem(pos).commentId

                                }
                            )
                            jsonObject.addProperty(
                                "infoSourceType",
                                if (type == 0) {
                                    sourceType
                                } else {
                                    "SOURCE_TYPE_COMMENT"
                                }
                            )
                            jsonObject.addProperty("content", it.toString())
                            val notes = jsonObject.toString()
                            // The keyboard is hidden before the request is sent; 130001 is the
                            // code the two-argument handlerRespSuccess matches when the result
                            // comes back.
                            SoftKeyboardUtil.hide(this)
                            postJson(
                                "https://api.example/social/v3/info/comment/add",
                                notes,
                                "",
                                130001
                            )
                        }
                    }

                }
                R.id.ll_callback -> {
                    val commentModel =mAdapter.getItem(pos)
                    val bus_comment_detail = bus_comment_detail()
                    bus_comment_detail!!.model = commentModel
                    EventBus.getDefault().postSticky(bus_comment_detail)
                    CommentDetailsActivity.start(
                        this,
                        mAdapter.getItem(pos).commentId
                    )
                }
            }
        }
    }

    /**
     * Merges a submitted comment or reply into the list without reloading it; the response's data
     * object supplies the server id, content, author and time.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == 130001) {
            val jsonObject = JSONObject(response).getJSONObject("data")
            // New top-level comment: the row is built from the locally stored user id, nickname
            // and avatar, with zero likes and the current time, not from a refetch.
            if (type == 0) {
//第一次回复为空
                if (mAdapter.size == 0) {
//加入上面的那个bar
                    tv_bar.visibility = View.VISIBLE
                }
                ToastTool.show("评论成功")
                Log.d("RequestCode", response)
                val homemodel = Homemodel()
                homemodel.viewType = 4
                homemodel.commentId = jsonObject.getString("id")
                homemodel.authorId = SpTool.getUserId()
                homemodel.commentHeader = SpTool.getHeadPortrait()
                homemodel.commentFabulous = 0
                homemodel.commentIsFabulous = false
                homemodel.commentTime = TimeUtils.getNowString()
                homemodel.commentName = SpTool.getNickname()
                homemodel.commentContent = jsonObject.getString("content")
                // The new comment is inserted as the first row; on an empty list it is appended.
                if (mAdapter.size > 0) {
                    mAdapter.data.add(0, homemodel)
                    mAdapter.notifyItemInserted(0)
                } else {
                    mAdapter.addItem(homemodel)
                }
                rv_article_comment.smoothScrollToPosition(0)
            } else {
                // Reset first so the next submission defaults to a top-level comment again.
                type = 0
                ToastTool.show("回复成功")

                val commentModel =
                    mAdapter.getItem(position)
                val callList = ArrayList<Homemodel>()
                // A row loaded without a reply preview gets an empty list here so the size switch
                // below can run.
                if (commentModel.callBackList == null) commentModel.callBackList = callList

                // The preview holds at most two replies plus, in slot 2, a row that only carries
                // the total count; the current size decides how the new reply fits in.
                when (commentModel.callBackList!!.size) {
                    // With zero or one shown reply the new reply is simply appended, e.g. [A]
                    // becomes [A, new].
                    0 -> {
                        val item = Homemodel()
                        item.viewType = 5
                        item!!.commentTime = jsonObject.getString("createTime")
                        item.content = jsonObject.getString("content")
                        item.landlordName = SpTool.getNickname()
                        item.childAuthorId = jsonObject.getString("author")
                        commentModel.callBackList!!.add(item)
                    }

                    1 -> {
                        val item = Homemodel()
                        item.viewType = 5
                        item!!.commentTime = jsonObject.getString("createTime")
                        item.content = jsonObject.getString("content")
                        item.landlordName = SpTool.getNickname()
                        item.childAuthorId = jsonObject.getString("author")
                        commentModel.callBackList!!.add(item)
                    }
                    // With two shown replies a count row starting at 3 is appended as slot 2 and
                    // the new reply replaces slot 0, e.g. [A, B] becomes [new, B, count 3].
                    2 -> {
                        val item = Homemodel()
                        item.viewType = 5
                        item.commentNumber = 3
                        callList.add(item)
                        commentModel.callBackList!!.add(item)
                        val homemodel1 = Homemodel()
                        homemodel1!!.commentTime = jsonObject.getString("createTime")
                        homemodel1.content = jsonObject.getString("content")
                        homemodel1.landlordName = SpTool.getNickname()
                        homemodel1.childAuthorId = jsonObject.getString("author")
                        commentModel.callBackList!![0] = homemodel1
                    }
                    else -> {
                        // With a full preview the new reply replaces slot 0 and the count in slot
                        // 2 goes up by one, e.g. [A, B, count 5] becomes [new, B, count 6].
                        val item = Homemodel()
                        item!!.commentTime = jsonObject.getString("createTime")
                        item.content = jsonObject.getString("content")
                        item.landlordName = SpTool.getNickname()
                        item.childAuthorId = jsonObject.getString("author")
                        commentModel.callBackList!![0] = item
                        mAdapter.getItem(position).callBackList!![2].commentNumber++
                    }
                }
                // One notify for the parent row redraws its whole reply preview.
                mAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Parses each response by request code into the value the waiting callback casts to: a
     * JSONArray of records for 100, a UserBean for 5000, and the data JSONObject for 130000 and
     * 130001; other codes reach no callback here.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            100 -> {
                Log.d("RequestCode", response)
                callback.onClick(JSONObject(response).getJSONObject("data").getJSONArray("records"))
            }
            5000//获取评论作者用户信息
            -> callback.onClick(
                Gson().fromJson(
                    JSONObject(response).getString("data"),
                    UserBean::class.java
                )
            )
            130000 -> {
                Log.d("RequestCode", response)
                callback.onClick(JSONObject(response).getJSONObject("data"))
            }
            130001 -> callback.onClick(
                JSONObject(response).getJSONObject("data")
            )
        }
    }

    /**
     * Only rows of viewType 4, the top-level comments, react to a tap; any other view type is
     * ignored.
     */
    private fun onItemComment(): BaseAdapter.OnItemClickListener {
        return BaseAdapter.OnItemClickListener { pos ->
            when (mAdapter.getItem(pos).viewType) {
                4 -> {
                    val commentModel =mAdapter.getItem(pos)
                    val bus_comment_detail = bus_comment_detail()
                    bus_comment_detail!!.model = commentModel
                    EventBus.getDefault().postSticky(bus_comment_detail)
                    CommentDetailsActivity.start(
                        this,
                        mAdapter.getItem(pos).commentId
                    )
                }
            }
        }
    }

    /**
     * Requests one page of top-level comments for the current id and sourceType with code 100, so
     * the callback receives the records array.
     */
    private fun getComment(clickback: clickCallback) {
        val paramsAdd = JsonObject()
        paramsAdd.addProperty("infoSourceType", sourceType)
        paramsAdd.addProperty("infoSourceId", id)
        paramsAdd.addProperty("current", currentPage)
        paramsAdd.addProperty("size", pageSize)
        val notes = paramsAdd.toString()
        postJson(
            "https://api.example/social/v3/info/comment/pageForExt",
            notes,
            "",
            100,
            clickback
        )
    }


    override fun initLayout(): Int {
        return R.layout.commentlist
    }

    companion object {
        /**
         * Launches the list for one question or article id; sourceType defaults to
         * SOURCE_TYPE_QUESTION when the caller passes none.
         */
        fun start(context: Context, Id: String, sourceType: String = "SOURCE_TYPE_QUESTION") {
            val starter = Intent(context, ArticleCmmentList::class.java).apply {
                putExtra("id", Id)
                putExtra("sourceType", sourceType)
            }
            context.startActivity(starter)
        }
    }

    /**
     * The parameter type hides the field of the same name and is 0 to replace the list or 1 to
     * append. After the rows are set, every row in the adapter, not only the new page, gets an
     * author lookup and, when its reply preview is empty, a reply request.
     */
    private fun initdata(type: Int) {
        getComment(
            clickCallback { clickback ->
                val commentRecords = clickback as JSONArray
                    val list = ArrayList<Homemodel>()
                    for (i in 0 until commentRecords.length()) {
                        val jaso = commentRecords.getJSONObject(i)
                        val item = Homemodel()
                        item.viewType = 4
                        item.commentId = jaso.getString("id")
                        item.commentContent = jaso.getString("content")
                        item.commentIsFabulous = jaso.getBoolean("flag")
                        // A missing or non-numeric likeupNum counts as zero likes instead of
                        // failing the whole page.
                        item.commentFabulous = try {
                            jaso.getInt("likeupNum")
                        } catch (e: Exception) {
                            0
                        }
                        item.commentTime = jaso.getString("createTime")
                        // A fixed placeholder name is shown until the author lookup below replaces
                        // it.
                        item.commentName = "示例学员"
                        item.authorId = jaso.getString("author")
                        list.add(item)
                    }
                when (type) {
                    0 -> mAdapter.setNewData(list)
                    1 -> mAdapter.LoadMore(list)
                }
                // Each callback captures its own index and commentModel, so responses arriving in
                // any order update the row they were requested for.
                for (index in 0 until mAdapter.data.size) {
//每个评论的用户名字
                    val commentModel =
                        mAdapter.getItem(index)
                    get(
                        "https://api.example/user/v1/member/query/details/" + commentModel.authorId,
                        HashMap(),
                        "",
                        5000,
                        clickCallback { userinfo ->
                            val userinfoModel = userinfo as UserBean
                            // Rows that already have an avatar, such as ones filled by an earlier
                            // lookup or added locally after posting, are left unchanged; null
                            // fields from the lookup keep the current values.
                            if (commentModel.commentHeader.isNullOrEmpty()) {
                                commentModel.commentName = userinfoModel.nickName ?: commentModel.commentName
                                commentModel.commentHeader = userinfoModel.headImgUrl ?: commentModel.commentHeader
                                commentModel.authorId = userinfoModel.id ?: commentModel.authorId
                                mAdapter.notifyItemChanged(index)
                            }
                        }
                    )
//二刷回复
                    if (commentModel.callBackList.isNullOrEmpty()) {
                        val paramsAdd = JsonObject()
                        paramsAdd.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
                        paramsAdd.addProperty("infoSourceId", commentModel.commentId)
                        paramsAdd.addProperty("current", 1)
                        paramsAdd.addProperty("size", 3)
                        val notes = paramsAdd.toString()
                        postJson(
                            "https://api.example/social/v3/info/comment/pageForExt",
                            notes,
                            "",
                            130000,
                            clickCallback { cmlist ->
                                val cmdata = cmlist as JSONObject
                                val packtdata = cmdata.getJSONArray("records")
                                val list2 = ArrayList<Homemodel>()
                                // number is the last index to build: 2 when there are three or
                                // more records, else length minus one, e.g. 2 records give 0..1
                                // and none give an empty range that leaves the preview unset.
                                val number = when (packtdata.length()) {
                                    in 3..Int.MAX_VALUE -> 2
                                    else -> packtdata.length() - 1
                                }
                                // Slot 2 never holds a reply: it carries only the total from the
                                // response and ends the loop, so 3 records give [reply, reply,
                                // count total].
                                for (index2 in 0..number) {
                                    val item = Homemodel()
                                    item.viewType = 51
                                    //第三项只存回复总数
                                    if (index2 == 2) {
                                        item.commentNumber = cmdata.getInt("total")
                                        list2.add(item)
                                        break
                                    }
                                    item.commentTime =
                                        packtdata.getJSONObject(index2).getString("createTime")
                                    item.content = packtdata.getJSONObject(index2).getString("content")
                                    item.landlordName= "示例学员"
                                    item.childAuthorId = packtdata.getJSONObject(index2).getString("author")
                                    list2.add(item)
                                }
                                // An empty result keeps callBackList as it was, so the row asks
                                // again on the next walk.
                                if (list2.size > 0) {
                                    commentModel.callBackList = list2
                                    mAdapter.notifyItemChanged(index)
                                }
//get请求用户名称
                                for (index2 in 0 until list2.size) {
                                    // The count row at slot 2 has no author, so the lookups stop
                                    // there; each reply's nickname is written back into the row's
                                    // callBackList at the same slot.
                                    if (index2 != 2) {
                                        get(
                                            "https://api.example/user/v1/member/query/details/" + list2[index2].childAuthorId,
                                            HashMap(),
                                            "",
                                            5000,
                                            clickCallback { it1 ->
                                                val userDatas = it1 as UserBean
                                                commentModel.callBackList!![index2].landlordName =
                                                    userDatas.nickName ?: commentModel.callBackList!![index2].landlordName
                                                mAdapter.notifyItemChanged(index)
                                            }
                                        )
                                    } else {
                                        break
                                    }
                                }
                            }
                        )
                    }
                }
            }
        )
    }
}
