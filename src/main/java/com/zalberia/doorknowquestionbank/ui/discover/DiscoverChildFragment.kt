/*
 * A fragment that shows one column's discover page: a two-column staggered grid of hot events on
 * top and a vertical feed of posts below. initTopData sends the event request and then chains the
 * feed request. Each request carries a numeric code, and handlerRespSuccess matches that code to
 * send the JSON records to analysisTop or initList, which build DiscoverNewBean items for the two
 * adapters. Pull-to-refresh clears the feed and resets currentPage to 1, and load-more increments
 * currentPage and appends the next page. After each feed page, reposts whose nested author name is
 * still empty start a per-item detail request whose callback fills that nested bean and redraws
 * its row.
 */
package com.zalberia.doorknowquestionbank.ui.discover

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.NewActivity.CmDetailActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.CommunityActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.EventDetailActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.UserDetailActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.discover_child_fragment.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own refresh, load-more and click listener; initView registers it on srl_discover and
 * tv_event.
 */
class DiscoverChildFragment : BaseFragment(), OnRefreshListener,OnLoadMoreListener, View.OnClickListener {
    /**
     * Adapter for the top event grid. It is lazy and calls context!!, so it must first be touched
     * while the fragment is attached; initView does that during initialize.
     */
    private val eAdapter by lazy {
        DiscoverChildAdapter(
            context!!,
            mutableListOf<DiscoverNewBean>()
        )
    }
    /**
     * Adapter for the post feed. Pages accumulate in it through LoadMore, and only onRefresh
     * clears it.
     */
    private val mAdapter by lazy {
        DiscoverChildAdapter(
            context!!,
            mutableListOf<DiscoverNewBean>()
        )
    }
    /**
     * Comes only from the arguments that newInstance sets. Both request builders unwrap it with
     * !!, so a fragment made any other way throws on its first request.
     */
    private val columnId by lazy {
        arguments?.getString(COLUMN_ID)
    }
    private val pageSize = 10
    /**
     * Page number shared by both requests. It starts at 1, onLoadMore bumps it before asking for
     * the next page, and onRefresh resets it.
     */
    private var currentPage = 1
    override fun initialize() {
        // Stays hidden until analysisTop receives at least one event. Nothing in this class hides
        // it again afterwards.
        tv_event.visibility = View.GONE
        initView()
        initOnclick()
        // Views and listeners are set up before the requests go out, so the adapters are attached
        // when responses arrive.
        initTopData()
    }
    private fun initOnclick(){
        // A sticky post keeps the bean available for a subscriber that registers after
        // EventDetailActivity starts.
        mAdapter.setOnItemClickListener { position ->
            EventBus.getDefault().postSticky(mAdapter.getItem(position))
            EventDetailActivity.start(context!!)
        }
        mAdapter.setOnChildClickListener { view, position ->
            val bean = mAdapter.getItem(position)
            // Only the avatar view is handled, opening that post author's profile; clicks on other
            // child views do nothing here.
            when(view.id){
                R.id.iv_header -> {
                    UserDetailActivity.start(context!!, bean.authorId);
                }
            }
        }
        // A grid tap opens the community detail screen for the event's eid.
        eAdapter.setOnItemClickListener { position ->
            CmDetailActivity.start(context!!, eAdapter.getItem(position).eid)
        }
    }

    override fun onClick(v: View?) {
        // Only tv_event registers this listener, so v is expected to be non-null.
        when(v!!.id){
            R.id.tv_event -> {
                CommunityActivity.start(context!!, columnId)
            }
        }
    }

    private fun initView(){
        rv_discover.adapter = eAdapter
        rv_discover.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_covertList.adapter = mAdapter
        rv_covertList.layoutManager = LinearLayoutManager(context)
        srl_discover.setOnRefreshListener(this)
        srl_discover.setOnLoadMoreListener(this)
        tv_event.setOnClickListener(this)
    }

