/*
 * Shows one article's detail page: the HTML body in a WebView, a like bar, a preview of top-level
 * comments with their first replies, a banner strip and a paged list of recommended articles from
 * the same column. The article id, title, body and column arrive as intent extras set by start,
 * while the like state arrives as a sticky HtmlBean on EventBus, so it has to be posted before
 * this screen is opened. initialize wires the views and triggers an auto refresh; onRefresh and
 * onLoadMore go through initData, which redraws the like bar and sends requests whose responses
 * return through the two handlerRespSuccess overloads, chosen by request code. The type and
 * position fields carry reply state from a comment's reply tap, through the bottom input callback,
 * to the post-success handler.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.HtmlBean
import com.zalberia.doorknowquestionbank.NewAdapter.bean.bus_comment_detail
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.bean.classification.ClassificationBannerBean
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SoftKeyboardUtil
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.DensityUtils
import com.zalberia.doorknowquestionbank.ui.brush.Banner_web_three
import com.zalberia.doorknowquestionbank.ui.brush.TextActivity
import com.zalberia.doorknowquestionbank.ui.home.DialogShare.Banner_web
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.htmldetail_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the refresh and load-more listener for srl_push, and as the click listener for the like
 * button only.
 */
class HtmlDetailsActivity : BaseCompatActivity(), OnRefreshListener, OnLoadMoreListener, OnClickListener {
    /**
     * Extras are read lazily on first access and are null if the caller did not put them; start
     * always puts all four.
     */
    private val content: String? by lazy { intent.getStringExtra("content") }
    private val id: String? by lazy { intent.getStringExtra("id") }
    private val Title: String? by lazy { intent.getStringExtra("Title") }
    /**
     * 0 means the bottom input posts a comment on the article; 1 means it replies to the comment
     * at position. CallBackComment sets it, and it is reset after a reply succeeds or on a scroll
     * while the input is empty.
     */
    private var type = 0
    private val columnId: String? by lazy { intent.getStringExtra("columnId") }
    /**
     * Header avatars, comment preview and recommendations each use their own adapter, all starting
     * from an empty list.
     */
    private val headerListAdapter: HomeAdapter by lazy {
        HomeAdapter(this, ArrayList())
    }
    private val commentListAdapter: HomeAdapter by lazy {
        HomeAdapter(this, ArrayList())
    }
    private val pushListAdapter: HomeAdapter by lazy {
        HomeAdapter(this, ArrayList())
    }

