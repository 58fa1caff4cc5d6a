/*
 * Shows one user's profile page: a header card, a strip of accounts that user follows, and a paged
 * list of their posts, all driven by the pull-to-refresh and load-more callbacks of srl_mine. A
 * refresh resets currentPage to 1 and calls topCardInfo(0), while a load-more increases the page
 * and calls topCardInfo(1) so the new page is appended. topCardInfo picks the personal or the
 * others endpoints by comparing the id extra with SpTool.getUserId(). Plain replies come back
 * through handlerRespSuccess keyed by request code, and replies sent with a callback pass parsed
 * JSON to the closure given to get or postJson. initData turns post records into DiscoverNewBean
 * items and then fetches details for reposted posts that arrived without an author name.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalberia.doorknowquestionbank.DeveloModularity.dialogMore
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.bean.discover.DiscoverBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.discover.adapter.DiscoverAdapter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaeger.library.StatusBarUtil
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.user_detail_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the click, scroll, refresh and load-more listener interfaces itself so that initView
 * can register this activity as the listener for each of them.
 */
class UserDetailActivity : BaseCompatActivity(), View.OnClickListener, NestedScrollView.OnScrollChangeListener,
        OnRefreshListener,OnLoadMoreListener{
    /**
     * Read lazily from the "id" extra that start() puts in the intent; it can be null, which is
     * why each use falls back with ?: "".
     */
    private val id by lazy { intent.getStringExtra("id") }
    /**
     * Filled only by initColumn, whose list is then re-posted as a sticky EventBus event; this
     * adapter is not attached to any view in this class.
     */
    private val mAdapter by lazy { DiscoverAdapter(this, ArrayList()) }
    // 是否关注 true为关注 false为未关注
    private var IsFollow = false
    /**
     * One-based page index sent as currentPage; onRefresh sets it back to 1 and onLoadMore
     * increases it before each request.
     */
    private var currentPage = 1
    /**
     * Number of posts asked for per page; sent as the pageSize query parameter.
     */
    private val pageSize = 5
    // log标签
    private final val TAG = "tester->UserDetail"
    /**
     * Adapter for the followed-accounts avatar strip; bAdapter below holds the post list.
     */
    private val hAdapter by lazy { DiscoverChildAdapter(this, ArrayList()) }
    private val bAdapter by lazy { DiscoverChildAdapter(this, ArrayList()) }

    override fun initLayout(): Int {
        return R.layout.user_detail_activity
    }

    /**
     * initView must run before autoRefresh so the refresh listener is already attached when
     * autoRefresh starts a refresh through onRefresh.
     */
    override fun initialize() {
        initView()
        srl_mine.autoRefresh()
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0)
        // Loads the column list separately from the profile; its reply is handled in the 120000
        // branch and ends in initColumn.
        classificationApi()
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the screen resumes, so posts created, deleted or changed on
        // screens opened from here show up on return.
        srl_mine.let { onRefresh(it) }
    }

    private fun initView() {
        iv_back.setOnClickListener(this)
        tv_follow.setOnClickListener(this)
        nsScroll.setOnScrollChangeListener(this)
        rv_followHeader.adapter = hAdapter
        // Avatars are laid out seven per row.
        rv_followHeader.layoutManager =
                 StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL)
        hAdapter.setOnItemClickListener(followOnclick())
        rv_dynamic.adapter = bAdapter
        bAdapter.setOnItemClickListener(ListItemOnclick())
        bAdapter.setOnChildClickListener (onChildOnclick())
        srl_mine.setRefreshHeader(MaterialHeader(this))
        srl_mine.setOnRefreshListener(this)
        srl_mine.setOnLoadMoreListener(this)
        ll_seeFollow.setOnClickListener(this)
        ll_follow_user.setOnClickListener(this)
        // ll_bar is a spacer as tall as the status bar, because the screen is drawn translucent
        // under the status bar.
        ll_bar.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight())
    }
    /**
     * Looks up the platform dimen resource by name and returns 0 when the identifier is not found,
     * so callers get a height of zero rather than an exception.
     */
    private fun statusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId != 0) resources.getDimensionPixelSize(resourceId) else 0
    }
    /**
     * Handles the more button of a post; dialogMore reports the chosen option as an Int. Choices 0
     * and 1 set isFirst to true or false and send it as isUp, refreshing only after the server
     * replies; choice 2 deletes the post.
     */
    private fun onChildOnclick(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { view: View?, i: Int ->
            when (view!!.id) {
                R.id.iv_more ->{
                    val item=bAdapter.getItem(i)
                    dialogMore.showMore(this,view,item,statusBarHeight()){
                        when(it as Int){
                            0->{
                                item.isFirst=true
                                upDynamic(item.isFirst,bAdapter.getItem(i).dynamicId){
                                    srl_mine.autoRefresh ()
                                }
                            }
                            1->{
                                item.isFirst=false
                                upDynamic(item.isFirst,bAdapter.getItem(i).dynamicId){
                                    srl_mine.autoRefresh ()
                                }
                            }
                            2->{
                                // Builds {"ids":[dynamicId]} for the delete request sent with code
                                // 130012.
                                var json=JsonObject ()
                                val jsonArray=JsonArray()
                                jsonArray.add(bAdapter.getItem(i).dynamicId)
                                json.add("ids",jsonArray)
                                postJson("https://gateway.example/social/v3/help/user/dynamic/delete",json.toString(),"",130012)
                                // The row is removed locally right after the request is sent,
                                // without waiting for the reply, and autoRefresh then reloads page
                                // 1 from the server.
                                bAdapter.removeItem(i)
                                bAdapter.notifyDataSetChanged()
                                srl_mine.autoRefresh ()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends {"id": s, "isUp": isUp} with code 130009; passing the callback routes the reply to the
     * callback overload of handlerRespSuccess, whose 130009 branch invokes the callback with an
     * empty string.
     */
    private fun upDynamic(isUp: Boolean, s: String, callback: clickCallback) {
val json=JsonObject()
        json.addProperty("id", s)
        json.addProperty("isUp",isUp)
        postJson("https://gateway.example/social/v3/help/user/dynamic/up",json.toString(),"",130009,true,callback)
    }

    /**
     * The tapped bean is posted as a sticky event before the detail screen starts, so that screen
     * can still receive it after it registers with EventBus.
     */
    private fun ListItemOnclick(): BaseAdapter.OnItemClickListener {
        return BaseAdapter.OnItemClickListener { i: Int ->
            EventBus.getDefault().postSticky(bAdapter.getItem(i))
            EventDetailActivity.start(this)
        }
    }

    // 点击头像进入该用户动态界面
    private fun followOnclick(): BaseAdapter.OnItemClickListener {
        // Opens another instance of this same screen for the tapped followed user's id.
        return BaseAdapter.OnItemClickListener { i: Int ->
            start(this, hAdapter.getItem(i).userId)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The refresh spinner is ended after a fixed delay, independent of when the requests
        // finish.
        srl_mine.finishLoadMore(1000)
        // Moves to the next page before requesting it, so a first load-more asks for page 2.
        currentPage++
        topCardInfo(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Same fixed delay as onLoadMore; page 1 with type 0 makes initData replace the list
        // instead of appending.
        srl_mine.finishRefresh(1000)
        currentPage=1
        topCardInfo(0)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {   //返回
                finish()
            }
            // Collects the ids of every avatar entry not yet followed and marks each one as
            // followed locally before the request is sent.
            R.id.ll_follow_user -> { //关注按钮
                var ids= JsonArray()
                run {
                    var i = 0
                    val len = hAdapter.size
                    while (i < len) {
                        val follow=hAdapter.getItem(i)
                        if (!follow.isFollow){
                            ids.add(follow.userId)
                            follow.isFollow=true
                        }
                        i++
                    }
                }
                // When every entry is already followed, a toast is shown and no request is sent.
                if (ids.size()<=0){
                    ToastTool.show("已经关注哦!")
                    return
                }
                var json=JsonObject()
                json.add("ids",ids)
                json.addProperty("focusSourceType","user")
                // Request code 120004 has no branch in either handlerRespSuccess override, so the
                // strip update and the success toast below happen without looking at the reply.
                postJson("https://gateway.example/social/v3/action/focus",json.toString(),"",120004)
                hAdapter.notifyDataSetChanged()
                ToastTool.show("关注成功")
            }
            R.id.ll_seeFollow->{//查看全部关注
                AllFocusActivity.start(this,id?:"")
            }
            // Flips IsFollow and redraws the button first, then sends the focus request with only
            // this profile's id; the same request body is sent whether the new state is followed
            // or not.
            R.id.tv_follow -> {
                IsFollow = !IsFollow
                followview()
                val json=JsonObject()
                val ids=JsonArray()
                ids.add(id)
                json.add("ids",ids)
                json.addProperty("focusSourceType","user")
                postJson("https://gateway.example/social/v3/action/focus",json.toString(),"",120004)
            }
        }
    }

    private fun classificationApi() {
        var map=HashMap<String,String>()
        // The exam and industry ids stored in SpTool select which columns the server returns.
        map.put("examId",SpTool.getExaminationId ())
        map.put("tradeId",SpTool.getIndustryId ())
        val url= "https://gateway.example/social/v3/help/list/column"
        get(url,map,"",120000)
    }

private var x=0
    private var y=0

    /**
     * Draws the follow button from IsFollow: theme color text with the send_onclick_f background
     * when followed, white text with send_onclick_false otherwise; Context.getColor exists only
     * from API 23, so older versions use Resources.getColor.
     */
    private fun followview() {
        tv_follow.setTextColor(
            if (IsFollow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){getColor(R.color.theme) } else {
                    resources.getColor(R.color.theme)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){getColor(R.color.white) } else {
                    resources.getColor(R.color.white)
                }
            }
        )
        tv_follow.setBackgroundResource(if (IsFollow) R.drawable.send_onclick_f else R.drawable.send_onclick_false)
        tv_follow.text = if (IsFollow) "已关注" else "+ 关注"
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The header card height sets the scroll distance over which the top bar fades in.
        var headerHeight=findViewById<LinearLayout>(R.id.ll_user_tbk).height.toFloat()
        when{
            // At the top the bar is transparent with a white back icon, no title and dark-mode
            // status bar styling.
            scrollY<=0 ->{
                tb_topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
                iv_back.setImageResource(R.mipmap.ic_back_white)
                tv_title.text = ""
                StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0)
                StatusBarUtil.setDarkMode(this)
            }
            // Inside the header the bar's white background gets an alpha proportional to the
            // distance scrolled; for example, with a 400 px header and scrollY 100, alpha = 100 /
            // 400 * 255 = 63.75, truncated to 63. If the header height is 0 this range is empty,
            // so any positive scroll falls to the else branch.
            scrollY in 1..headerHeight.toInt()->{
                var alpha=((scrollY/headerHeight)*255f).toInt()
               tb_topBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                tb_topBar.setAlpha(1f)
                Log.d("StatusBarUtilColor", alpha.toString())
                com.zalberia.doorknowquestionbank.tool.StatusBarUtil.setStatusBarFontIconDark(this, ContextCompat.getColor(this,R.color.white))
            }
            else -> {
                // Past the header the bar is solid white with the dark back icon and the title
                // text.
                StatusBarUtil.setLightMode(this)
                tb_topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                iv_back.setImageResource(R.mipmap.ic_back)
                tv_title.text = "个人详情"
                com.zalberia.doorknowquestionbank.tool.StatusBarUtil.setStatusBarFontIconDark(this, ContextCompat.getColor(this,R.color.black))
            }
        }
    }

    /**
     * Handles replies sent without a callback: 120000 carries the column list as the data string,
     * and 130010 carries the profile shown in the header card.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when(reqcode){
            120000->{
                Log.d("responeColumn", response)
                val data=JSONObject(response)
                initColumn(data.getString("data"))
            }
            130010->{
                var data=JSONObject(response)
                data=data.getJSONObject("data")
                Log.d("MessageUser", data.toString())
                // Loads the avatar cropped to a circle, with mine_default_head as the placeholder.
                PicassoUtils.loadNormalCropCircleUrl(data.getString("headImgUrl"), iv_head!!, R.mipmap.mine_default_head)
                tv_nickName!!.text = data.getString("nickName")
                tv_introduction!!.text = "学号: "+data.getString("studentNumber")
                tv_FansNum!!.text = data.getString("focusedCount")
                tv_followNum!!.text = data.getString("focusCount")
                tv_dynamicNum!!.text = data.getString("dynamicCount")
                // isFocus is read inside a try, so if it is missing or not a boolean the follow
                // button keeps its current state.
                try {
                    IsFollow = data.getBoolean("isFocus")
                    followview()
                }catch (e:Exception){

                }
            }
        }
    }


    /**
     * Handles replies sent with a callback: 130007 and 130011 pass the records array from data,
     * 130009 passes an empty string as a done signal, and 130005 passes the whole data object.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when(reqcode){
            130007->{
                Log.d("DISCOVER_USER_DYNAMIC", response)
                var data=JSONObject(response)
                data=data.getJSONObject("data")
                callback.onClick(data.getJSONArray("records"))
            }
            130011->{
                Log.d("DISCOVER_FOCUS_LIST", response)
                var data=JSONObject(response)
                data=data.getJSONObject("data")
                callback.onClick(data.getJSONArray("records"))
            }
            130009->{
                Log.d("DISCOVER_DYNAMIC_UP", response)
                callback.onClick("")
            }
            130005->{
                var data=JSONObject(response)
                data=data.getJSONObject("data")
                callback.onClick(data)
            }
        }
    }
    //获取个人信息及动态
    private fun topCardInfo(type:Int) {
        // True when the id extra equals the logged-in user's id, which selects the personal
        // endpoints and hides the follow controls.
        var ishim=(id==SpTool.getUserId ())
         if (ishim){
             findViewById<TextView>(R.id.tv_who_follow).text = "我的动态"
             ll_follow.visibility = View.GONE
             tv_follow.visibility = View.GONE
             var map=HashMap<String,String>()
             map.put("userId", id?:"")
             val urlOther= "https://gateway.example/social/v3/help/user/info/personal"
             get(urlOther,map,"",130010)
             var map2=HashMap<String,String>()
             map2.put("currentPage","$currentPage")
             map2.put("pageSize","$pageSize")
             map2.put("userId", id?:"")
             val urlData= "https://gateway.example/social/v3/help/user/dynamic/list/personal"
             get(urlData,map2,"",130007){
                 initData(it as JSONArray,type,true)
                 make_dynamic_tx.setOnClickListener{
                     CreateDynamicActivity.start(this)
                 }
             }
         }else{
             tv_follow.visibility = View.VISIBLE
             // The pronoun comes from SpTool.getSex(): 1 gives 他, any other value gives 她.
             findViewById<TextView>(R.id.tv_who_follow).text = "${if (SpTool.getSex ()==1)"他" else "她"}的动态"
             var map=HashMap<String,String>()
             map.put("userId", id?:"")
             val urlOther= "https://gateway.example/social/v3/help/user/info/others"
             get(urlOther,map,"",130010)
            // The followed-accounts strip is fetched only on refresh (type 0), not on load-more.
            if (type==0){
                initFollow()
            }
             var map2=HashMap<String,String>()
             map2.put("currentPage","$currentPage")
             map2.put("pageSize","$pageSize")
             map2.put("userId", id?:"")
             val urlData= "https://gateway.example/social/v3/help/user/dynamic/list/others"
             get(urlData,map2,"",130007){
                 initData(it as JSONArray,type,false)
             }
         }
         }

    /**
     * Requests the first six accounts this user follows with searchDetail=true, maps each record
     * to a header-type bean, and shows the strip only when at least one entry came back.
     */
    private fun initFollow() {
        var map=HashMap<String,String>()
        map.put("userId", id?:"")
        map.put("currentPage","1")
        map.put("pageSize","6")
        map.put("searchDetail","true")
        val url= "https://gateway.example/social/v3/help/user/focus/list/others/focus"
        get(url,map,"",130011){
            var list=ArrayList<DiscoverNewBean>()
            val arr=it as JSONArray
            for (i in 0..arr.length()-1) {
                val data=DiscoverNewBean()
                val item=arr.getJSONObject(i)
                data.headerImg=item.getString("headImgUrl")
                data.userId=item.getString("id")
                // A null or absent isFocus is treated as not followed.
                data.isFollow=if (item.isNull("isFocus")) false else item.getBoolean("isFocus")
                data.viewType=hAdapter.headerList
                list.add(data)
            }
            hAdapter.setNewData(list)
            if (hAdapter.size>0){
                ll_follow.visibility = View.VISIBLE
            }else{
                ll_follow.visibility = View.GONE
            }
        }
    }

    /**
     * Maps one page of post records to beans, then applies them to bAdapter by type: 0 replaces
     * the list and 1 appends it. Each record is parsed inside its own try, so a missing required
     * field such as id, isLike or likeCount drops only that record and logs the message.
     */
    private fun initData(arr: JSONArray,type:Int,isMine:Boolean) {
        var list=ArrayList<DiscoverNewBean>()
        Log.d(TAG, "initData: $arr")
        for (i in 0..arr.length()-1) {
            var data=DiscoverNewBean()
            try {
                var item=arr.getJSONObject(i)
                data.viewType=bAdapter.TypeConversation
                data.dynamicId=item.getString("id")
                data.ATitle=item.getString("content")
                data.isRetransmission=item.getBoolean("isRetransmission")
                // The position is the index within this page, so the numbering starts again at 0
                // on every appended page.
                data.position=i
                data.content=item.getString("content")
                data.authorId=item.getString("authorId")
                data.columnId=item.getString("columnId")
                data.createTime=item.getString("createTime")
                data.IsLike=item.getBoolean("isLike")
                // isShowMore carries isMine into the bean.
                data.isShowMore=isMine
                data.isFirst=item.getBoolean("isUp")
                try {
                    var header=item.getJSONObject("memberDetails")
                    data.aHeader=header.getString("headImgUrl")
                    data.aName=header.getString("nickName")
                }catch (e:Exception){

                }
                // opt returns null for an absent key, so topic and liker data are read only when
                // helpTopic exists; likeCount is read in both branches.
                if(item.opt("helpTopic")!=null) {
                    try {
                        var helpTopic = item.getJSONObject("helpTopic")
                        data.cEventString = "#" + helpTopic.getString("name") + "#"
                        data.CEventId = helpTopic.getString("id")
                        data.lightNum = helpTopic.getInt("dynamicCount")
                        if (item.opt("likeMembers") != null) {
                            val likeMembers = item.getJSONArray("likeMembers")
                            // The loop breaks when i reaches 3, so at most the first three likers
                            // are kept; five likers give indices 0, 1 and 2.
                            for (i in 0..likeMembers.length() - 1) {
                                // 最多显示3个点赞头像
                                if (i == 3) break
                                val item = likeMembers.getJSONObject(i)
                                data.uHeaders.add(item.getString("headImgUrl"))
                                data.UIds.add(item.getString("id"))
                            }
                        }
                    }catch (e:Exception){

                    }
                    data.fabulous=item.getInt("likeCount")
                } else{
                    data.fabulous=item.getInt("likeCount")
                }
                try {
                    Log.d("imagesSecond", item.getString("images"))
                    // images is one comma-separated string; empty pieces and the literal text null
                    // are skipped, so "a.jpg,,null,b.jpg" yields [a.jpg, b.jpg].
                    item.getString("images").split(",").forEach {
                        if (it.isNotEmpty()&&it!="null"){
                            data.aImgList.add(it)
                        }
                    }
                }catch (e:Exception){
                    e.message?.let { Log.d("imagesError", it) }
                }
                data.shareNum=item.getInt("retransmissionCount")
                data.messageNum=item.getInt("commentCount")
                // helpDynamic is the reposted post, parsed into a nested bean. If a required field
                // fails, the local variable becomes null and the remaining nested parsing is
                // skipped, while data.helpDynamic keeps whatever fields were already set.
                if (item.opt("helpDynamic")!=null){
                    var helpDynamic: JSONObject? = null
                    try {
                        helpDynamic=item.getJSONObject("helpDynamic")
                        data.helpDynamic=DiscoverNewBean()
                        data.helpDynamic!!.viewType = bAdapter.TypeConversation
                        data.helpDynamic!!.dynamicId = helpDynamic.getString("id")
                        data.helpDynamic!!.columnId = helpDynamic.getString("columnId")
                        data.helpDynamic!!.content = helpDynamic.getString("content")
                        data.helpDynamic!!.ATitle=helpDynamic.getString("content")
                        data.helpDynamic!!.authorId=helpDynamic.getString("authorId")
                        data.helpDynamic!!.createTime = helpDynamic.getString("createTime")
                    }catch (e:Exception){
                        helpDynamic = null
                    }
                    // 转发的动态解析失败时不再继续解析
                    if (helpDynamic!=null) {
                        try {
                            helpDynamic.getString("images").split(",").forEach {
                                Log.d("listImg", it)
                                if (it.isNotEmpty()&&it!="null"){
                                    data.helpDynamic!!.aImgList.add(it)
                                }
                            }
                        }catch (e:Exception){

                        }
                        if(helpDynamic.opt("helpTopic")!=null) {
                            try {
                                var helpTopic = helpDynamic.getJSONObject("helpTopic")
                                data.helpDynamic!!.cEventString = "#" + helpTopic.getString("name") + "#"
                                data.helpDynamic!!.CEventId = helpTopic.getString("id")
                                if (helpDynamic.opt("likeMembers") != null) {
                                    val likeMembers = helpDynamic.getJSONArray("likeMembers")
                                    for (i in 0..if (likeMembers.length() - 1 <= 2) likeMembers.length() else 2) {
                                        val item = likeMembers.getJSONObject(i)
                                        data.helpDynamic!!.uHeaders.add(item.getString("headImgUrl"))
                                        data.helpDynamic!!.UIds.add(item.getString("id"))
                                    }
                                }
                            }catch (e:Exception){

                            }
                        }
                        // Counters of the reposted post are read together in one try, so a failure
                        // leaves the later counters at their previous values.
                        try {
                            data.helpDynamic!!.fabulous=helpDynamic.getInt("likeCount")
                            data.helpDynamic!!.shareNum=helpDynamic.getInt("retransmissionCount")
                            data.helpDynamic!!.messageNum=helpDynamic.getInt("commentCount")
                        }catch (e:Exception){

                        }
                    }

                }

                list.add(data)

            }catch (e:Exception){
                e.message?.let { Log.d("errorDynamic", it) }
            }
        }
        // Any type other than 0 or 1 leaves the adapter unchanged.
        when(type){
            0->bAdapter.setNewData(list)
            1->bAdapter.LoadMore(list)
        }
        // Walks every item in the adapter, not only this page. Each repost with an empty author
        // name gets its details requested by id with code 130005, so after a load-more, earlier
        // reposts still lacking a name are requested again.
        var size=bAdapter.size
        if (size>0){
            for (i in 0..size-1){
                if (bAdapter.getItem(i).helpDynamic!=null&&bAdapter.getItem(i).helpDynamic!!.aName.length==0) {
                    val item = bAdapter.getItem(i).helpDynamic!!
                    get("https://gateway.example/social/v3/help/dynamic/details/"+item.dynamicId,HashMap<String, String>(),"",130005){
                        val data = it as JSONObject
                        Log.d("DISCOVER_DYNAMIC_DETAIL", data.toString())
                        item.viewType = bAdapter.TypeConversation
                        item.dynamicId = data.getString("id")
                        item.ATitle=data.getString("content")
                        item.content = data.getString("content")
                        item.authorId = data.getString("authorId")
                        item.columnId = data.getString("columnId")
                        item.createTime = data.getString("createTime")
                        item.IsLike = data.getBoolean("isLike")
                        // 获取用户名及头像
                        try {
                            var header=data.getJSONObject("memberDetails")
                            item.aHeader = header.getString("headImgUrl")
                            item.aName = header.getString("nickName")
                        }catch (e:Exception){

                        }
                        // 获取话题数据
                        if(data.opt("helpTopic")!=null) {
                            try {
                                var helpTopic = data.getJSONObject("helpTopic")
                                item.cEventString = "#" + helpTopic.getString("name") + "#"
                                item.CEventId = helpTopic.getString("id")
                                if (data.opt("likeMembers") != null) {
                                    val likeMembers = data.getJSONArray("likeMembers")
                                    for (i in 0..if (likeMembers.length() - 1 <= 2) likeMembers.length() else 2) {
                                        val item2 = likeMembers.getJSONObject(i)
                                        item.uHeaders.add(item2.getString("headImgUrl"))
                                        item.UIds.add(item2.getString("id"))
                                    }
                                }
                            }catch (e:Exception){

                            }
                        }
                        item.fabulous=data.getInt("likeCount")
                        item.shareNum=data.getInt("retransmissionCount")
                        item.messageNum=data.getInt("commentCount")
                        // i is the loop value captured when the request was made, so the row
                        // refreshed is the one at that index when the reply arrives.
                        bAdapter.notifyItemChanged(i)
                    }
                }
            }

        }
        // The empty layout is shown only when this page returned no records and the adapter holds
        // no items.
        if (arr.length()==0&&bAdapter.itemCount==0){
            null_layout.visibility=View.VISIBLE
        }else{
            null_layout.visibility=View.GONE
        }
        Log.d(TAG, "initData: $arr ${hAdapter.itemCount}  ${mAdapter.itemCount} ${bAdapter.itemCount}")
    }



    /**
     * Converts the column array into DiscoverBean items of id and name, sets them on mAdapter, and
     * posts the list as a sticky event so a subscriber registered later still receives it.
     */
    private fun initColumn(data: String) {
        var list=ArrayList<DiscoverBean>()
        val jsonArray=JSONArray(data)
        Log.d(TAG, "initColumn: $jsonArray")
        for (i in 0..(jsonArray.length()-1)){
            val item=jsonArray.getJSONObject(i)
            var bean=DiscoverBean()
            bean.id=item.getString("id")
            bean.typeName=item.getString("name")
            list.add(bean)
        }
        mAdapter.setNewData(list)
        EventBus.getDefault().postSticky(mAdapter.data)
    }

    companion object{
        /**
         * Starts the profile screen for the given user id, which the screen reads back from the
         * "id" extra.
         */
        fun start(context: Context,id: String) {
            var intent = Intent(context, UserDetailActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }
}