    /**
     * Both list responses share the shape {"data":{"records":[...]}}. A missing key throws a
     * JSONException out of this method before any parsing.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when(reqcode){
            120001 -> {
                val row = JSONObject(response)
                val data = row.getJSONObject("data")
                val list = data.getJSONArray("records")
                analysisTop(list)
                Log.d("DISCOVER_TOPIC", response)
            }
            120002 -> {
                val row = JSONObject(response)
                val data = row.getJSONObject("data")
                val list = data.getJSONArray("records")
                initList(list)
                Log.d("DISCOVER_DYNAMIC", response)
            }
        }
    }

    /**
     * Variant that hands a parsed result to a caller's callback: code 5000 maps data to a UserBean
     * with Gson, and 130005 passes the raw data object, which the detail lambda in initList casts
     * to JSONObject.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when(reqcode) {
            5000 -> {
                val row = JSONObject(response)
                val user = row.getString("data")
                val userBean = Gson().fromJson(user, UserBean::class.java)
                callback.onClick(userBean)
            }
            130005 -> {
                val row = JSONObject(response)
                val detail = row.getJSONObject("data")
                callback.onClick(detail)
            }
        }
    }
    //最热（处理最上方的热门活动）
    private fun analysisTop(json: JSONArray){
        val list = mutableListOf<DiscoverNewBean>()
        // size is the last index, so an empty array gives -1 and skips the loop, and an empty list
        // is passed to the adapter. A record missing any field is dropped alone because the catch
        // sits inside the loop.
        val size = json.length() - 1
        if (size >= 0) {
            for (i in 0..size) {
                try {
                    val child = json.getJSONObject(i)
                    val item = DiscoverNewBean()
                    item.viewType = eAdapter.TypeEvent
                    item.eType = child.getInt("type")
                    item.eid = child.getString("id")
                    item.eName = child.getString("name")
                    item.eBtName = child.getString("digest")
                    item.Eintroduction = child.getString("introduction")
                    item.CoverImage = child.getString("coverImage")
                    list.add(item)
                } catch (e: Exception) {
                    e.message?.let { Log.d("EventError", it) }
                }
            }
        }
        eAdapter.setNewData(list)
        val itemCount = eAdapter.size
        // The "more events" label appears only when the grid holds items.
        if(itemCount > 0){
            tv_event.visibility = View.VISIBLE
        }
    }

    //最新（下方对话和文章列表）
    private fun initList(json: JSONArray) {
        // Same last-index convention as analysisTop: an empty array yields -1 and adds nothing.
        val size = json.length() - 1
        val list = ArrayList<DiscoverNewBean>()
        if (size >= 0) {
            for (i in 0..size) {
                // A non-object entry is skipped instead of aborting the whole page.
                val child = try {
                    json.getJSONObject(i)
                } catch (e: Exception) {
                    continue
                }
                val bean = DiscoverNewBean()
                // These fields are mandatory: if any is missing, continue drops the whole record.
                // ATitle and content are both filled from "content".
                try {
                    bean.viewType = mAdapter.TypeConversation //每个item的类型
                    bean.dynamicId = child.getString("id")
                    bean.ATitle = child.getString("content")
                    bean.content = child.getString("content")
                    bean.authorId = child.getString("authorId")
                    bean.columnId = child.getString("columnId")
                    bean.createTime = child.getString("createTime")
                    bean.IsLike = child.getBoolean("isLike")
                } catch (e: Exception) {
                    continue
                }
                // The author block is optional; on failure aHeader and aName keep their defaults
                // and the record is still kept.
                try {
                    val userBean = child.getJSONObject("memberDetails")
                    bean.aHeader = userBean.getString("headImgUrl") //头像
                    bean.aName = userBean.getString("nickName") //名字
                } catch (e: Exception) {
                }
                try {
                    // opt returns null only for an absent key. A JSON null yields a non-null
                    // marker, so getJSONObject then throws, and the catch below leaves the topic
                    // fields unset.
                    val eventBean = child.opt("helpTopic") //活动，先判断不为空，再解析
                    if (eventBean != null) {
                        val eBean = child.getJSONObject("helpTopic")
                        bean.cEventString = "#" + eBean.getString("name") + "#"
                        bean.CEventId = eBean.getString("id")
                        bean.lightNum = eBean.getInt("dynamicCount")
                        val arrayU = child.opt("likeMembers") //点亮人员头像
                        if (arrayU != null) {
                            val jsonU = child.getJSONArray("likeMembers")
                            val sizeU = jsonU.length() - 1
                            if (sizeU >= 0) {
                                for (u in 0..sizeU) {
                                    // Stops at index 3, so at most three like avatars and ids are
                                    // kept; five members give indices 0, 1 and 2.
                                    if (u == 3) break
                                    val user = jsonU.getJSONObject(u)
                                    bean.uHeaders.add(user.getString("headImgUrl")) //头像
                                    bean.UIds.add(user.getString("id"))
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // likeCount is required; without it the record is dropped even after its other
                // fields were filled.
                try {
                    bean.fabulous = child.getInt("likeCount")
                } catch (e: Exception) {
                    continue
                }
                try {
                    Log.d("imagesSecond", child.getString("images"))
                    val images = child.getString("images") //图片
                    // images is one comma-separated string. Empty pieces and the literal text
                    // "null" are skipped, so "a.jpg,,null" gives just ["a.jpg"].
                    val imgList = images.split(",")
                    for (item in imgList) {
                        if (item.isNotEmpty() && item != "null") {
                            bean.aImgList.add(item)
                        }
                    }
                } catch (e: Exception) {
                    e.message?.let { Log.d("imagesError", it) }
                }
                // hel is the value of the try block, meaning the last expression
                // child.opt("helpDynamic"). A missing counter or isRetransmission drops the record
                // instead.
                val hel = try {
                    //下面选项的数量
                    bean.shareNum = child.getInt("retransmissionCount")
                    bean.messageNum = child.getInt("commentCount")
                    //判断是否被转发过
                    bean.isRetransmission = child.getBoolean("isRetransmission")
                    // Non-null only when the key is present; that means the record is a repost and
                    // the block below fills helpDynamic.
                    child.opt("helpDynamic") //被转发过的话，就把转发的东西挂载上
                } catch (e: Exception) {
                    continue
                }
                try {
                    if (hel != null) {
                        // Builds the reposted post as a nested bean with the same view type. Its
                        // author name is never set here, which makes the detail loop below request
                        // it.
                        val hBean = child.getJSONObject("helpDynamic")
                        bean.helpDynamic = DiscoverNewBean()
                        bean.helpDynamic!!.viewType = mAdapter.TypeConversation
                        bean.helpDynamic!!.dynamicId = hBean.getString("id")
                        bean.helpDynamic!!.ATitle = hBean.getString("content")
                        bean.helpDynamic!!.columnId = hBean.getString("columnId")
                        bean.helpDynamic!!.content = hBean.getString("content")
                        bean.helpDynamic!!.authorId = hBean.getString("authorId")
                        bean.helpDynamic!!.createTime = hBean.getString("createTime")
                        try {
                            val images2 = hBean.getString("images") //图片
                            val imgList2 = images2.split(",")
                            for (item in imgList2) { //转发的文章
                                Log.d("listImg", item)
                                if (item.isNotEmpty() && item != "null") {
                                    bean.helpDynamic!!.aImgList.add(item)
                                }
                            }
                        } catch (e: Exception) {
                        }
                        val eventBean2 = hBean.opt("helpTopic")
                        if (eventBean2 != null) {
                            try {
                                val eBean2 = hBean.getJSONObject("helpTopic")
                                bean.helpDynamic!!.cEventString =
                                    "#" + eBean2.getString("name") + "#"
                                bean.helpDynamic!!.CEventId = eBean2.getString("id")
                                val arrayU2 = hBean.opt("likeMembers") //点亮人员头像
                                if (arrayU2 != null) {
                                    val jsonU2 = hBean.getJSONArray("likeMembers")
                                    var sizeU2 = jsonU2.length() - 1
                                    // If the array has 4 or more members, sizeU2 becomes 2, giving
                                    // three entries. Otherwise it becomes the full length, so the
                                    // loop reaches one past the end; that getJSONObject throws and
                                    // break ends the loop. For example, two members give indices
                                    // 0, 1 and 2, and index 2 breaks after two avatars.
                                    if (sizeU2 > 2) sizeU2 = 2 else sizeU2 = jsonU2.length()
                                    if (sizeU2 >= 0) {
                                        for (u2 in 0..sizeU2) {
                                            val user2 = try {
                                                jsonU2.getJSONObject(u2)
                                            } catch (e: Exception) {
                                                break
                                            }
                                            bean.helpDynamic!!.uHeaders.add(user2.getString("headImgUrl")) //头像
                                            bean.helpDynamic!!.UIds.add(user2.getString("id"))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        // If any of these three counters is missing, the catch below skips them,
                        // but the helpDynamic set above stays.
                        bean.helpDynamic!!.fabulous = hBean.getInt("likeCount") //点赞数量
                        bean.helpDynamic!!.shareNum = hBean.getInt("retransmissionCount") //分享数量
                        bean.helpDynamic!!.messageNum = hBean.getInt("commentCount")
                    }
                } catch (e: Exception) {
                }
                // The record is added even if the whole repost block failed, as long as the
                // mandatory fields parsed.
                list.add(bean)
            }
        }
        // After appending the page, the loop below scans every item in the adapter, not only the
        // new page.
        mAdapter.LoadMore(list)
        //下面是用来填充被转发过的视图
        val itemCount = mAdapter.size
        if(itemCount > 0){
            for(i in 0 until itemCount){
                val item = mAdapter.getItem(i)
                val helpDynamic = item.helpDynamic ?: continue
                // An empty nested aName means the repost's author is still unknown. Such items are
                // requested again on every later page until a response fills aName, which happens
                // only when memberDetails parses.
                if(helpDynamic.aName.isEmpty()){
                    val mMap = HashMap<String, String>()
                    // Detail endpoint for one post: the base URL plus the nested dynamicId.
                    val url = DISCOVER_DYNAMIC_USER_DETAIL_ALL + helpDynamic.dynamicId
                    get(url, mMap, "", 130005) { response ->
                        val child = response as JSONObject
                        Log.d("DISCOVER_DYNAMIC_DETAIL", child.toString())
                        helpDynamic.viewType = mAdapter.TypeConversation
                        helpDynamic.dynamicId = child.getString("id")
                        helpDynamic.ATitle = child.getString("content")
                        helpDynamic.content = child.getString("content")
                        helpDynamic.authorId = child.getString("authorId")
                        helpDynamic.columnId = child.getString("columnId")
                        helpDynamic.createTime = child.getString("createTime")
                        helpDynamic.IsLike = child.getBoolean("isLike")
                        try {
                            val userBean = child.getJSONObject("memberDetails")
                            helpDynamic.aHeader = userBean.getString("headImgUrl") //头像
                            helpDynamic.aName = userBean.getString("nickName") //名字
                        } catch (e: Exception) {
                            // Shows a short "no data" toast when the detail has no member block,
                            // leaving aName empty.
                            ToastTool.showShort("没有数据了")
                        }
                        val eventBean2 = child.opt("helpTopic")
                        if (eventBean2 != null) {
                            try {
                                val eBean2 = child.getJSONObject("helpTopic")
                                helpDynamic.cEventString =
                                    "#" + eBean2.getString("name") + "#"
                                helpDynamic.CEventId = eBean2.getString("id")
                                val arrayU2 = child.opt("likeMembers") //点亮人员头像
                                if (arrayU2 != null) {
                                    val jsonU2 = child.getJSONArray("likeMembers")
                                    // Clears the previous avatars before refilling, so a repeated
                                    // detail response does not duplicate them.
                                    helpDynamic.uHeaders.clear()
                                    helpDynamic.UIds.clear()
                                    var sizeU2 = jsonU2.length() - 1
                                    // Same bound as in the repost block, but there is no inner
                                    // catch here. An out-of-range index jumps to the outer catch
                                    // after the avatars already added, and execution then moves on
                                    // to the counters.
                                    if (sizeU2 > 2) sizeU2 = 2 else sizeU2 = jsonU2.length()
                                    if (sizeU2 >= 0) {
                                        for (u2 in 0..sizeU2) {
                                            val user2 = jsonU2.getJSONObject(u2)
                                            helpDynamic.uHeaders.add(user2.getString("headImgUrl")) //头像
                                            helpDynamic.UIds.add(user2.getString("id"))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        helpDynamic.fabulous = child.getInt("likeCount") //点赞数量
                        helpDynamic.shareNum = child.getInt("retransmissionCount") //分享数量
                        helpDynamic.messageNum = child.getInt("commentCount")
                        // i is the adapter position captured when the request was sent; only that
                        // row is redrawn.
                        mAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Requests one page of the feed for this column under code 120002, which routes the response
     * to initList.
     */
    private fun initBottomData(){
        val mMap = HashMap<String, String>()
        mMap["columnId"] = columnId!!
        mMap["currentPage"] = currentPage.toString()
        mMap["pageSize"] = pageSize.toString()
        get("https://api.example/social/v3/help/list/dynamic", mMap, "",
            120002
        )
    }
    /**
     * Requests the event list under code 120001, also sending the exam and industry ids from
     * SpTool.
     */
    private fun initTopData(){
        val mMap = HashMap<String, String>()
        mMap["columnId"] = columnId!!
        mMap["examId"] = SpTool.examinationId
        mMap["tradeId"] = SpTool.industryId
        mMap["currentPage"] = currentPage.toString()
        mMap["pageSize"] = pageSize.toString()
        get("https://api.example/social/v3/help/list/topic", mMap, "",
            120001
        )
        // Always chains the feed request, so initialize and refresh both load the two lists.
        initBottomData()
    }

    override fun initLayout(): Int {
        return R.layout.discover_child_fragment
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Closes the refresh indicator after 2000 ms, whether or not the responses have arrived by
        // then.
        srl_discover.finishRefresh(2000)
        // The feed is cleared and the page reset before reloading, otherwise LoadMore would append
        // page 1 again after the old items.
        mAdapter.clear()
        currentPage = 1
        initTopData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request, so the next page is asked for and pages are not
        // repeated.
        currentPage++
        initBottomData()
        srl_discover.finishLoadMore(2000)
    }

    companion object {
        /**
         * Base URL for the single-post detail request; initList appends the post id.
         */
        private const val DISCOVER_DYNAMIC_USER_DETAIL_ALL = "https://api.example/social/v3/help/dynamic/details/"
        private const val COLUMN_ID = "COLUMN_ID"
        /**
         * The intended constructor: it stores columnId in the arguments under COLUMN_ID, where the
         * lazy columnId property reads it.
         */
        fun newInstance(columnId: String): DiscoverChildFragment {
            val fragment = DiscoverChildFragment()
            val args = Bundle()
            args.putString(COLUMN_ID, columnId)
            fragment.arguments = args
            return fragment
        }
    }
}