    override fun initLayout(): Int {
        return R.layout.htmldetail_activity
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    override fun initialize() {
        InitView()
        // InitView must attach the refresh listener first, so this auto refresh reaches onRefresh
        // and loads data with initData(0).
        srl_push.autoRefresh()
    }

    //是否点赞
    private var bean: Homemodel = Homemodel()
    /**
     * Because the event is sticky, it is delivered when the activity registers, even if it was
     * posted before this instance existed. If none was posted, bean stays the default Homemodel
     * and the like bar reflects that default.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun ReciverModel(bus: HtmlBean) {
        bean = bus.bean
    }

    /**
     * Pages are counted from 1; pageSize is sent as the "pages" field of the recommendation
     * request.
     */
    private var currentPage = 1
    private val pageSize = 5
    /**
     * Index in commentListAdapter of the comment being replied to; it stays -1 until
     * CallBackComment sets it.
     */
    private var position = -1
    private fun InitView() {
        Initweb(content)
        tv_title.text = "资讯详情"
        iv_back.setOnClickListener { onBackPressed() }
        html_title.text = Title
        rv_header.adapter = headerListAdapter
        // Every avatar after the first is shifted left by 10dp so the row overlaps; the first
        // keeps zero offsets.
        rv_header.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildLayoutPosition(view) == 0) {

                } else {
                    outRect.left = -DensityUtils.dp2px(this@HtmlDetailsActivity, 10f)
                }
            }
        })
        rv_article_comment.adapter = commentListAdapter
        commentListAdapter.setOnItemClickListener(onItemComment())
        commentListAdapter.setOnChildClickListener(onCommentChild())
        commentListAdapter.setSecondItemClickListener(onSecond())
        rv_PushItem.adapter = pushListAdapter
        pushListAdapter.setOnItemClickListener(onItemPush())
        srl_push.setOnRefreshListener(this)
        srl_push.setOnLoadMoreListener(this)
        ll_fabulou.setOnClickListener(this)
        ivShare.setOnClickListener {
            CommentBottomView.IvShare(this,"")
        }
        // The bottom bar owns the input and send button and runs callback() when text is sent.
        CommentBottomView.ViewInput(this,callback(),ed_bottom,fl_fabulous,ivShare,bt_send)
        // The banner request uses code 30002; its response is parsed in handlerRespSuccess, which
        // then calls initBanner.
        brushBannerApi()
    }

    private fun brushBannerApi(){
        get("https://gateway.app.example/user/v1/app/get/app/do/exercise/advert/" + SpTool.examinationId, HashMap(), "", 30002, false)
    }

    //刷题Banner
    val data_banner = ArrayList<ClassificationBannerBean>()
    /**
     * Each image path is relative and is prefixed with the image host before loading, with a
     * placeholder resource shown until it arrives.
     */
    private fun initBanner(images: ArrayList<String>) {
        html_brush.setData(images, null)
        html_brush.setmAdapter { banner, obj, view, position ->
            PicassoUtils.loadfilletUrl(
                "https://images.app.example/" + images[position]
                , view as ImageView, R.mipmap.discover_banner_img)
        }
        html_brush.startAutoPlay()

        // The tapped position indexes data_banner, filled in the same order as images. linkType
        // "0" opens TextActivity by id, "1" and "3" open two different web screens with linkPath,
        // and "2" (assigned when linkType is empty) or any other value does nothing.
        html_brush.setOnItemClickListener { banner, position ->
            when (data_banner[position].linkType) {
                "0" -> {
                    TextActivity.start(this@HtmlDetailsActivity, data_banner[position].id)
                }
                "1" -> {
                    Banner_web.start(this@HtmlDetailsActivity, data_banner[position].linkPath)
                }
                "3" ->
                    Banner_web_three.start(this@HtmlDetailsActivity, data_banner[position].linkPath)
            }
        }
        // Assigning the same params back goes through setLayoutParams, which requests a new layout
        // pass for the banner.
        html_brush.layoutParams = html_brush.layoutParams
    }

    //精彩推荐点击事件
    private fun onItemPush(): BaseAdapter.OnItemClickListener {
        // Replaces this screen with a new one for the chosen article. The sticky HtmlBean is
        // posted before start, so the new instance's ReciverModel gets the tapped article's like
        // state on registration.
        return BaseAdapter.OnItemClickListener {
            var model = pushListAdapter.getItem(it)
            finish()
            val bean = HtmlBean()
            bean.bean = model
            EventBus.getDefault().postSticky(bean)
            start(this, model.articleId, model.articleTitle, model.articleContent, columnId)

        }
    }

    //评论的回复点击事件
    private fun onSecond(): HomeAdapter.OnSecondItemClickListener {
        return object : HomeAdapter.OnSecondItemClickListener {
            /**
             * pos is the comment's index in commentListAdapter; the reply index is not used, since
             * the details screen opens on the whole comment sent as a sticky event.
             */
            override fun click(pos: Int, position: Int, any: Any) {
                var item = commentListAdapter.getItem(pos)
                val bean = bus_comment_detail()
                bean.model = item
                EventBus.getDefault().postSticky(bean)
                CommentDetailsActivity.start(this@HtmlDetailsActivity, item.commentId)
            }
        }
    }

    //评论子布局点击
    private fun onCommentChild(): BaseAdapter.OnChildClickListener {
        return BaseAdapter.OnChildClickListener { view, postion ->
            when (view!!.id) {
                R.id.ll_callback -> {

                    var item = commentListAdapter.getItem(postion)
                    val bean = bus_comment_detail()
                    bean.model = item
                    EventBus.getDefault().postSticky(bean)
                    CommentDetailsActivity.start(this
                            , commentListAdapter.getItem(postion).commentId
                    )
                }
                R.id.LookAll -> {
                    // A missing article id is passed as an empty string.
                    ArticleCmmentList.start(this,id?:"", "SOURCE_TYPE_ARTICLE")
                }
                R.id.iv_header ->
                    UserDetailActivity.start(this, commentListAdapter.getItem(postion).authorId)
                R.id.visible->{
                    CallBackComment(postion)
                }
            }
        }
    }

    private fun callback(): clickCallback {
        // Builds the comment payload from the current reply state. With type 0 it targets the
        // article id as SOURCE_TYPE_ARTICLE; with type 1 it targets the commentId of the comment
        // at position as SOURCE_TYPE_COMMENT. For example, after tapping reply on the third
        // comment, type is 1 and position is 2, so infoSourceId is that comment's commentId.
        return clickCallback {
            var upJson = JsonObject()
            upJson.addProperty("infoSourceId", if (type == 0) id else
                commentListAdapter.getItem(position).commentId)

            upJson.addProperty("infoSourceType", if (type == 0)
                "SOURCE_TYPE_ARTICLE" else "SOURCE_TYPE_COMMENT")
            upJson.addProperty("content", it.toString())
            SoftKeyboardUtil.hide(this)
            // Result code 130001 is handled in handlerRespSuccess, which reads type again, so type
            // must stay as it is until the response arrives.
            postJson(
                "https://gateway.app.example/social/v3/info/comment/add"
                , upJson.toString(), "",
                130001
            )
            // Only the hint is reset here; type goes back to 0 later, once a reply succeeds.
            ed_bottom.hint = "写评论"
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any move gesture hides the keyboard. If the input is empty it also leaves reply mode, so
        // the next send goes to the article; a non-empty draft keeps its reply target.
        if (ev.action == MotionEvent.ACTION_MOVE) {
            SoftKeyboardUtil.hide(this)
            if (ed_bottom.text.toString().isEmpty()) {
                ed_bottom.hint = "写评论"
                type = 0
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Stores the reply target before showing the keyboard, so a send made right after targets this
     * comment.
     */
    private fun CallBackComment(position: Int) {
        type = 1
        this.position = position
        CommentBottomView.showSoftInputFromWindow(this, ed_bottom)
        ed_bottom.hint = "回复@" + commentListAdapter.getItem(position).commentName

    }

    //评论点击事件
    private fun onItemComment(): BaseAdapter.OnItemClickListener {
        return BaseAdapter.OnItemClickListener {
            var item = commentListAdapter.getItem(it)
            // Only viewType 4 rows, the top-level comments built in initCommentList, open comment
            // details; other rows ignore the tap.
            if (!item.viewType.equals(4)) {
                return@OnItemClickListener
            } else {
                val bean = bus_comment_detail()
                bean.model = item
                EventBus.getDefault().postSticky(bean)
                CommentDetailsActivity.start(this, commentListAdapter.getItem(it).commentId)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator is closed after 500 ms whatever the request does; load more asks only for
        // the next recommendation page.
        srl_push.finishLoadMore(500)
        currentPage = currentPage + 1
        initData(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh resets the page to 1 and also reloads the header and the comment preview.
        srl_push.finishRefresh(500)
        currentPage = 1
        initData(0)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ll_fabulou) {
            // The like state is toggled locally first, then the new status is sent. For example, 5
            // likes and not liked becomes liked with 6, and a second tap returns to 5.
            bean.articleLikeStatus = !bean.articleLikeStatus
            if (bean.articleLikeStatus) {
                iv_fabulou.setImageResource(R.mipmap.unafabulou)
                tv_fabulou.text = "已赞"
                bean.articleLikeNumber = bean.articleLikeNumber + 1
            } else {
                iv_fabulou.setImageResource(R.mipmap.afabulou)
                tv_fabulou.text = "点赞"
                bean.articleLikeNumber = bean.articleLikeNumber - 1
            }
            tv_jdhz.text = bean.articleLikeNumber.toString() + " 人觉得很赞"
            CommentBottomView.fabulous(this
                    , "SOURCE_TYPE_ARTICLE"
                    , bean.articleLikeStatus
                    , bean.articleId
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "WrongConstant")
    private fun Initweb(content: String?) {
        var webView = htmlBody as WebView
        webView.visibility = View.VISIBLE
        val densityDpi = resources.displayMetrics.densityDpi
        // Low density gets CLOSE, medium gets MEDIUM, high gets FAR, and every other bucket,
        // including xhdpi and above, falls back to CLOSE.
        when (densityDpi) {
            DisplayMetrics.DENSITY_LOW -> webView.settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE)
            DisplayMetrics.DENSITY_MEDIUM -> webView.settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
            DisplayMetrics.DENSITY_HIGH -> webView.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
            else -> webView.settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE)
        }
        webView.setVerticalScrollBarEnabled(false)

        webView.settings.javaScriptEnabled = false
        webView.settings.blockNetworkImage = false
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.webChromeClient = object : WebChromeClient() {

        }
        webView.settings.setSupportZoom(false)
        //设置 缓存模式
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // SINGLE_COLUMN reflows the content to the view width, which matches the max-width rule
        // set on images below.
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false


        webView.webViewClient = object :WebViewClient(){
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

            }

            // Every link tapped in the article is sent to other apps as an ACTION_VIEW intent;
            // returning true keeps the WebView on the article.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val content_url = Uri.parse(url)
                intent.data = content_url
                startActivity(intent)
                return true
            }
        }
        // 关闭 DOM storage API 功能
        webView.settings.domStorageEnabled =false
        // 允许 https 与 http 混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is MIXED_CONTENT_ALWAYS_ALLOW, as the comment above states; the mixedContentMode
            // setting only exists from API 21.
            webView.settings.mixedContentMode = 0
        }
        // The body is wrapped in a page whose style forces one text color and scales images down
        // to the view width with their aspect ratio kept.
        val css =
                "<html><head><style>* {color:#212121;}img{max-width: 100%; width:auto; height:auto;}</style></head><body>" +
                        content +
                        "</body></html>"
        // With a null base URL the page has no origin of its own, so relative links and images in
        // the body do not resolve against a server.
        webView?.loadDataWithBaseURL(null, css, "text/html", "utf-8", null)
    }

    /**
     * type 0 is a refresh and 1 is a load more; the value is passed through unchanged.
     */
    private fun initData(type: Int) {
        FabulouView(type)
    }

    /**
     * Redraws the like icon, label and count from bean. Only a refresh (type 0) reloads header
     * avatars and comments; the recommendation page is requested in both cases.
     */
    private fun FabulouView(type: Int) {
        if (bean.articleLikeStatus) {
            iv_fabulou.setImageResource(R.mipmap.unafabulou)
            tv_fabulou.text = "已赞"
        } else {
            iv_fabulou.setImageResource(R.mipmap.afabulou)
            tv_fabulou.text = "点赞"
        }
        tv_jdhz.text = bean.articleLikeNumber.toString() + " 人觉得很赞"
        if (type == 0) {
            initheader()
            getComment()
        }
        initPush(type)

    }

    //success
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when(reqcode){
            // The callback-less 130000 response comes from getComment and carries the article's
            // first comments plus the total used in the "view all" label.
            130000 -> {
                Log.d("RequestCode", response)
                val records = JSONObject(response).getJSONObject("data").getJSONArray("records")
                initCommentList(records, JSONObject(response).getJSONObject("data").getInt("total"))
            }
            // A comment post or reply succeeded; type still says which it was, because callback()
            // leaves it unchanged.
            130001 -> {
                val data = JSONObject(response).getJSONObject("data")
                if (type == 0) {
                    // The comment header bar is shown when the first comment is added to an empty
                    // list.
                    if (commentListAdapter.size == 0) {
                        tv_bar.visibility = View.VISIBLE
                    }

                    ToastTool.show("评论成功")
                    Log.d("RequestCode", response)
                    val model = Homemodel()
                    model.viewType = 4
                    //评论id
                    model.commentId = data.getString("id")
                    //用户id
                    model.authorId = SpTool.userId
                    //用户头像
                    model.commentHeader = SpTool.headPortrait
                    //点赞数
                    model.commentFabulous = 0
                    //是否点赞
                    model.commentIsFabulous = false
                    //时间
                    model.commentTime = TimeUtils.getNowString()
                    //昵称
                    model.commentName = SpTool.nickname
                    //内容
                    model.commentContent = data.getString("content")
                    //添加
                    if (commentListAdapter.size > 0) {
                        commentListAdapter.addItem(0, model)
                    } else {
                        commentListAdapter.addItem(model)
                    }
                    rv_article_comment.smoothScrollToPosition(0)
                } else {
                    // type is reset first, so the next send targets the article unless a reply is
                    // started again.
                    type = 0
                    ToastTool.show("回复成功")
                    val item = commentListAdapter.getItem(position)
                    val list = arrayListOf<Homemodel>()
                    // Gives the comment a reply list if it had none, so the size checks below
                    // always work on a list.
                    if (item.callBackList == null) {
                        item.callBackList = list
                    }
                    // The reply preview holds up to two reply rows, with a count row at index 2
                    // once there are more, as built in initCommentList. With 0 or 1 rows the new
                    // reply is appended. With more than two, it replaces row 0 and the count at
                    // index 2 goes up, for example [r1, r2, count 5] becomes [new, r2, count 6].
                    when (item.callBackList!!.size) {
                        0 -> {
                            val model = Homemodel()
                            model.viewType = 5
                            model.commentTime = data.getString("createTime")
                            model.content = data.getString("content")
                            model.landlordName = SpTool.nickname
                            model.childAuthorId = data.getString("author")
                            item.callBackList!!.add(model)
                        }
                        1 -> {
                            val model = Homemodel()
                            model.viewType = 5
                            model.commentTime = data.getString("createTime")
                            model.content = data.getString("content")
                            model.landlordName = SpTool.nickname
                            model.childAuthorId = data.getString("author")
                            item.callBackList!!.add(model)
                        }
                        2 -> {
                            // With exactly two rows, a count row set to 3 is appended at index 2
                            // and the new reply replaces row 0.
                            val model = Homemodel()
                            model.viewType = 5
                            model.commentNumber = 3
                            list.add(model)
                            item.callBackList!!.add(model)
                            val model2 = Homemodel()
                            model2.commentTime = data.getString("createTime")
                            model2.content = data.getString("content")
                            model2.landlordName = SpTool.nickname
                            model2.childAuthorId = data.getString("author")
                            item.callBackList!![0] = model2
                        }
                        else -> {
                            val model = Homemodel()
                            model.commentTime = data.getString("createTime")
                            model.content = data.getString("content")
                            model.landlordName = SpTool.nickname
                            model.childAuthorId = data.getString("author")
                            item.callBackList!![0] = model
                            commentListAdapter.getItem(position).callBackList!![2].commentNumber++
                        }
                    }

                    // Only the edited comment row is rebound.
                    commentListAdapter.notifyItemChanged(position)
                }
            }
            30002 -> {
                // Parses the banner list. Each entry's bannerPath goes both to the image list and
                // to a ClassificationBannerBean in data_banner, in the same order; an empty array
                // adds nothing and shows no banner.
                var arr = JSONObject(response)
                var code = arr.getString("code")
                val arr_ = arr.getJSONArray("data")
                // Last valid index; it is -1 for an empty array, which the check below already
                // skips.
                var x = arr_.length() - 1
                if (arr.getJSONArray("data").toString() == "[]"||arr.getJSONArray("data").toString()== "") {

                }else{
                    val images_ = ArrayList<String>()
                    for (i in 0..x) {
                        val arr2 = arr_.getJSONObject(i)
                        val bean = ClassificationBannerBean()
                        bean.id = arr2.getString("id")
                        bean.bannerPath = arr2.getString("bannerPath")
                        images_.add(arr2.getString("bannerPath"))
                        bean.linkPath = arr2.getString("linkPath")
                        // An empty linkType becomes "2", which the banner click handler ignores.
                        bean.linkType = if (TextUtils.isEmpty(arr2.getString("linkType"))){
                            "2"
                        }else{
                            arr2.getString("linkType")
                        }
                        data_banner.add(bean)
                    }
                    initBanner(images_)
                }
            }
        }


    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        // Responses for requests made with a callback. Code 5000 is a user profile parsed by Gson
        // into a UserBean; 130000 is a page of replies, forwarded only when data is non-empty;
        // 130014 forwards the recommendation records array.
        when(reqcode){
            5000->{
                val bean = Gson().fromJson<UserBean>(JSONObject(response).getString("data"), UserBean::class.java)
                callback.onClick(bean)
            }
            130000 -> {
                //评论回调用
                LogUtils.i("CommentCall", response)
                val data = JSONObject(response).getJSONObject("data")
                if (data.length() > 0) {
                    callback.onClick(data)
                }
            }
            130014->{
                Log.d("DISCOVER_ARTICLE_LIST", response)
                val records = JSONObject(response).getJSONObject("data").getJSONArray("records")
                callback.onClick(records)
            }
        }

    }

    /**
     * Turns the article's comment records into viewType 4 rows with a placeholder name. The last
     * row carries the "view all" label with total; for example, two records and a total of 7 put
     * the label with 7 on the second row. Each row then triggers a profile lookup and, if it has
     * no replies yet, a fetch of its first replies.
     */
    private fun initCommentList(arr: JSONArray, total: Int) {
        val comment = arrayListOf<Homemodel>()
        for (i in 0..arr.length() - 1) {
            // The header bar is shown only when at least one record exists, since it is set inside
            // the loop.
            tv_bar.visibility = View.VISIBLE
            val ch = arr.getJSONObject(i)
            val model = Homemodel()
            //评论类型
            model.viewType = 4
            //评论id
            model.commentId = ch.getString("id")
            //评论内容
            model.commentContent = ch.getString("content")
            //是否点赞
            model.commentIsFabulous = ch.getBoolean("flag")
            //点赞数
            model.commentFabulous = try {
                ch.getInt("likeupNum")
            } catch (e: Exception) {
                0
            }
            //评论时间
            model.commentTime = ch.getString("createTime")
            //评论人姓名
            model.commentName = "题库学员"
            //评论人ID
            model.authorId = ch.getString("author")

            if (i == arr.length() - 1) {
                model.isLastComment = "查看全部" + total + "条评论"
            }
            comment.add(model)
        }
        commentListAdapter.setNewData(comment)
        // Runs after setNewData, so each i matches the adapter position that the callbacks below
        // later rebind.
        for (i in 0..commentListAdapter.data.size - 1) {
            val item = commentListAdapter.getItem(i)
            //获取用户信息
            get("https://gateway.app.example/user/v1/member/query/details/" + item.authorId, HashMap(), "", 5000) {
                val bean = it as UserBean
                // Fills name, avatar and id only while commentHeader is still empty; otherwise the
                // profile response leaves the row unchanged.
                if (item.commentHeader.isEmpty()) {
                    item.commentName = bean.nickName ?: item.commentName
                    item.commentHeader = bean.headImgUrl ?: item.commentHeader
                    item.authorId = bean.id ?: item.authorId
                    commentListAdapter.notifyItemChanged(i)
                }
            }
            //获取评论回调
            if (item.callBackList.isNullOrEmpty()) {
                var upJson = JsonObject()
                upJson.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
                upJson.addProperty("infoSourceId", item.commentId)
                upJson.addProperty("current", 1)
                upJson.addProperty("size", 3)
                postJson(
                        "https://gateway.app.example/social/v3/info/comment/pageForExt"
                        , upJson.toString(), "",
                        130000
                ) {
                    val data = it as JSONObject
                    //数据
                    val arr = data.getJSONArray("records")
                    //列表
                    val list = arrayListOf<Homemodel>()
                    //长度
                    val x = if (arr.length() <= 2) {
                        arr.length() - 1
                    } else {
                        2
                    }
                    for (i in 0..x) {
                        val obj = arr.getJSONObject(i)
                        val model = Homemodel()
                        model.viewType = 51
                        // Index 2 never shows a reply; it becomes the count row, and the loop
                        // stops there.
                        if (i == 2) {
                            //评论数
                            model.commentNumber = data.getInt("total")
                            list.add(model)
                            break
                        }
                        //评论人姓名
                        model.landlordName = "题库学员"
                        //评论人id
                        model.childAuthorId = obj.getString("author")
                        //评论时间
                        model.commentTime = obj.getString("createTime")
                        //评论内容
                        model.content = obj.getString("content")
                        list.add(model)
                        if (i == x) {
                            break
                        }

                    }
                    // The fetched rows replace the comment's reply list only when at least one was
                    // built.
                    if (list.size > 0) {
                        item.callBackList = list
                        commentListAdapter.notifyItemChanged(i)
                    }

                    if (list.size > 0) {
                        // Looks up the real name for each reply row, skipping index 2, the count
                        // row with no author. Each response writes into row j of this comment and
                        // rebinds position i.
                        for (j in 0..list.size - 1) {
                            if (j == 2) {
                                continue
                            }
                            //获取用户信息
                            get("https://gateway.app.example/user/v1/member/query/details/" + list[j].childAuthorId, HashMap(), "", 5000) {
                                val bean = it as UserBean
                                item.callBackList!![j].landlordName = bean.nickName ?: item.callBackList!![j].landlordName
                                commentListAdapter.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getComment() {
        // Requests the first 2 comments on the article; the response has no callback and is
        // handled under code 130000 in the two-argument handlerRespSuccess.
        var upJson = JsonObject()
        upJson.addProperty("infoSourceType", "SOURCE_TYPE_ARTICLE")
        upJson.addProperty("infoSourceId", id)
        upJson.addProperty("current", 1)
        upJson.addProperty("size", 2)

        postJson(
                "https://gateway.app.example/social/v3/info/comment/pageForExt"
                , upJson.toString(), "",
                130000
        )
    }


    private fun initPush(type: Int) {
        // Requests one page of articles from the same column; the records come back through the
        // 130014 branch of the callback overload.
        var upJson = JsonObject()
        upJson.addProperty("columnId", columnId)
        upJson.addProperty("recommendPostion", 0)
        upJson.addProperty("type", 0)
        upJson.addProperty("current", currentPage)
        upJson.addProperty("pages", pageSize)

        postJson(
                "https://gateway.app.example/social/v3/info/article/pageForColumn"
                , upJson.toString(), "",
                130014
        ) {
            val list = arrayListOf<Homemodel>()
            val records = it as JSONArray
            val x = records.length() - 1
            // The empty view is shown whenever a page returns no records, including on load more.
            if (records.length() == 0) {
                null_data_a.visibility = View.VISIBLE
            } else {
                null_data_a.visibility = View.GONE
            }
            for (i in 0..x) {
                val model = Homemodel()
                val obj = records.getJSONObject(i)
                // The article currently shown is left out of its own recommendations; if it is the
                // last record, the loop ends there.
                if (id == obj.getString("id")) {
                    if (i == x) {
                        break
                    }
                    continue
                }
                model.viewType = 2
                //文章类型
                model.articleType = 0
                //文章id
                model.articleId = obj.getString("id")
                //文章内容
                model.articleContent = obj.getString("content")
                //评论数
                model.articleCommentNumber = try {
                    obj.getInt("commentNum")
                } catch (e: Exception) {
                    0
                }
                //是否点赞
                model.articleLikeStatus = obj.getBoolean("flag")
                //创建时间
                model.articleCreateTime = obj.getString("createTime")
                //封面图
                model.articleImg = obj.getString("surfacePlot")
                //标题
                model.articleTitle = obj.getString("title")
                //点赞数
                model.articleLikeNumber = try {
                    obj.getInt("likeupNum")
                } catch (e: Exception) {
                    0
                }
                //阅读数
                model.readNum = try {
                    obj.getInt("readNum")
                } catch (e: Exception) {
                    0
                }
                list.add(model)
                if (i == x) {
                    break
                }
            }
            // A refresh replaces the list and a load more appends the page.
            when (type) {
                0 -> pushListAdapter.setNewData(list)
                1 -> pushListAdapter.LoadMore(list)
            }

        }
    }

    private fun initheader() {
        // Fills the header with seven identical avatar rows of viewType 19, all showing the
        // current user's stored head portrait.
        val list = arrayListOf<Homemodel>()
        for (i in 0..6) {
            val model = Homemodel()
            model.viewType = 19
            model.imgUrl = SpTool.headPortrait
            list.add(model)
        }
        headerListAdapter.setNewData(list)
    }

    companion object {
        /**
         * Puts the four extras the activity reads lazily; columnId may be null and is then sent as
         * null in the recommendation request. Post the sticky HtmlBean before calling this, as
         * onItemPush does, so the like bar shows the right state.
         */
        fun start(context: Context, id: String, Title: String, content: String, columnId: String?) {
            val intent = Intent(context, HtmlDetailsActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("id", id)
            intent.putExtra("Title", Title)
            intent.putExtra("columnId", columnId)
            context.startActivity(intent)
        }
    }
}
