/*
 * Shows one topic: a header with its cover, counts, introduction and a follow toggle, and below it
 * a paged, pull-to-refresh list of posts filtered by the topic id and its column. initialize asks
 * for the topic details, and that response fills the header, stores columnId and starts another
 * refresh. Each refresh or load-more builds the query for one page, and initData turns the
 * returned records into DiscoverNewBean rows. Reposts whose embedded original lacks an author name
 * get a second detail request that patches the row in place. The refreshes counter is shared
 * between onRefresh and pending page callbacks so that stale pages are dropped.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.FastBlurUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.cm_detail_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class CmDetailActivity : BaseCompatActivity(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {


    /**
     * The adapter starts empty; rows are only appended through LoadMore and removed by clear in
     * onRefresh.
     */
    private val mAdapter by lazy { DiscoverChildAdapter(this, mutableListOf()) }

    /**
     * The topic id passed by start under the "eid" extra, read lazily once the intent is
     * available; it is used in the details URL, as the topicId page parameter and in the follow
     * request.
     */
    private val eId by lazy { intent.getStringExtra("eid") }
    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private var currentPage = 1
    private var pageSize = 6
    /**
     * Empty until the topic details arrive in TopBar, so the first page request from initialize
     * may go out with an empty columnId; TopBar then refreshes again with the real value.
     */
    private var columnId = ""
    /**
     * Refresh generation counter: onRefresh increments it, and page callbacks compare it with the
     * value they captured.
     */
    private var refreshes = 0
    /**
     * Whether the user follows this topic; seeded from isFocus and flipped after each successful
     * follow request.
     */
    private var IsFollow = false
    /**
     * Listeners and the adapter are set up first so that the onRefresh started by autoRefresh
     * finds them in place; the header request (code 120003) goes out afterwards.
     */
    override fun initialize() {
        initview()
        srl_ds.autoRefresh()
        get(
            "https://gateway.example/social/v3/help/topic/details/${eId}", hashMapOf(),
            "", 120003, true
        )
    }

    /**
     * Builds the query for one page from columnId, currentPage and pageSize, for example page 2 of
     * size 6. The response comes back through the callback form of handlerRespSuccess under code
     * 120002.
     */
    private fun initBottomData() {
        val param = hashMapOf<String, String>()
        param["columnId"] = columnId
        param["currentPage"] = currentPage.toString()
        param["pageSize"] = pageSize.toString()
        param["topicId"] = eId ?: ""
        // Captured now so the callback can tell whether onRefresh ran while this request was in
        // flight.
        val requestRefreshes = refreshes
        get(
            "https://gateway.example/social/v3/help/list/dynamic", param,
            "", 120002,
            clickCallback {
                // A page requested before the latest refresh is not added to the list it cleared.
                if (requestRefreshes != refreshes) return@clickCallback
                val json = JSONObject(it as String)
                // A response without data or records throws here; nothing in this callback catches
                // it.
                initData(json.getJSONObject("data").getJSONArray("records"))
            }
        )
    }

    /**
     * Handles responses to requests made without a callback: topic details (120003) fill the
     * header and follow (120004) toggles the button. 120002 also parses page records here,
     * although initBottomData uses the callback form.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            120002 -> {
                val json = JSONObject(response)
                val obj = json.getJSONObject("data")
                val array = obj.getJSONArray("records")
                initData(array)
                Log.d("DISCOVER_DYNAMIC", response)
            }
            120003 -> {
                val json = JSONObject(response)
                val obj = json.getJSONObject("data")
                TopBar(obj)
                Log.d("DISCOVER_TOPIC_DETAIL", response)
            }
            120004 -> {
                // The flag is flipped locally rather than read from the response, so the button
                // assumes the request toggled the state.
                IsFollow = !IsFollow
                fabulouView()
            }
        }
    }

    /**
     * Callback form: each code hands its parsed result to the caller's clickCallback. 5000
     * converts the data string into a UserBean with Gson, 120002 passes the raw body, and 130005
     * passes the data object used by initData's repost patch.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            5000 -> {
                val json = JSONObject(response)
                val obj = json.getString("data")
                val param = Gson().fromJson(obj, UserBean::class.java)
                callback.onClick(param)
            }
            120002 -> {
                callback.onClick(response)
                Log.d("DISCOVER_DYNAMIC", response)
            }
            130005 -> {
                val json = JSONObject(response)
                val obj = json.getJSONObject("data")
                callback.onClick(obj)
            }
        }
    }

    /**
     * Converts one page of records into rows and appends them. A record is skipped if id, content,
     * authorId, columnId, createTime, isLike, isRetransmission or likeCount is missing or
     * mistyped, or if retransmissionCount or commentCount fails. Author, topic, likers, images and
     * the reposted original are optional.
     */
    private fun initData(array: JSONArray) {


        val listData = mutableListOf<DiscoverNewBean>()

        // An empty array gives the range 0..-1, so no rows are built.
        for (index in 0..array.length()-1) {

            // An entry that is not an object is skipped rather than failing the whole page.
            val obj = try {
                array.getJSONObject(index)
            } catch (e: Exception) {
                continue
            }
            val bean = DiscoverNewBean()
            try {
                bean.viewType = mAdapter.TypeConversation

                bean.dynamicId = obj.getString("id")
                // content fills both ATitle and content.
                bean.ATitle = obj.getString("content")
                bean.content = obj.getString("content")
                bean.authorId = obj.getString("authorId")
                bean.columnId = obj.getString("columnId")
                bean.createTime = obj.getString("createTime")
                bean.IsLike = obj.getBoolean("isLike")
                bean.isRetransmission = obj.getBoolean("isRetransmission")

            } catch (e: Exception) {
                continue
            }
            // Author details are optional; if they fail, aHeader and aName keep whatever
            // DiscoverNewBean starts with.
            try {
                val member = obj.getJSONObject("memberDetails")

                bean.aHeader = member.getString("headImgUrl")
                bean.aName = member.getString("nickName")
            } catch (e: Exception) {

            }

            try {
                if (obj.opt("helpTopic") != null) {
                    val helpTopic = obj.getJSONObject("helpTopic")
                    bean.cEventString = "#" + helpTopic.getString("name") + "#"
                    bean.CEventId = helpTopic.getString("id")
                    // lightNum takes the topic's dynamicCount.
                    bean.lightNum = helpTopic.getInt("dynamicCount")
                    if (obj.opt("likeMembers") != null) {
                        val lightMember = obj.getJSONArray("likeMembers")

                        // Takes at most the first three likers: the break at index 3 stops a
                        // longer list, so five likers yield indexes 0, 1 and 2.
                        for (memberindex in 0..lightMember.length()-1) {
                            if (memberindex == 3) break
                            val membermini = lightMember.getJSONObject(memberindex)
                            bean.uHeaders.add(membermini.getString("headImgUrl"))
                            bean.UIds.add(membermini.getString("id"))

                            if (memberindex == lightMember.length()-1) break
                        }
                    }

                }
            } catch (e: Exception) {
            }
            // likeCount is required; without it the record is dropped.
            try {
                bean.fabulous = obj.getInt("likeCount")
            } catch (e: Exception) {
                continue
            }
            try {
                //图片列表
                Log.d("imagesSecond", obj.getString("images"))
                // Images arrive as one comma-separated string. Empty pieces and the literal "null"
                // are dropped, so "a.jpg,,null,b.jpg" gives [a.jpg, b.jpg].
                val ArrImg = obj.getString("images").split(",")

                for (item in ArrImg) {
                    if (item.length > 0 && item != "null") bean.aImgList.add(item)

                }

            } catch (e: Exception) {
                e.message?.let { Log.d("imagesError", it) }
            }
            // The row is added only if this whole block succeeds, so a missing retransmissionCount
            // or commentCount drops the record even after the fields above were set.
            try {

                bean.shareNum = obj.getInt("retransmissionCount")
                bean.messageNum = obj.getInt("commentCount")
                // helpDynamic is present for reposts and holds the original post, which is built
                // as a nested bean with the same field mapping.
                if (obj.opt("helpDynamic") != null) //转发
                {
                    val helpDynamic = try {
                        obj.getJSONObject("helpDynamic")
                    } catch (e:Exception){

                        null
                    }
                    helpDynamic?.let {
                        // The nested bean is attached before its fields are read. If a required
                        // field fails, return@let leaves a partly filled original in place and the
                        // outer row is still added.
                        bean.helpDynamic = DiscoverNewBean()
                        try {
                            bean.helpDynamic!!.viewType = mAdapter.TypeConversation
                            bean.helpDynamic!!.dynamicId = it.getString("id")
                            bean.helpDynamic!!.ATitle = it.getString("content")
                            bean.helpDynamic!!.columnId = it.getString("columnId")
                            bean.helpDynamic!!.content = it.getString("content")
                            bean.helpDynamic!!.authorId = it.getString("authorId")
                            bean.helpDynamic!!.createTime = it.getString("createTime")
                        } catch (e: Exception) {
                            return@let
                        }

                        try {
                            val ArrImg = it.getString("images").split(",")

                            for (item in ArrImg) {
                                Log.d("listImg",item)
                                if (item.length > 0&&item!="null") bean.helpDynamic!!.aImgList.add(item)

                            }

                        } catch (e: Exception) {
                        }

                        try {
                            if (it.opt("helpTopic") != null) {
                                val helpTopic = it.getJSONObject("helpTopic")
                                bean.helpDynamic!!.cEventString = "#" + helpTopic.getString("name") + "#"
                                bean.helpDynamic!!.CEventId = helpTopic.getString("id")


                                if (it.opt("likeMembers") != null) {
                                    val lightMember = it.getJSONArray("likeMembers")
                                    // Takes at most three likers: the range ends at 2 or at
                                    // length, and a read past the last entry throws into the
                                    // catch, which ends the loop.
                                    for (memberindex in 0 .. if (lightMember.length() - 1 <= 2) lightMember.length() else 2) {


                                        try {
                                            val membermini = lightMember.getJSONObject(memberindex)
                                            bean.helpDynamic!!.uHeaders.add(membermini.getString("headImgUrl"))
                                            bean.helpDynamic!!.UIds.add(membermini.getString("id"))
                                        } catch (e: Exception) {
                                            break
                                        }
                                    }
                                }

                            }
                        } catch (e: Exception) {

                        }
                        try {
                            bean.helpDynamic!!.fabulous = it.getInt("likeCount")
                            bean.helpDynamic!!.shareNum = it.getInt("retransmissionCount")
                            bean.helpDynamic!!.messageNum = it.getInt("commentCount")
                        } catch (e: Exception) {

                        }
                    }
                }
                listData.add(bean)
            } catch (e: Exception) {
            }


        }
        // Appends rather than replaces; onRefresh clears the adapter first when a fresh list is
        // wanted.
        mAdapter.LoadMore(listData)

        // Scans every row in the adapter, not just this page, so a repost from an earlier page
        // that still lacks an author is requested again.
        val count = mAdapter.size
        if (count > 0) {
            for (index in 0..count - 1) {
                val item = mAdapter.getItem(index).helpDynamic
                // reposted items without author info are completed from the detail request
                if (item == null || item.aName.isNotEmpty()) continue
                // dynamicId was set from the nested record, so the detail request fetches the
                // original post.
                val dId = item.dynamicId;
                get("https://gateway.example/social/v3/help/dynamic/details/${dId}",
                    hashMapOf(),
                    "",
                    130005,
                    clickCallback {
                        // Code 130005 hands over the data object; the cast relies on that.
                        it as JSONObject;

                        item.viewType = mAdapter.TypeConversation

                        item.dynamicId = it.getString("id")
                        item.ATitle = it.getString("content")
                        item.content = it.getString("content")
                        item.authorId = it.getString("authorId")
                        item.columnId = it.getString("columnId")
                        item.createTime = it.getString("createTime")
                        item.IsLike = it.getBoolean("isLike")

                        try {
                            val member = it.getJSONObject("memberDetails")

                            item.aHeader = member.getString("headImgUrl")
                            item.aName = member.getString("nickName")
                        } catch (e: Exception) {

                        }

                        if (it.opt("helpTopic") != null) {
                            try {
                                val helpTopic = it.getJSONObject("helpTopic")
                                item.cEventString = "#" + helpTopic.getString("name") + "#"
                                item.CEventId = helpTopic.getString("id")


                                if (it.opt("likeMembers") != null) {
                                    val lightMember = it.getJSONArray("likeMembers")
                                    // Takes up to three likers; an index past the end throws into
                                    // the catch below, and the entries already added are kept.
                                    for (memberindex in 0..if (lightMember.length() - 1 <= 2) lightMember.length() else 2) {

                                        val membermini = lightMember.getJSONObject(memberindex)
                                        item.uHeaders.add(membermini.getString("headImgUrl"))
                                        item.UIds.add(membermini.getString("id"))
                                    }
                                }

                            } catch (e: Exception) {
                            }
                        }
                        // These counts are read without a catch, unlike the optional fields above.
                        item.fabulous = it.getInt("likeCount")
                        item.shareNum = it.getInt("retransmissionCount")
                        item.messageNum = it.getInt("commentCount")
                        // Redraws only the row at the position captured when the request was made.
                        mAdapter.notifyItemChanged(index)

                    })
            }
        }
    }

    /**
     * Wires the back and follow buttons, the refresh and load-more listeners and the list; taps on
     * a row or on its author avatar open other screens.
     */
    private fun initview() {
        iv_back.setOnClickListener(this)
        tv_title.text = "话题详情"
        srl_ds.setOnRefreshListener(this)
        srl_ds.setOnLoadMoreListener(this)
        tv_follow.setOnClickListener(this)
        rv_comment.adapter = mAdapter
        rv_comment.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnItemClickListener { i ->

            EventBus.getDefault().postSticky(this.mAdapter.getItem(i))
            EventDetailActivity.start(this)

        }
        mAdapter.setOnChildClickListener { view, i ->
            val item = mAdapter.getItem(i)
            when (view.id) {
                R.id.iv_header -> {
                    // Only the author avatar has a target; taps on other child views do nothing.
                    UserDetailActivity.start(this, item.authorId);
                }
                else -> {

                }
            }
        }
    }

    companion object {
        /**
         * The eid extra is the only input this screen reads from its intent.
         */
        fun start(context: Context, eid: String) {
            val intent = Intent(context, CmDetailActivity::class.java)
            intent.putExtra("eid", eid)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int {
        return R.layout.cm_detail_activity
    }

    /**
     * Fills the header from the topic details, then stores columnId and calls autoRefresh, which
     * runs onRefresh again so the list reloads with the column filter.
     */
    private fun TopBar(obj: JSONObject) {

        PicassoUtils.loadfilletUrl(
            obj.getString("coverImage"),
            iv_icon,
            R.mipmap.mine_default_head
        )
        // The blurred cover is loaded asynchronously and becomes the header background when it
        // arrives; the earlier rounded load shows the same URL in iv_icon.
        FastBlurUtil.GetUrlBitmap(obj.getString("coverImage"), 3) {
            val bp = it as Bitmap
            if (bp == null) return@GetUrlBitmap
            ll_tbk.setBackgroundDrawable(BitmapDrawable(bp))

        }
        tv_text.text = "#" + obj.getString("name") + "#"
        // For example, focusCount 12 and dynamicCount 40 give "12关注  40参与".
        tv_bText.text =
            obj.getInt("focusCount").toString() + "关注  " + obj.getInt("dynamicCount") + "参与"
        tv_story.text = obj.getString("introduction")


        columnId = obj.getString("columnId")

        // A missing or non-boolean isFocus counts as not followed.
        IsFollow=try {
            obj.getBoolean("isFocus")
        } catch (e:Exception){
            false
        }
        fabulouView()
        srl_ds.autoRefresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> this.finish()
            // Sends the same body whether following or unfollowing: ids holds only this topic's
            // eId, with focusSourceType set to topic. The result arrives as code 120004.
            R.id.tv_follow -> {

                val param = JsonObject()

                val arr = JsonArray()
                arr.add(eId)
                param.add("ids", arr)
                param.addProperty("focusSourceType", "topic")
                postJson(
                    "https://gateway.example/social/v3/action/focus",
                    param.toString(),
                    "",
                    120004
                )
            }
            else -> {
            }
        }
    }

    /**
     * Restyles the follow button from IsFollow: theme-colored text on the send_onclick_f
     * background with the followed label when true, and white text on send_onclick_false
     * otherwise.
     */
    private fun fabulouView() {

        tv_follow.setTextColor(
            if (IsFollow) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getColor(R.color.theme) else R.color.theme else
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    getColor(R.color.white) else R.color.white
        )
        tv_follow.setBackgroundResource(if (IsFollow) R.drawable.send_onclick_f else R.drawable.send_onclick_false)

        tv_follow.text = if (IsFollow) "已关注" else "+ 关注"
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator closes after a fixed one-second delay, whenever the page actually arrives.
        srl_ds.finishLoadMore(1000)
        // The increment happens before the request so that the next page is the one asked for.
        currentPage++
        initBottomData()
    }

    /**
     * Runs on pull-to-refresh and on each autoRefresh call from initialize and TopBar.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        srl_ds.finishRefresh(1000)
        currentPage = 1
        // Bumped before the clear and the new request, so any page still in flight is discarded by
        // its callback instead of reappearing in the emptied list.
        refreshes++
        mAdapter.clear()
        initBottomData()
    }
}
