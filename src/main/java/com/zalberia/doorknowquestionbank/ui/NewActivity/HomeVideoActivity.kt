/*
 * Shows a video player with a row of related video cards and a paged comment list below it, and
 * sends likes, comments and replies for the video being shown. start opens it with type 0 and
 * startMore with type 1. With type 1 the video is a Homemodel from a sticky HomeVideoModel event;
 * with type 0 it is picked from the cards once the card matching the videoId extra has its
 * details. Each request passes a code to postJson or get, and its lambda casts the argument to the
 * shape handlerRespSuccess builds for that code. pos and isOnclick track the current video, and
 * type switches the shared input bar between commenting on it and replying to the comment at
 * position.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.bus_comment_detail
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.model.HomeVideoModel
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.PlayerUtils.PlayerUtil
import com.zalberia.doorknowquestionbank.tool.SoftKeyboardUtil
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.home_video_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class HomeVideoActivity : BaseCompatActivity(), View.OnClickListener,OnLoadMoreListener{
    /**
     * Video for the type 1 entry, filled by the sticky bean() subscriber. It is read with !!
     * wherever actype is 1 and no card has been tapped, so it must arrive before initialize
     * reaches that branch.
     */
    private var bean: Homemodel? = null
    /**
     * Index in cardAdapter of the video being shown. A card tap sets it, or on the type 0 entry
     * the card whose id matches videoId; until then it stays 0.
     */
    private var pos: Int = 0
    /**
     * Becomes true once the user taps a card. From then on the card at pos, not bean or the
     * videoId extra, is the target for likes, comments and paging.
     */
    private var isOnclick: Boolean = false
    /**
     * Input-bar mode read by callback(): 0 posts a comment on the video, 1 replies to the comment
     * at position. CallBackComment sets 1; a reply response, or a drag with empty input, sets it
     * back to 0.
     */
    private var type: Int = 0
    private val cardAdapter: HomeAdapter by lazy { HomeAdapter(this, ArrayList()) }
    /**
     * Comments (viewType 4) for rv_Comment; each may carry a callBackList of reply previews.
     */
    private val commentAdapter: HomeAdapter by lazy { HomeAdapter(this, ArrayList()) }
    private val videoId : String? by lazy { intent.getStringExtra("videoId") }
    private val videoTitle : String? by lazy { intent.getStringExtra("videoTitle") }
    /**
     * 0 from start, 1 from startMore; also 0 when the extra is missing.
     */
    private val actype : Int by lazy { intent.getIntExtra("type",0)}
    /**
     * Comment page to request next; onLoadMore increments it and playUrl resets it to 1 whenever a
     * video starts.
     */
    private var currentPage = 1
    private val pageSize = 5
    /**
     * Index in commentAdapter of the comment being replied to; -1 until CallBackComment sets it.
     */
    private var position = -1
    companion object{
        /**
         * Both launchers put the same extras and differ only in the type extra, 0 here.
         */
        fun start(context: Context,videoId:String,videoTitle:String){
            val intent = Intent(context, HomeVideoActivity::class.java)
            intent.putExtra("videoId",videoId)
            intent.putExtra("type",0)
            intent.putExtra("videoTitle",videoTitle)
            context.startActivity(intent)
        }
        /**
         * Same as start but with type 1, so initialize plays the sticky bean at once instead of
         * waiting for the matching card.
         */
        fun startMore(context: Context,videoId:String,videoTitle:String){
            val intent = Intent(context, HomeVideoActivity::class.java)
            intent.putExtra("videoId",videoId)
            intent.putExtra("type",1)
            intent.putExtra("videoTitle",videoTitle)
            context.startActivity(intent)
        }
    }

    /**
     * Click handlers and adapters are set up before AddVideoList starts the requests whose
     * responses fill them. On the type 1 entry the sticky bean plays at once while the card list
     * loads; isOnclick is still false on the first run, so that branch depends only on actype.
     */
    override fun initialize() {
        // Title comes from the extra at first; a card tap replaces it with that card's playTitle.
        findViewById<TextView>(R.id.tv_title).text = videoTitle
        setonclick()
        initView()
        onClickRecycle()
        AddVideoList()
        if (actype==1 && !isOnclick){
            playUrl(bean!!)
        }
    }

    /**
     * Sticky, so a HomeVideoModel posted before this activity existed is still delivered; it only
     * stores the model for initialize and later clicks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun bean(bus:HomeVideoModel){
        bean = bus.homemodel
    }

    /**
     * 请求成功 网络请求处理
     *
     * @param response   response
     * @param callback   callback
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
            // Each branch unwraps the response's data field into the shape the matching lambda
            // casts to. Codes 100, 130001, 140001 and 140002 pass a JSONObject, 130000 passes
            // data's records JSONArray, 140000 a JSONArray, and 5000 a UserBean parsed by Gson.
            // Codes not listed reach no callback here.
            when (reqcode) {
                100 ->{
                    LogUtils.i("CommentCall",response)
                    val jsonData = JSONObject(response).getJSONObject("data")
                    // For code 100 (reply previews) the callback runs only when data has at least
                    // one key, so an empty object never reaches the reply lambda.
                    if (jsonData.length()>0){
                       callback.onClick(jsonData)
                    }
                }
                5000 -> {
                    val bean = Gson().fromJson(
                        JSONObject(response).getString("data"),
                        UserBean::class.java
                    )
                    callback.onClick(bean)
                }
                130000 -> {
                    Log.d("RequestCode",response)
                    val jsonData = JSONObject(response).getJSONObject("data")
                        .getJSONArray("records")
                    callback.onClick(jsonData)
                }
                130001 ->{
                    Log.d("RequestCode",response)
                    val jsonData = JSONObject(response).getJSONObject("data")
                    callback.onClick(jsonData)
                }
                140000 -> {
                    Log.d("DISCOVER_COLUMN_LIST",response)
                    val jsonArray = JSONObject(response).getJSONArray("data")
                    callback.onClick(jsonArray)
                }
                140001 -> {
                    Log.d("HOME_VIDEO_COLUMN",response)
                    val jsonObject = JSONObject(response).getJSONObject("data")
                    callback.onClick(jsonObject)
                }
                140002 -> {
                    Log.d("HOME_VIDEO_DETAIL",response)
                    val jsonObject = JSONObject(response).getJSONObject("data")
                    callback.onClick(jsonObject)
                }
            }

    }


    /**
     * Appends the next comment page for the current video, chosen as for likes: the card at pos on
     * type 0, the videoId extra on type 1 until a card is tapped.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Closes the load-more indicator after 1000 ms, whether or not the request succeeds.
        findViewById<SmartRefreshLayout>(R.id.SmartRefreshVideo).finishLoadMore(1000)
        // Incremented before the request so AddCommentList asks for the next page.
        currentPage++
        if (actype == 0){
            AddCommentList(cardAdapter.getItem(pos).videoId,1)
        }else{
            if (!isOnclick){
                AddCommentList(videoId ?: "",1)
            }else{
                AddCommentList(cardAdapter.getItem(pos).videoId,1)
            }
        }
    }
    private fun onClickRecycle() {
            // Tapping a card makes it the current video. pos and isOnclick move the like, comment
            // and paging targets to it, and playUrl reloads its comments from page 1.
            cardAdapter.setOnItemClickListener { position ->
                val bean = cardAdapter.getItem(position)
                pos = position
                isOnclick = true
                findViewById<TextView>(R.id.tv_title).text = cardAdapter.getItem(position).playTitle
                playUrl(bean)
            }
        commentAdapter.setOnChildClickListener { view, position ->
            when (view!!.id) {
                // Flips the comment's like flag and moves the count with it, e.g. 4 likes becomes
                // 5 when liked. Only the local row is redrawn; this branch sends no request.
                R.id.iv_fabulous -> {
                    val bean = commentAdapter.data[position] as Homemodel
                    bean.commentIsFabulous = !bean.commentIsFabulous
                    if (bean.commentIsFabulous) {
                        bean.commentFabulous = bean.commentFabulous + 1
                    } else {
                        bean.commentFabulous = bean.commentFabulous - 1
                    }
                    commentAdapter.notifyItemChanged(position)
                }
                // The model is posted as a sticky event before the details screen starts, so that
                // screen can still read it after it registers.
                R.id.ll_callback ->{
                    val model = commentAdapter.getItem(position)
                    val busModel = bus_comment_detail()
                    busModel.model = model
                    EventBus.getDefault().postSticky(busModel)
                    CommentDetailsActivity.start(this,model.commentId)
                }
                R.id.visible -> {
                    CallBackComment(position)
                }
                R.id.iv_header -> {
                    // Opens the author's profile by authorId, which the user lookup in
                    // AddCommentList may have replaced with the returned id.
                    UserDetailActivity.start(this,commentAdapter.getItem(position).authorId)
                }
            }
        }
        // Tap on a reply preview. pos is the parent comment's index, and the details screen opens
        // for that parent; the reply's own index and value are not used.
        commentAdapter.setSecondItemClickListener(object :HomeAdapter.OnSecondItemClickListener{
            override fun click(pos: Int, position: Int, any: Any) {
                val model = commentAdapter.getItem(pos)
                val busModel = bus_comment_detail()
                busModel.model = model
                EventBus.getDefault().postSticky(busModel)
                CommentDetailsActivity.start(this@HomeVideoActivity,model.commentId)
            }
        })
        // Tapping the comment body opens the same details screen as the ll_callback button.
        commentAdapter.setOnItemClickListener { position ->
            val model = commentAdapter.getItem(position)
            val busModel = bus_comment_detail()
            busModel.model = model
            EventBus.getDefault().postSticky(busModel)
            CommentDetailsActivity.start(this,model.commentId)
        }
    }

    private fun initView() {
        // PlayerUtil keeps the player view and its OrientationUtils as shared fields. They are set
        // here before initPlayer and read again by playUrl and the lifecycle overrides.
        PlayerUtil.detailPlayer = videoPlayer
        PlayerUtil.orientationUtils = OrientationUtils(this, PlayerUtil.detailPlayer)
        PlayerUtil.getInstance(this).initPlayer()

        rv_pushCard.adapter = cardAdapter
        rv_Comment.adapter = commentAdapter
        // The input bar gets callback() as its send handler, so every send goes through
        // callback()'s type-based routing.
        CommentBottomView.ViewInput(
            this,
            callback(),
            ed_bottom,
            fl_fabulous,
            ivShare,
            bt_send
        )
    }

    private fun CallBackComment(position: Int) {
        // Switches the shared input bar to reply mode for the comment at position;
        // dispatchTouchEvent undoes this on a drag if nothing has been typed.
        type=1
        this.position = position
        CommentBottomView.showSoftInputFromWindow(this, ed_bottom)
        // The hint names the target commenter, so the user can see which comment the reply goes
        // to.
        ed_bottom.hint = "回复@"+commentAdapter.getItem(position).commentName
    }

    /**
     * The send target depends on type. With 0, a comment goes on the video shown: the sticky bean's
     * on the type 1 entry with no card clicked, else the card's at pos. With 1, a reply goes to the
     * comment at position. The same callback serves both modes.
     */
    private fun callback(): clickCallback {
        return clickCallback {
            val jsonObject = JsonObject()
            jsonObject.addProperty(
                "infoSourceId",
                if (type == 0) (if (actype == 1 && !isOnclick) bean!!.videoId else cardAdapter.getItem(pos).videoId)
                else commentAdapter.getItem(position).commentId
            )
            // The source type must match the id above: a video id with SOURCE_TYPE_VIDEO, a
            // comment id with SOURCE_TYPE_COMMENT.
            jsonObject.addProperty(
                "infoSourceType",
                if (type == 0) "SOURCE_TYPE_VIDEO" else "SOURCE_TYPE_COMMENT"
            )
            // it is the value the input bar passes on send; its text becomes the body.
            jsonObject.addProperty("content", it.toString())
            SoftKeyboardUtil.hide(this)
            // Code 130001 makes handlerRespSuccess pass data as a JSONObject. It is read for id
            // and content after a comment, or for createTime, content and author after a reply.
            postJson(
                "https://api.service.example/social/v3/info/comment/add",
                jsonObject.toString(),
                "",
                130001
            ) { res ->
                val jsonData = res as JSONObject
                // type is read when the response arrives, not when the request was sent.
                if (type==0){
                    ToastTool.show("评论成功")
                    // The new comment is built from the stored profile (avatar, id, nickname) and
                    // the current time, then put at the top. AddCommentList overwrites only rows
                    // whose header is null or empty, so a filled avatar here is kept.
                    val model = Homemodel()
                    model.viewType = 4
                    model.commentId = jsonData.getString("id")
                    model.commentHeader = SpTool.getHeadPortrait()
                    model.authorId = SpTool.getUserId()
                    model.commentFabulous = 0
                    model.commentIsFabulous = false
                    model.commentTime = TimeUtils.getNowString()
                    model.commentName = SpTool.getNickname()
                    model.commentContent = jsonData.getString("content")
                    commentAdapter.addItem(0,model)
                    rv_Comment.smoothScrollToPosition(0)
                }else {
                    // Reply mode ends here, so the next send comments on the video again.
                    type = 0
                    ToastTool.show("回复成功")
                    val model = commentAdapter.getItem(position)
                    val list = ArrayList<Homemodel>()
                    // A comment with no previews gets an empty list, so the size switch below
                    // starts from 0.
                    if (model.callBackList == null) {
                        model.callBackList = list
                    }
                    val callBackList = model.callBackList
                    // The preview list holds at most three entries, the third a count entry. With
                    // 0 or 1 entries the reply is appended. With 2, e.g. [A, B], a count entry of
                    // 3 is appended and slot 0 replaced, giving [new, B, count 3]. With 3 or more,
                    // slot 0 is replaced and the count at index 2 goes up by one, e.g. 5 to 6.
                    when (callBackList!!.size) {
                        0 -> {
                            val callbackModel = Homemodel()
                            callbackModel.viewType = 5
                            callbackModel.commentTime = jsonData.getString("createTime")
                            callbackModel.content = jsonData.getString("content")
                            callbackModel.landlordName = SpTool.getNickname()
                            callbackModel.childAuthorId = jsonData.getString("author")
                            callBackList.add(callbackModel)
                        }
                        1 -> {
                            val callbackModel = Homemodel()
                            callbackModel.viewType = 5
                            callbackModel.commentTime = jsonData.getString("createTime")
                            callbackModel.content = jsonData.getString("content")
                            callbackModel.landlordName = SpTool.getNickname()
                            callbackModel.childAuthorId = jsonData.getString("author")
                            callBackList.add(callbackModel)
                        }
                        2 -> {
                            val callbackLook = Homemodel()
                            callbackLook.viewType = 5
                            callbackLook.commentNumber = 3
                            list.add(callbackLook)
                            callBackList.add(callbackLook)
                            val callbackModel = Homemodel()
                            callbackModel.commentTime = jsonData.getString("createTime")
                            callbackModel.content = jsonData.getString("content")
                            callbackModel.landlordName = SpTool.getNickname()
                            callbackModel.childAuthorId = jsonData.getString("author")
                            callBackList[0] = callbackModel
                        }
                        else -> {
                            val callbackModel = Homemodel()
                            callbackModel.commentTime = jsonData.getString("createTime")
                            callbackModel.content = jsonData.getString("content")
                            callbackModel.landlordName = SpTool.getNickname()
                            callbackModel.childAuthorId = jsonData.getString("author")
                            callBackList[0] = callbackModel
                            // Index 2 holds the count entry, placed last by AddCommentList
                            // (viewType 51) or by the size-2 branch above.
                            val callbackLook = commentAdapter.getItem(position).callBackList!![2]
                            callbackLook.commentNumber = callbackLook.commentNumber + 1
                        }
                    }
                    // Redraws only the parent comment row, which shows its preview list.
                    commentAdapter.notifyItemChanged(position)
                }
            }
            // The hint returns to the comment prompt outside the response handler, right after the
            // request is issued.
            ed_bottom.hint = "写评论"
        }
    }

    /**
     * 视频列表
     */
    private fun AddVideoList() {
        // Two chained requests: first the column list, then that column's video page. Without a
        // column, no cards load.
        val column = JsonObject()
        column.addProperty("moduleCode", "MODULE_CODE_INFO")
        column.addProperty("recommendPostion", 1)
        column.addProperty("tkProductExaminationId", SpTool.getExaminationId())
        column.addProperty("tkProductTradeId", SpTool.getIndustryId())
       postJson(
           "https://api.service.example/social/v3/info/column/list",
           column.toString(),
           "",
           140000
       ) { res ->
            val jsonArray = res as JSONArray
           // An empty column list stops here and leaves the cards empty; only the first column's
           // id is used.
           if (jsonArray.length()<1)return@postJson
            val columnjson = JsonObject()
            columnjson.addProperty(
                "columnId",
                jsonArray.getJSONObject(0).getString("id")
            )
            columnjson.addProperty("recommendPostion", 1)
            columnjson.addProperty("type", "SOURCE_TYPE_VIDEO")
            columnjson.addProperty("searchDetail", true)
            // Requests page 1 with pages 999 in a single call; no further card pages are fetched.
            columnjson.addProperty("current", 1)
            columnjson.addProperty("pages", 999)
            postJson(
                "https://api.service.example/social/v3/info/article/pageForColumn",
                columnjson.toString(),
                "",
                140001
            ) { jsonList ->
                val listAdapter = ArrayList<Homemodel>()
                    val jsonData = jsonList as JSONObject
                    val articlePicListEntities = jsonData.getJSONArray("records")
                    // The same response is also parsed by Gson into VideoBean. record.records[j]
                    // is paired with raw record j by index, so both parses must keep the same
                    // order.
                    val record = Gson().fromJson(
                        jsonList.toString(),
                        Homemodel.VideoBean::class.java
                    )
                    if (articlePicListEntities.length() > 0) {
                        for (j in 0 until articlePicListEntities.length()) {
                            val jsonObject = articlePicListEntities.getJSONObject(j)
                            val homemodel = Homemodel()
                            homemodel.viewType = 3
                            homemodel.vModel = record.records[j]
                            homemodel.videoId = homemodel.vModel!!.id
                            homemodel.playurl = jsonObject.getString("extPaths")
                            // commentNum and readNum fall back to 0 when missing or not numeric,
                            // e.g. a card without readNum shows 0 views.
                            homemodel.videoCommentNumber = try {
                                jsonObject.getInt("commentNum")
                            } catch (e: java.lang.Exception) {
                                0
                            }
                            homemodel.videoLookNumber = try {
                                jsonObject.getInt("readNum")
                            } catch (e: java.lang.Exception) {
                                0
                            }
                            homemodel.playTitle = jsonObject.getString("title")
                            homemodel.playImg = jsonObject.getString("surfacePlot")
                            listAdapter.add(homemodel)
                        }
                    }
                        // Replaces any earlier cards. An empty records array leaves the list
                        // empty, and the detail loop below then does nothing.
                        cardAdapter.setNewData(listAdapter)
                    val lastIndex = cardAdapter.data.size - 1
                    // Each card gets its own detail request. Each lambda captures its own
                    // homemodel and j, so it updates that card whatever order the responses come
                    // in.
                    for (j in 0..lastIndex) {
                        val homemodel = cardAdapter.data[j] as Homemodel
                        get(
                            "https://api.service.example/social/v3/info/article/getById?infoArticleId=" + homemodel.videoId,
                            HashMap<String, String>(),
                            "",
                            140002
                        ) {
                            val jsonObject = it as JSONObject
                            // When infoExts is missing or empty, the playurl from the list
                            // response is kept.
                            try {
                                homemodel.playurl =
                                    jsonObject.getJSONArray("infoExts").getJSONObject(0)
                                        .getString("extPath")
                            } catch (e: java.lang.Exception) {
                            }
                            homemodel.videoCommentNumber =
                                try {
                                    jsonObject.getInt("commentNum")
                                } catch (e: java.lang.Exception) {
                                    0
                                }
                            homemodel.videoLookNumber =
                                try {
                                    jsonObject.getInt("readNum")
                                } catch (e: java.lang.Exception) {
                                    0
                                }
                            homemodel.playTitle = jsonObject.getString("title")
                            homemodel.playImg = jsonObject.getString("surfacePlot")
                            // flag is the user's like state for this video and likeupNum its like
                            // count; playUrl hands both to the like button.
                            homemodel.isFabulou = jsonObject.getBoolean("flag")
                            homemodel.fabulous=try {
                                jsonObject.getInt("likeupNum")
                            }catch (e:java.lang.Exception){
                                0
                            }
                            cardAdapter.notifyItemChanged(j)
                            // On the type 0 entry, playback starts here: the card whose id equals
                            // the videoId extra becomes pos and plays once its details are filled.
                            // On type 1 nothing plays from here.
                            if(homemodel.videoId==videoId && actype == 0){
                                pos = j
                                playUrl(homemodel)
                            }
                        }
                    }
            }
        }

    }

    //播放地址
    private fun playUrl(cardBean: Homemodel) {
        // Starts the video through the shared player, shows its like state and count, and reloads
        // its comments from page 1 in replace mode.
        PlayerUtil.getInstance(this).PlayUrl(
            cardBean.playurl,
            cardBean.playTitle,
            cardBean.playImg
        )
        CommentBottomView.Fabulous(
            iv_fabulous,
            tv_CommentNum,
            cardBean.isFabulou,
            cardBean.fabulous
        )
        currentPage = 1
        AddCommentList(cardBean.videoId,0)
    }

    /**
     * 评论
     */
    private fun AddCommentList(videoId: String?,type:Int) {
        // Asks for page currentPage of pageSize comments, e.g. current 3 with size 5 asks for the
        // third page of five.
        val jsonObject = JsonObject()
        jsonObject.addProperty("infoSourceType", "SOURCE_TYPE_VIDEO")
        jsonObject.addProperty("infoSourceId", videoId)
        jsonObject.addProperty("current", currentPage)
        jsonObject.addProperty("size", pageSize)
        postJson(
            "https://api.service.example/social/v3/info/comment/pageForExt",
            jsonObject.toString(),
            "",
            130000
        ) { jsonObject1 ->
            val jsonArray = jsonObject1 as JSONArray
            val listAdapter = ArrayList<Homemodel>()
            // length is the last index, so an empty array gives -1 and an empty loop range.
            val length = jsonArray.length() - 1
                for (j in 0..length) {
                    val jsonObject2 = jsonArray.getJSONObject(j)
                    val model = Homemodel()
                    model.viewType = 4
                    model.commentId = jsonObject2.getString("id")
                    model.commentContent = jsonObject2.getString("content")
                    model.commentIsFabulous = jsonObject2.getBoolean("flag")
                    model.commentFabulous = try {
                        jsonObject2.getInt("likeupNum")
                    } catch (e: Exception) {
                        0
                    }
                    model.commentTime = jsonObject2.getString("createTime")
                    // The name starts as a fixed string; the user lookup below replaces it while
                    // the row's header is still empty.
                    model.commentName = "示例学员"
                    model.authorId = jsonObject2.getString("author")
                    listAdapter.add(model)
                }
            // Here type is the parameter, which shadows the field. 0 replaces the list (a new
            // video) and 1 appends a page (onLoadMore); other values leave the list unchanged.
            when (type) {
                0 -> {  commentAdapter.setNewData(listAdapter) }
                1 -> {  commentAdapter.LoadMore(listAdapter) }
            }
            // Runs over the whole comment list, not just the new page, so after load-more earlier
            // rows are visited again; the checks below skip rows already filled.
            val lastCommentIndex = commentAdapter.data.size -1
            for (positionComment in 0..lastCommentIndex) {
                    val getitem = commentAdapter.getItem(positionComment)
                    get(
                        "https://api.service.example/user/v1/member/query/details/" + getitem.authorId,
                        HashMap<String, String>(), "", 5000
                    ) { userBean ->
                        val adapterUserBean = userBean as UserBean
                        // Only rows still without an avatar take the looked-up nickname, avatar
                        // and id. A null field in the lookup keeps the current value.
                        if (getitem.commentHeader.isNullOrEmpty()) {
                            getitem.commentName = adapterUserBean.nickName ?: getitem.commentName
                            getitem.commentHeader = adapterUserBean.headImgUrl ?: getitem.commentHeader
                            getitem.authorId = adapterUserBean.id ?: getitem.authorId
                            commentAdapter.notifyItemChanged(positionComment)
                        }
                    }
                    // Rows that already have previews, from an earlier load or a local reply, are
                    // not fetched again.
                    if (getitem.callBackList == null || getitem.callBackList!!.isEmpty()) {
                        val jsonCallBack = JsonObject()
                        jsonCallBack.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
                        jsonCallBack.addProperty("infoSourceId", getitem.commentId)
                        jsonCallBack.addProperty("current", 1)
                        // Asks for up to 3 replies to this comment; code 100 makes the lambda
                        // receive data holding records and total.
                        jsonCallBack.addProperty("size", 3)
                        postJson(
                            "https://api.service.example/social/v3/info/comment/pageForExt",
                            jsonCallBack.toString(),
                            "",
                            100
                        ) { callBackPosition ->
                            val jsonObject = callBackPosition as JSONObject
                            val autCallBackArray = jsonObject.getJSONArray("records")
                            val callbackAdapter = ArrayList<Homemodel>()
                            // 最多取三条，第三条只记录回复总数
                            val autCallArrayLenth = if (autCallBackArray.length()<=2){
                                autCallBackArray.length() - 1
                            }else
                                2
                            // Worked cases: 0 records gives -1 and no loop, and 2 records give
                            // indices 0 and 1. 5 records give 0 to 2, where index 2 becomes a
                            // count entry holding total, say 5.
                            if (autCallArrayLenth>=0) {
                                for (autCallBackIndex in 0..autCallArrayLenth) {
                                    val callJsonObject =
                                        autCallBackArray.getJSONObject(autCallBackIndex)
                                    val callbackModel = Homemodel()
                                    // Previews built here use viewType 51, while replies added in
                                    // callback() use 5.
                                    callbackModel.viewType = 51
                                    if (autCallBackIndex == 2) {
                                        callbackModel.commentNumber = jsonObject.getInt("total")
                                        callbackAdapter.add(callbackModel)
                                        break
                                    } else {
                                        callbackModel.commentTime =
                                            callJsonObject.getString("createTime")
                                        callbackModel.content =
                                            callJsonObject.getString("content")
                                        callbackModel.landlordName = "示例学员"
                                        callbackModel.childAuthorId =
                                            callJsonObject.getString("author")
                                        callbackAdapter.add(callbackModel)
                                    }
                                }
                            }
                            // The list is attached only when at least one preview was built, so a
                            // comment without replies is fetched again on the next load.
                            if (callbackAdapter.size > 0) {
                                getitem.callBackList = callbackAdapter
                                commentAdapter.notifyItemChanged(positionComment)
                            }
                            if (callbackAdapter.size >0) {
                                for (callBackListIndex in 0 until callbackAdapter.size) {
                                    // Index 2 is the count entry and has no author, so only real
                                    // reply rows get a nickname lookup.
                                    if (callBackListIndex != 2) {
                                        get(
                                            "https://api.service.example/user/v1/member/query/details/" + callbackAdapter[callBackListIndex].childAuthorId,
                                            HashMap<String, String>(),
                                            "",
                                            5000
                                        ) {
                                            val userBeanCallBack = it as UserBean
                                            // Reads the row from getitem.callBackList by index,
                                            // the list assigned above.
                                            val callbackDataModel = getitem.callBackList!![callBackListIndex]
                                            callbackDataModel.landlordName =
                                                userBeanCallBack.nickName ?: callbackDataModel.landlordName
                                            commentAdapter.notifyItemChanged(positionComment)
                                        }
                                    }
                                }
                            }
                        }
                    }
           }
        }

    }


    private fun setonclick() {
        // The activity handles these clicks itself in onClick.
        iv_back.setOnClickListener(this)
        // Load-more events reach onLoadMore, which appends the next comment page.
        SmartRefreshVideo.setOnLoadMoreListener(this)
        iv_fabulous.setOnClickListener(this)
        ivShare.setOnClickListener(this)
        ed_bottom.setOnClickListener(this)
    }


    override fun onClick(v: View?){
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }
            // Like target rule: the sticky bean on the type 1 entry while no card is tapped,
            // otherwise the card at pos. The flag and count flip locally first, the view is
            // redrawn, then CommentBottomView.fabulous sends the new state.
            R.id.iv_fabulous -> {
                if (actype == 1&&!isOnclick) {
                    bean!!.isFabulou = !bean!!.isFabulou
                    bean!!.fabulous = if (bean!!.isFabulou) {
                        bean!!.fabulous + 1
                    } else {
                        bean!!.fabulous - 1
                    }
                    CommentBottomView.Fabulous(iv_fabulous, tv_CommentNum, bean!!.isFabulou,bean!!.fabulous)
                    CommentBottomView.fabulous(this, "SOURCE_TYPE_VIDEO", bean!!.isFabulou, bean!!.videoId)
                    // return keeps the card branch below from toggling a second item.
                    return
                }
                val item = cardAdapter.getItem(pos)
                item.isFabulou = !item.isFabulou
                item.fabulous = if (item.isFabulou) (item.fabulous+1) else (item.fabulous-1)
                CommentBottomView.Fabulous(iv_fabulous, tv_CommentNum, item.isFabulou,item.fabulous)
                CommentBottomView.fabulous(this, "SOURCE_TYPE_VIDEO", item.isFabulou, item.videoId)
            }
            R.id.ivShare -> {
                CommentBottomView.IvShare(this, "")
            }
        }
    }

    /**
     * 事件分发
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any drag hides the keyboard. With empty input it also drops reply mode, so a reply with
        // typed text keeps its target.
        if(ev.action==MotionEvent.ACTION_MOVE){
            SoftKeyboardUtil.hide(this)
            if (ed_bottom.text.toString().isEmpty()){
                ed_bottom.hint="写评论"
                type = 0
            }
        }
        // The event is always passed on, so scrolling and taps keep working.
        return super.dispatchTouchEvent(ev)
    }
    override fun onBackPressed() {

        //先返回正常状态
        if (PlayerUtil.orientationUtils != null) {
            // Leaves landscape first, then lets GSYVideoManager close a full-screen window. Only
            // when no such window was open does back close the activity.
            PlayerUtil.orientationUtils!!.backToProtVideo()
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // isPause is read by onConfigurationChanged, which skips rotation handling while paused.
        PlayerUtil.detailPlayer.currentPlayer.onVideoPause()
        super.onPause()
        PlayerUtil.isPause = true
    }

    override fun onResume() {
        // Resumes the player before the activity and clears isPause, so rotation handling applies
        // again.
        PlayerUtil.detailPlayer.currentPlayer.onVideoResume(false)
        super.onResume()
        PlayerUtil.isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only if PlayerUtil reports it played; the orientation listener is
        // released whenever one exists.
        if (PlayerUtil.isPlay) {
            PlayerUtil.detailPlayer.currentPlayer.release()
        }
        if (PlayerUtil.orientationUtils != null) PlayerUtil.orientationUtils!!.releaseListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation is forwarded to the player only while a video plays and is not paused.
        if (PlayerUtil.isPlay && !PlayerUtil.isPause) {
            PlayerUtil.detailPlayer.onConfigurationChanged(this, newConfig, PlayerUtil.orientationUtils, true, true)
        }
    }


    override fun initLayout() = R.layout.home_video_activity

    /**
     * Reports true to the base class; the sticky bean() subscriber gets events only while the
     * activity is registered with EventBus.
     */
    override fun usedEventBus() = true

}
