/*
 * Shows one comment, whose details arrive as Intent extras, at the top of the screen, with a paged
 * list of its child comments fetched from a comment-view endpoint below it. onCreate registers for
 * EventBus, wires the list and requests page 1. handlerRespSuccess uses the request code to send
 * the JSON to FormatDataList, which replaces or appends rows and then fires one user-detail
 * request per row and per reply preview through GetInfoList. Each of those requests fills a row
 * and refreshes it. Likes are toggled locally before a POST, and a PostBean event carrying a
 * comment JSON inserts a new row at the top.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.PicassoUtils
import com.zalberia.doorknowquestionbank.tool.TimeFormat
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.MessageItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.PostBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.CommentDialogOtherOperation
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.comment_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Meant to be opened through start, so that the extras read by the lazy properties below are
 * present; a missing string extra becomes an empty string, except LectureId, which stays null.
 */
class CommentDetailActivity : BaseCompatActivity2() {
    /**
     * Created empty on first access; every row it holds is cast to DetailsBean throughout this
     * class.
     */
    private val message_Adapter: MessageItemAdapter by lazy {
        MessageItemAdapter(
            this,
            ArrayList<DetailsBean>()
        )
    }
    /**
     * Id of the parent comment: sent as commentSourceId when listing children, and handed to the
     * header's dialog as the target of a reply.
     */
    private val SourceId by lazy { intent.getStringExtra("sourceId") ?: "" }
    private val UserHead by lazy { intent.getStringExtra("UserHead") ?: "" }
    private val UserName by lazy { intent.getStringExtra("UserName") ?: "" }
    private val WheatherLike by lazy { intent.getBooleanExtra("WheatherLike", false) }
    private val LikeNum by lazy { intent.getStringExtra("LikeNum") ?: "" }
    private val Body by lazy { intent.getStringExtra("Body") ?: "" }
    private val CreateTime by lazy { intent.getStringExtra("CreateTime") ?: "" }
    /**
     * Set from the "IsBuy" extra in onCreate and passed unchanged to every
     * CommentDialogOtherOperation opened here.
     */
    var BuyTag = false
    private var WheatherLikes: Boolean? = null

    /**
     * Page size is fixed at 10; Page starts at 1, goes back to 1 on refresh and is incremented
     * before each load-more request.
     */
    private var Size: Int=10
    private var Page: Int=1

    /**
     * Each request code is passed to GETParams or POST as both tag and code; handlerRespSuccess
     * compares against the first two to choose between replacing and appending the list.
     */
    val GetetailComment = 101010
    val GetetailCommentLoadMore = 101011
    val FABULOUS = 101012

    /**
     * Nullable, unlike the other string extras, so each use below substitutes an empty string.
     */
    val LectureId by lazy { intent.getStringExtra("LectureId") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.comment_detail)
        // Paired with the unregister in onDestroy, so check only receives PostBean events while
        // this activity exists.
        EventBus.getDefault().register(this); //订阅者注册
        BuyTag = intent.getBooleanExtra("IsBuy", false)
        WheatherLikes = WheatherLike
        MessageList.layoutManager = LinearLayoutManager(this)
        MessageList.adapter = message_Adapter

        // The first load uses the refresh code, so its result replaces the adapter data rather
        // than being appended.
        GetCommentList(GetetailComment)

        InitUpView()
        onclick()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun onclick() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "评论详情"

        // Refresh resets Page to 1; load-more increments it first, so after two load-mores page 3
        // is requested.
        smartRefresh.setOnRefreshListener { Page = 1;GetCommentList(GetetailComment) }
        smartRefresh.setOnLoadMoreListener { Page++;GetCommentList(GetetailCommentLoadMore) }

        // Tapping a child row opens a dialog aimed at that child's commentId, with WheatherReplay
        // turned off.
        message_Adapter.setOnItemClickListener { position ->
            val commentReplyDialogOtherOperation = CommentDialogOtherOperation(
                this, R.style.LJHDialog,
                (message_Adapter.data.get(position) as DetailsBean).user_name,
                (message_Adapter.data.get(position) as DetailsBean).message_body,
                (message_Adapter.data.get(position) as DetailsBean).commentId, "comment", BuyTag,LectureId?:""
            )
            commentReplyDialogOtherOperation.WheatherReplay = false
            commentReplyDialogOtherOperation.show()
        }

