/*
 * Shows one comment and its paged replies. The comment arrives as a sticky EventBus event held in
 * bean, and autoRefresh on start triggers onRefresh, which fills the header views from bean and
 * loads reply page 1. Load-more raises currentPage and appends the next page, and after every page
 * each listed reply sends a user-details request whose response fills in its nickname and avatar.
 * Network results come back through handlerRespSuccess, which turns request code 130000 into the
 * records array and 5000 into a UserBean for the waiting callback. Tapping the comment opens
 * dialogs that post a reply and show it at the top at once, and the like icon toggles the like
 * both locally and on the server.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.bus_comment_detail
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.comment_detail_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own click, refresh and load-more listener, so the views wired in initView all route
 * back into onClick, onRefresh and onLoadMore.
 */
class CommentDetailsActivity : BaseCompatActivity(),View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    companion object {
        /**
         * Passes the id as the "id" extra, but the displayed comment comes from bean, so without a
         * sticky bus_comment_detail event the header shows an empty Homemodel.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, CommentDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
    private val  id by lazy { intent.getStringExtra("id") }
    private val mAdapter by lazy { HomeAdapter(this@CommentDetailsActivity,ArrayList()) }
    /**
     * Starts as an empty model and is replaced by reciver; its commentId is the source id both for
     * loading the reply list and for posting new replies.
     */
    private var bean: Homemodel=Homemodel()
    /**
     * Sent as "current"; it is reset to 1 on refresh and raised by one on load-more, so with
     * pageSize 10 the second load-more requests page 3, which holds items 21 to 30.
     */
    private var currentPage: Int = 1
    private val pageSize: Int = 10
    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // Ends the load indicator after a fixed 1000 ms delay, not when the request finishes; the
        // page is raised before initData so that the request asks for the next page.
        srl_cDetail!!.finishLoadMore(1000)
        currentPage++
        initData(1)
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        srl_cDetail!!.finishRefresh(1000)
        currentPage = 1
        initData(0)
    }

    /**
     * Sticky delivery hands over an event posted before this activity subscribed, so a comment
     * posted just before start still reaches bean, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reciver(bus: bus_comment_detail){
        bean = bus.model
    }


    override fun onDestroy() {
        super.onDestroy()
        bean = Homemodel()
    }
    override fun usedEventBus(): Boolean {
        return true
    }

    /**
     * Only the refresh started here fills the header from bean, so the header views stay unset
     * until onRefresh has run.
     */
    override fun initialize() {
        initView()
        srl_cDetail.autoRefresh()
    }
    private fun initData(type:Int){
        // Type 0 (refresh) redraws the comment header from bean; type 1 (load-more) only appends
        // replies.
        if (type==0){
            PicassoUtils.loadNormalCropCircleUrl(bean.commentHeader,iv_header,R.mipmap.mine_default_head)
            tv_nickname.text=bean.commentName
            tv_time.text=bean.commentTime
            tv_content.text=bean.commentContent
            tv_fabulousNum.text=bean.commentFabulous.toString()
            iv_fabulous.setImageResource(if (bean.commentIsFabulous) R.mipmap.fabulous else R.mipmap.unfabulous)
            ll_view.visibility=View.VISIBLE
        }
        initList(type)
    }
    private fun initView() {
        line_1dp.visibility=View.GONE
        tv_title.text="评论详情"
        rv_commentDetails.adapter=mAdapter
        srl_cDetail.setOnRefreshListener(this)
        srl_cDetail.setOnLoadMoreListener(this)
        iv_back.setOnClickListener(this)
        iv_fabulous.setOnClickListener(this)
        iv_header.setOnClickListener(this)
        layout_comment_item.setOnClickListener(this)
        tv_callBack.visibility=View.GONE
        mAdapter.setOnItemClickListener(onclickitem())
        mAdapter.setOnChildClickListener(onChildclickitem())
    }

    /**
     * Tapping a reply row opens the copy dialog for the reply at that position.
     */
    private fun onclickitem(): BaseAdapter.OnItemClickListener {
       return BaseAdapter.OnItemClickListener {
            position ->
            val item: Homemodel = mAdapter.getItem(position)
            CommentBottomView.CopyDialog(
                this@CommentDetailsActivity,
                item
            ) { o->
                CommentBottomView.inputDialog(
                    this,
                    ""
                ) {
                        o->
                }
            }
        }
    }
    /**
     * Builds a local row from the stored user details, with zero likes and the current time. It
     * posts the reply against the shown comment's id under request code 130001 and inserts the row
     * at position 0 without waiting for the response.
     */
    private fun additem(body:String,item: Homemodel) {
        val homemodel: Homemodel = Homemodel()
        homemodel.viewType = 4
        homemodel.commentName = SpTool.getNickname()
        homemodel.commentContent = body
        homemodel.commentTime = TimeUtils.getNowString()
        homemodel.commentHeader = SpTool.getHeadPortrait()
        homemodel.authorId = SpTool.getUserId()
        homemodel.commentFabulous = 0
        homemodel.isVisible = true
        val upJson= JsonObject().apply {
            addProperty("infoSourceId",bean.commentId)
            addProperty("infoSourceType","SOURCE_TYPE_COMMENT")
            addProperty("content", body.toString())
        }.toString()
        /**
         * 添加评论
         */
        postJson("https://gateway.example/social/v3/info/comment/add",upJson,"",130001)
        mAdapter.addItem(0,homemodel)

    }
    private fun onChildclickitem(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { view, position ->
            when(view.id){
                R.id.iv_header->{
                    UserDetailActivity.start(this,mAdapter.getItem(position).authorId)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> finish()
            // Flips the like before any server reply: for example, liked with 5 likes becomes
            // unliked with 4 and sends false. The count and icon are then redrawn from the updated
            // bean.
            R.id.iv_fabulous->{
                if(bean.commentIsFabulous){
                    bean.commentFabulous--
                    CommentBottomView.fabulous(this@CommentDetailsActivity,"SOURCE_TYPE_COMMENT",false,bean.commentId)
                } else {
                    bean.commentFabulous++
                    CommentBottomView.fabulous(this@CommentDetailsActivity,"SOURCE_TYPE_COMMENT",true,bean.commentId)
                }
                bean.commentIsFabulous = !bean.commentIsFabulous
                iv_fabulous.setImageResource(if (bean.commentIsFabulous) R.mipmap.fabulous else R.mipmap.unfabulous)
                tv_fabulousNum.text=bean.commentFabulous.toString()
            }
            R.id.iv_header->{
                UserDetailActivity.start(this,bean.authorId)
            }
            R.id.layout_comment_item->{
                // Opens the type dialog for the shown comment; the text entered in the input
                // dialog that follows becomes a new reply through additem.
                CommentBottomView.CheckTypeDialog(
                    this@CommentDetailsActivity,
                    bean
                ) { o->
                    CommentBottomView.inputDialog(
                        this,
                        ""
                    ) {
                        o->
                        additem(o.toString(),bean)
                    }
                }
            }

        }
    }

    /**
     * Routes parsed results by request code to the callback given with the request: 130000 yields
     * the data.records JSONArray, and 5000 parses data into a UserBean. Other codes only reach the
     * superclass.
     */
    override fun handlerRespSuccess(p0: Int, p1: String, callBack: clickCallback) {
        super.handlerRespSuccess(p0, p1, callBack)
        when(p0){
            130000->{
                Log.d("RequestCode",p1)
                callBack.onClick(JSONObject(p1).getJSONObject("data").getJSONArray("records"))
            }

            5000->{
                callBack.onClick(Gson().fromJson(JSONObject(p1).getString("data"),UserBean::class.java))
            }
        }
    }

    override fun handlerRespSuccess(p0: Int, p1: String) {
        super.handlerRespSuccess(p0, p1)
    }

    /**
     * Requests one page of replies to the shown comment using currentPage and pageSize, and
     * forwards the parsed records array to callback.
     */
    private fun getComment(callback: clickCallback) {
        val upJson= JsonObject().apply {
            addProperty("infoSourceType","SOURCE_TYPE_COMMENT")
            addProperty("infoSourceId",bean.commentId)
            addProperty("current",currentPage)
            addProperty("size",pageSize)
        }.toString()
        postJson("https://gateway.example/social/v3/info/comment/pageForExt",upJson,"",130000){
            callback.onClick(it)
        }
    }
    private  fun initList(type:Int)
    {
        // Each record becomes a reply row of view type 4 with a fixed display name, which the
        // user-details step below may later replace with the author's nickname.
        getComment{
            val List: MutableList<Homemodel> = ArrayList()
                for (i in 0 until(it as JSONArray).length()) {
                    val obj: JSONObject = it.getJSONObject(i)
                    val model: Homemodel = Homemodel()
                    model.viewType = 4
                    model.commentId=obj.getString("id")
                    model.commentContent=obj.getString("content")
                    model.commentIsFabulous=obj.getBoolean("flag")
                    // A missing or non-numeric likeupNum falls back to 0 instead of aborting the
                    // whole page.
                    model.commentFabulous= try {
                        obj.getInt("likeupNum")
                    }catch (e:Exception){
                        0
                    }
                    model.commentTime=obj.getString("createTime")
                    model.commentName="星辰学员"
                    model.authorId=obj.getString("author")
                    model.isVisible = true
                    List.add(model)
                }
            when (type) {
                // Refresh replaces the list and load-more appends to it, so the loop below walks
                // old and new rows alike.
                0 -> mAdapter.setNewData(List)
                1->mAdapter.LoadMore(List)
            }

            // Fill in each author's nickname and avatar once the user details arrive
            for (i in 0 until mAdapter.data.size){
                val item=mAdapter.getItem(i)
                get("https://gateway.example/user/v1/member/query/details/${item.authorId}", hashMapOf(),"",5000){
                    val user= it as UserBean
                    // Only items without an avatar are filled, so an item that already got its
                    // details is not overwritten by a later response. A missing nickname, avatar
                    // or id keeps the item's current value.
                    if (item.commentHeader.isNullOrEmpty()){
                        item.commentName=user.nickName ?: item.commentName
                        item.commentHeader=user.headImgUrl ?: item.commentHeader
                        item.authorId=user.id ?: item.authorId
                        mAdapter.notifyItemChanged(i)
                    }

                }
            }
        }
    }
    /**
     * Supplies the layout whose synthetic view references the rest of this activity uses.
     */
    override fun initLayout(): Int = R.layout.comment_detail_activity
}