        message_Adapter.setOnChildClickListener { view, position ->
            when (view?.id) {
                R.id.zan_im -> {
                    // Optimistic like toggle: z_number must parse as an Int; for "5" with zan_or
                    // false the row becomes liked with "6", and with zan_or true it becomes
                    // unliked with "4". Both branches send the same request through Faloubs.
                    val z_num =
                        (message_Adapter.data.get(position) as DetailsBean).z_number.toInt()
                    if (message_Adapter.getItem(position).zan_or) {
                        message_Adapter.getItem(position).zan_or = false
                       (message_Adapter.data.get(position) as DetailsBean).z_number= (z_num - 1).toString()
                        message_Adapter.notifyItemChanged(position)
                        Faloubs(position)
                    } else {
                        message_Adapter.getItem(position).zan_or = true
                        (message_Adapter.data.get(position) as DetailsBean).z_number = (z_num + 1).toString()
                        message_Adapter.notifyItemChanged(position)
                        Faloubs(position)
                    }
                }
                // Tapping the row's root view opens the same dialog as the item click above.
                R.id.community_comment_root -> {
                    val commentReplyDialogOtherOperation = CommentDialogOtherOperation(
                        this, R.style.LJHDialog,
                        (message_Adapter.data.get(position) as DetailsBean).user_name,
                        (message_Adapter.data.get(position) as DetailsBean).message_body,
                        (message_Adapter.data.get(position) as DetailsBean).commentId,
                        "comment",
                        BuyTag,
                        LectureId ?: ""
                    )
                    commentReplyDialogOtherOperation.WheatherReplay = false
                    commentReplyDialogOtherOperation.show()
                }
            }
        }
    }

    /**
     * Sends {"sourceType":"comment","sourceId":commentId} under the FABULOUS code;
     * handlerRespSuccess has no branch for that code, so nothing here reads the response.
     */
    private fun Faloubs(position: Int) {
        var obj = JSONObject()
        obj.put("sourceType", "comment")
        obj.put("sourceId", (message_Adapter.data.get(position) as DetailsBean).commentId)
        POST(
            this, FABULOUS, "https://gateway.example/cswx-api/v3/api/acl/like/click", obj, FABULOUS, false
        )
    }

    /**
     * Fills the header from the extras and hides the bk, line and zanV views.
     */
    private fun InitUpView() {
        bk.visibility = View.GONE
        line.visibility = View.GONE
        zanV.visibility = View.GONE
        PicassoUtils.loadNormalCropCircleUrl(UserHead, user_img,
            R.mipmap.mine_default_head)
        user_name.text = UserName
        message_time.text = CreateTime
        body.text = Body

        // This dialog targets the parent comment (SourceId); unlike the row dialogs,
        // WheatherReplay is left at its default.
        otheronclick.setOnClickListener {
            val commentReplyDialogOtherOperation = CommentDialogOtherOperation(
                this,
                R.style.LJHDialog,
                UserName,
                Body,
                SourceId, "comment", BuyTag,LectureId
                    ?: ""
            )
            commentReplyDialogOtherOperation.show()
        }
    }

    /**
     * Runs on the main thread because CallBackSend changes the adapter and scrolls the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun check(bus: PostBean) {
        CallBackSend(bus.resonpen)
    }

    /**
     * An empty payload is ignored. Otherwise the comment is inserted at index 0 with zero likes
     * and not liked, its author details are requested for row 0, and the list scrolls to the top.
     * getString throws if a key is missing.
     */
    private fun CallBackSend(json: String) {
        if (json.isEmpty()) return
        val obj = JSONObject(json)
        val bean = DetailsBean()
        bean.authorId = obj.getString("authorId")
        bean.commentId = obj.getString("id")
        bean.message_time = TimeFormat(
            Utils.getApp(),
            TimeUtils.string2Millis(obj.getString("createTime"))
        ).time
        bean.zan_or = false
        bean.z_number = "0"
        bean.message_body = obj.getString("content")
        message_Adapter.addItem(0, bean)
        GetInfoList(0, (message_Adapter.data.get(0) as DetailsBean).authorId, 0, "")
        MessageList.smoothScrollToPosition(0)
    }


    /**
     * Requests one page of comments whose source is the comment SourceId, with detail and like
     * info; the request code decides later whether the page replaces or extends the list.
     */
    private fun GetCommentList(getcommentlist: Int) {
        val params = HashMap<String, String>()
        params["commentType"] = "commonComment"
        params["commentSourceType"] = "comment"
        params["commentSourceId"] = SourceId
        params["detail"] = "true"
        params["detailLike"] = "true"
        params["relyDetailLike"] = "false"
        params["currentPage"] = Page.toString()
        params["currentUser"] = "false"
        params["pageSize"] = Size.toString()
        GETParams(this,getcommentlist,"https://gateway.example/cswx-api/v3/api/acl/user/comment/view",getcommentlist,params,false)
    }

    /**
     * Only the two list codes are handled; each passes the response's "object" field on, and other
     * codes stop after the super call.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode==GetetailComment){
            val jsonObject = JSONObject(response)
            FormatDataList(jsonObject.getString("object"), true)
        }else if (reqcode==GetetailCommentLoadMore){
            val jsonObject = JSONObject(response)
            FormatDataList(jsonObject.getString("object"), false)
        }
    }

    /**
     * When tag is true the page replaces the data and ends the refresh; otherwise it is appended
     * and the load-more ends. The detail loop that follows walks every row in the adapter, not
     * only the new ones, so each page load requests details for earlier rows again.
     */
    private fun FormatDataList(json: String, tag: Boolean) {
        val mDataList = ArrayList<DetailsBean>()
        val obj = JSONObject(json)
        val array = JSONArray(obj.getString("records"))
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            val bean = DetailsBean()
            bean.authorId = jsonObject.getString("authorId")
            bean.commentId = jsonObject.getString("id")
            bean.message_time = TimeFormat(
                Utils.getApp(),
                TimeUtils.string2Millis(jsonObject.getString("createTime"))
            ).time
            bean.message_body = jsonObject.getString("content")
            bean.z_number = jsonObject.getString("likeCount")
            bean.zan_or = jsonObject.getBoolean("userLike")
            mDataList.add(bean)
        }
        if (tag) {
            smartRefresh.finishRefresh()
            message_Adapter.setNewData(mDataList)
        } else {
            smartRefresh.finishLoadMore()
            message_Adapter.LoadMore(mDataList)
        }

        val size = message_Adapter.data.size
        if (size > 0) {
            for (i in 0 until size) {
                GetInfoList(i, (message_Adapter.data.get(i) as DetailsBean).authorId, 0, "")
                // Reply previews use childCommentauthorId entries 0 and 1; if the list has fewer
                // entries, get throws and the empty catch skips that preview.
                try {
                    GetInfoList(
                        i,
                        (message_Adapter.data.get(i) as DetailsBean).childCommentauthorId.get(0),
                        1,
                        (message_Adapter.data.get(i) as DetailsBean).huifu_one
                    )
                } catch (e: Exception) {
                }
                try {
                    GetInfoList(
                        i,
                        (message_Adapter.data.get(i) as DetailsBean).childCommentauthorId.get(1),
                        2,
                        (message_Adapter.data.get(i) as DetailsBean).huifu_two
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Type 0 fills avatar and name, while types 1 and 2 fill the first or second reply preview as
     * "nickname:body". The true_one and true_two flags make only the first response for each
     * preview stick. The row object is captured here at send time, because a refresh or an insert
     * at index 0 can move or drop it before the response arrives.
     */
    private fun GetInfoList(pos: Int, userId: String, type: Int, body: String) {
        val target = message_Adapter.data.get(pos) as DetailsBean
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/sys/user/detail/simple/" + userId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Integer.valueOf throws if "code" is not numeric; an expired-login code shows
                    // a toast and leaves the row unchanged.
                    val integer =
                        Integer.valueOf(JSONObject(response?.body()).getString("code"))
                    if (integer!=null && integer == OkGoExpandUtils.CODE_10402) {
                        ToastTool.showShort("身份验证信息已过期")
                        return
                    }
                    // The row is the item captured when the request was sent; if it is no longer
                    // in the list, the response is dropped.
                    val index = message_Adapter.data.indexOfFirst { it === target }
                    if (index < 0) return
                    val bean = target
                    val obj = JSONObject(JSONObject(response?.body()).getString("object"))
                    when (type) {
                        0 -> {
                            bean.user_img =
                                if (HeaderToP.judgeHeader(obj.getString("headerUrl"))) {
                                    obj.getString("headerUrl")
                                } else {
                                    HttpConstant.IMG_HOST + obj.getString("headerUrl")
                                }
                            bean.user_name = obj.getString("nickname")
                        }
                        1 -> {
                            //判断并赋上回复第一条师傅是谁回复了谁
                            if (!bean.true_one) {
                                bean.huifu_one = obj.getString("nickname") + ":" + body
                                bean.true_one = true
                            }
                        }
                        2 -> {
                            //判断并赋上回复第二条师傅是谁回复了谁
                            if (!bean.true_two) {
                                bean.huifu_two = obj.getString("nickname") + ":" + body
                                bean.true_two = true
                            }
                        }
                    }
                    // Refreshes the row at its current index, not at pos, since the row may have
                    // shifted since the request was sent.
                    message_Adapter.notifyItemChanged(index)
                }
            })
    }

    companion object {
        /**
         * Packs the extras under the keys the lazy properties read; commentId is stored as
         * "sourceId".
         */
        fun start(
            context: Context,
            commentId: String,
            UserHead: String,
            UserName: String,
            WheatherLike: Boolean,
            LikeNum: String,
            Body: String,
            CreateTime: String,
            IsBuy:Boolean,
            LectureId: String
        ) {
            val intent = Intent(context, CommentDetailActivity::class.java)
            intent.putExtra("sourceId", commentId)
            intent.putExtra("UserHead", UserHead)
            intent.putExtra("UserName", UserName)
            intent.putExtra("WheatherLike", WheatherLike)
            intent.putExtra("LikeNum", LikeNum)
            intent.putExtra("Body", Body)
            intent.putExtra("CreateTime", CreateTime)
            intent.putExtra("IsBuy", IsBuy)
            intent.putExtra("LectureId", LectureId)
            context.startActivity(intent)
        }
    }
}
