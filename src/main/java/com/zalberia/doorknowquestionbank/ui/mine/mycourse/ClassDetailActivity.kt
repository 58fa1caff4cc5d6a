/*
 * Shows one course's video lectures in an Aliyun player, using one of two list layouts chosen by
 * the "Style" extra that start_isbuy sets. In the purchased layout (BuyActivity true), allData
 * holds every lecture and mAdapter shows chapter headers plus expanded lectures; the selection is
 * tracked by PlayPoss and IsBuyClassRoomID. In the other layout, ChildBean arrives as a sticky
 * EventBus event during register and fills the horizontal top_Adapter, whose selection is pos.
 * Network requests are tagged with integer codes, so detail, chapter, like, collection and comment
 * responses all come back through handlerRespSuccess. Each change of lecture follows the same
 * order: report the old item's progress through PostTime, mark the new item, play it or fetch its
 * video id, then refresh the like, collection and comment figures.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.ActivityUtilsTwo
import com.zalberia.doorknowquestionbank.tool.AnimationUtilsTwo
import com.zalberia.doorknowquestionbank.tool.GoBrowser
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.TotalNum
import com.zalberia.doorknowquestionbank.tool.VideoDuration
import com.zalberia.doorknowquestionbank.tool.bamUI.BamButton
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.tool.transformation.StickyScrollView
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.BroadChildAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.DetailsItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.TagsAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChangeBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChapterObject
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChildBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ClassChapterBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.FirstBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadItemBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.SkuBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.TagCodeBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.WheatherRefresh
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.AliyunPlayerView
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.ChooseCourseDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.CommentDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.InputDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.NoPurchaseDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.event.LookBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.AnswerActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.BroadActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.HomeClassWorkActivity
import com.dds.x5web.XFileReaderActivity
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * 课程详情页
 * */
class ClassDetailActivity : AliyunPlayerView(false) {
    /**
     * Set once a ChangeBean or a course-switch event has replaced the list. From then on
     * onclick_re treats top items as lectures of one course rather than as indexes into
     * ChildBean.courseId.
     */
    private var IsChange = false
    /**
     * Index of the current lecture after the first selection; the first selection uses PlayPos
     * from the intent, and Isdo switches between the two. In the purchased layout it indexes
     * allData; in the other layout it is passed to TopAnimation.
     */
    private var PlayPoss = 0
    /**
     * Course detail parsed from the detail responses. The package card, tags, intro and purchase
     * notes all read from it, and Reciver pre-fills a few fields before the response replaces the
     * whole object.
     */
    private var Skubean = SkuBean()
    /**
     * Parallel lists (courseId, VedioId, LectureId and more) describing the recommended items. The
     * sticky subscribers below assign it while onCreate registers with EventBus, which is before
     * the courseId check reads it.
     */
    var ChildBean: ChildBean = ChildBean()

    /**
     * This method and check(ChildBean) both subscribe to ChildBean and store the same event, so
     * after delivery the field simply holds the latest event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun Isbuy(bus: ChildBean) {
        ChildBean = bus
    }

    /**
     * Opens the document viewer for the path and name carried by a LookBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Isbuy(bus: LookBean) {
        XFileReaderActivity.openActivity(this, bus.path, bus.name)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun check(bus: ChildBean) {
        ChildBean = bus
    }

    /**
     * Re-queries the like and collection state of the current lecture when a WheatherRefresh event
     * has its do flag set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bus: WheatherRefresh) {
        if (bus.`do`) {
            WhetherCollection_Fabulous(1)
        }
    }

    /**
     * A sticky FirstBean is delivered while register runs inside onCreate, so its ChangeBean goes
     * through AddDataBuy before the rest of onCreate attaches adapters and listeners.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun InitView(bus: FirstBean) {
        AddDataBuy(bus.changeBean)
    }

    /**
     * Switch event. In the non-purchased layout it rebuilds top_Adapter through FormatRecycle and
     * selects vediopos; in the purchased layout it reloads the chapter list through AddDataBuy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bus: ChangeBean) {
        IsChange = true
        if (!BuyActivity) {
            PlayPoss = bus.vediopos
            ConstantPlayParameter.ClassRoomId = bus.classRoomId
            FormatRecycle(bus.broad_item_Bean)
        } else {
            AddDataBuy(bus)
        }
    }

    /**
     * 重新接收详情订阅
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Reciver(bus: TagCodeBean.ObjectBean.CourseBean) {
        // Receives a course chosen elsewhere. It copies the course's intro, detailsDesc, soldCount
        // and icon into ChildBean and Skubean, makes it the current course, and requests its
        // detail together with recommended lectures; the GetClassDetailOfChangeCode response then
        // rebuilds the page. A null intro becomes the placeholder text meaning no related content,
        // and a null id throws at the !! below.
        ChildBean.introduction = if (bus.introduction != null) bus.introduction!!
        else "暂无相关内容"
        defaultCourseId = bus.id!!
        ConstantPlayParameter.CourseId = defaultCourseId
        ChildBean.priceLow = ChildBean.priceLow
        ChildBean.priceUp = ChildBean.priceUp
        Skubean.detailsDesc = bus.detailsDesc
        Skubean.introduction = if (bus.introduction != null) bus.introduction!! else "暂无相关内容"
        Skubean.soldCount = bus.soldCount
        Skubean.icon = bus.icon
        // Marks the list as switched, so later top-list clicks only change lecture within this
        // course.
        IsChange = true
        val map = HashMap<String, String>()
        map["tagDetail"] = "true"
        map["recommendLectureDetail"] = "true"
        GETParams(
            this, GetClassDetailOfChangeCode,
            "https://api.example/v3/api/kc/course/detail/" + defaultCourseId,
            GetClassDetailOfChangeCode, map, true
        )
    }

    /**
     * 切换重新进行更新
     */
    private fun AddDataBuy(bus: ChangeBean) {
        // Rebuilds the purchased chapter list from a ChangeBean: allData gets the full lecture
        // list, mAdapter gets the rows to display, and the lecture at the chosen index is selected
        // and loaded.
        if (mAdapter.data.size > 0) mAdapter.clear()
        PlayPoss = bus.vediopos
        ConstantPlayParameter.ClassRoomId = bus.classRoomId
        if (allData.size > 0) allData.clear()
        for (bean in bus.allData) {
            allData.add(bean)
        }
        // Rows of type child_two are shown as chapter headers. That lets the header-only scan
        // further down, which stops at the first non-header row, find them.
        for (i in 0 until bus.buyBean.size) {
            if (bus.buyBean[i].viewType == mAdapter.child_two)
                bus.buyBean[i].viewType = mAdapter.father_view
        }
        mAdapter.setNewData(bus.buyBean)
        for (i in allData.indices) {
            allData[i].isCheck = false
        }
        // The first load uses the intent's pos and sets Isdo; later loads use PlayPoss from the
        // event. allData must contain that index, otherwise the next line throws.
        val Pos = if (!Isdo) {
            Isdo = true
            PlayPos
        } else {
            PlayPoss
        }
        allData[Pos].isCheck = true
        allData[Pos].startTime = TimeUtils.getNowString()
        IsBuyClassRoomID = allData[Pos].lectureId
        findViewById<TextView>(R.id.text_name).text = allData[Pos].title_name_broad
        // Learner count: below 10000 the exact number is shown with the text meaning people have
        // studied. From 10000 up it shows whole ten-thousands by integer division, so 25300
        // becomes 2 followed by the ten-thousand unit.
        val number =
            if (allData[Pos].lookNumber < 10000) "" + allData[Pos].lookNumber + "人学过"
            else "" + (allData[Pos].lookNumber / 10000) + "万人学过"
        findViewById<TextView>(R.id.learn_number).text =
            number + "   |   " + "时长  " + intent.getStringExtra("playTime")
        // Finds the chapter title of the selected lecture. The scan only covers the leading header
        // rows and stops at the first non-header row.
        for (k in mAdapter.data.indices) {
            if (mAdapter.data[k].viewType != mAdapter.father_view) break
            if (mAdapter.data[k].item_id == allData[Pos].item_id) {
                findViewById<TextView>(R.id.CatagroId).text =
                    mAdapter.data[k].father_title_name
                break
            }
        }
        // Without a video id, the curriculum entry is fetched first, and FormatVid fills vedioId
        // and the header text. With a known id, requestVidSts starts playback straight away.
        if (allData[Pos].vedioId.isEmpty()) {
            FormatVid(
                allData[Pos],
                "https://api.example/v3/api/kc/curriculum/" + allData[Pos].entityId
            )
        } else {
            requestVidSts(
                allData[Pos].vedioId,
                allData[Pos].lectureId,
                allData[Pos].title_name_broad
            )

            IsBuyCount(allData[Pos].videoId)
        }
        Log.d("-------a", "加载")
        // Once the selection is settled, the like and collection state, the comment total and the
        // like total are requested again, keyed on IsBuyClassRoomID in this layout.
        WhetherCollection_Fabulous(1)
        GetCommentList(CommentNUm)
        GetFabulousNum(FabulousNum)
    }

    /**
     * Horizontal list for the non-purchased layout; check_item marks its selected item and pos
     * holds that item's index.
     */
    private val top_Adapter: DetailsItemAdapter by lazy { DetailsItemAdapter(this, ArrayList()) }
    private val id_choose: String? by lazy { intent.getStringExtra("id_choose") }
    /**
     * From BUY_STATA. It decides which dialog and which lecture id the comment, input and homework
     * actions use, separately from BuyActivity, although start_isbuy sets both to true.
     */
    private val buy_stata: Boolean by lazy { intent.getBooleanExtra("BUY_STATA", false) }
    /**
     * Visible chapter list for the purchased layout: headers plus the lectures of expanded
     * chapters. Expanded rows are the same objects taken from allData, so a flag set through one
     * list shows in the other.
     */
    private val mAdapter: BroadChildAdapter by lazy { BroadChildAdapter(this, ArrayList()) }
    /**
     * Every lecture of the purchased course in display order; PlayPos and PlayPoss index into it.
     */
    private val allData: ArrayList<BroadItemBean> by lazy { ArrayList() }
    /**
     * Starting index from the pos extra, default 0. It is used only for the first selection and by
     * onStop.
     */
    private val PlayPos: Int by lazy { intent.getIntExtra("pos", 0) }
    /**
     * The Style extra; true selects the purchased chapter-list layout.
     */
    private val BuyActivity: Boolean by lazy { intent.getBooleanExtra("Style", false) }
    /**
     * Request codes. Each tags a request so handlerRespSuccess can route its response, which means
     * every code here must differ from the others.
     */
    private val CHAPTER_LIST = 11111
    private val CLASSROOM_LIST = 11112
    private val CLASSROOM_DETAIL = 11113
    private val VEDIODETAIL = 11114
    val WhetherCollection = 100011//是否收藏
    /**
     * CollectionCode and FabulousCode tag the like and collection click posts, whose responses
     * flip the local flags; the two Num codes tag the count queries.
     */
    val CollectionCode = 101111
    val WhetherFabulous = 100012
    val FabulousCode = 102222
    val CommentNUm = 1012
    val FabulousNum = 1011
    /**
     * Course whose detail is shown. Detail requests, progress reports and buy checks use it, and
     * the catalogue and download buttons do nothing while it is empty.
     */
    var defaultCourseId = ""
    val GetClassDetailOfBuyCode = 19874632
    val GetClassDetailOfChangeCode = 198746321
    val GetClassDetailOfChangeCodes = 1987463
    val ClassRoomCode = 121599

    /**
     * Lecture id of the current selection in the purchased layout. The like, collection, comment
     * and answer actions use it there instead of top_Adapter.
     */
    var IsBuyClassRoomID = ""
    val CHAPTER_LIST_ISBUY = 123456
    /**
     * From the IsChoose extra. When true, the course-choice dialog opens as soon as the detail
     * response for the non-purchased start arrives.
     */
    private val IsShowChoose: Boolean by lazy { intent.getBooleanExtra("IsChoose", false) }
    private val mTagsAdapter: TagsAdapter by lazy { TagsAdapter(this, ArrayList()) }

    private fun InitPlayerView() {
        PlayerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.class_details_activity)
        // The input dialog is created here before anything else needs it; later code dereferences
        // it with !! and relies on this.
        MyManage = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        mCustomDialog = InputDialog(this, R.style.LJHAnimationDialog)
        // Registering delivers any pending sticky ChildBean and FirstBean events right here. This
        // fills ChildBean, and in the purchased case the list, before the branches below read
        // them.
        EventBus.getDefault().register(this)
        InitPlayerView()
        // Purchased layout: the ids come from the intent, the top list and intro block are hidden,
        // and the chapter list, its shortcuts and the floating-bar scroll logic are set up.
        if (BuyActivity) {
            IsBuyClassRoomID = intent.getStringExtra("ClassRoomId") ?: ""
            defaultCourseId = intent.getStringExtra("courseId") ?: ""
            findViewById<RecyclerView>(R.id.recycle_class).visibility = View.GONE
            add_data_liebiao()
            message_line()
            zhibo_table_onclick_buy()
            findViewById<LinearLayout>(R.id.xq).visibility = View.GONE
            AddScrollListener()
        } else {
            // The non-purchased layout needs at least one course id from the sticky ChildBean;
            // without one the screen shows an error toast and closes.
            if (ChildBean.courseId.size == 0) {
                ToastTool.show("课程异常")
                finish()
                return
            }
            findViewById<RecyclerView>(R.id.recycle_class).adapter = top_Adapter
            findViewById<LinearLayout>(R.id.buy_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.TagRecycle).adapter = mTagsAdapter
            // PlayPos picks the starting course, and an index past the list leaves the id empty.
            // ListAdd then fills and selects the top list, and the detail request fills the card,
            // intro, tags and purchase notes.
            defaultCourseId = if (PlayPos < ChildBean.courseId.size) ChildBean.courseId[PlayPos] else ""
            ConstantPlayParameter.CourseId = defaultCourseId
            ListAdd()
            val map = HashMap<String, String>()
            map["tagDetail"] = "true"
            GETParams(
                this, GetClassDetailOfBuyCode,
                "https://api.example/v3/api/kc/course/detail/" + defaultCourseId,
                GetClassDetailOfBuyCode, map, true
            )
            onclick_re()
            message_line()
            open_choose()
            zhibo_table_onclick()
            TipViewOnclick()
        }
        // Both layouts share the button setup below.
        anim()
        otheronclick()
    }

    @SuppressLint("SetTextI18n")
    private fun AddScrollListener() {
        // Only registers the listeners; the scroll callback acts only in the purchased layout.
        // While the Fourmodule block is visible, the floating suspensionView is hidden; once it
        // scrolls out of view, TimeBack may show the bar.
        val activity = this
        Thread {
            //当scrollview滑动的时候的监听
            activity.findViewById<StickyScrollView>(R.id.scrollview).setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, y, _, oldy ->
                    //监听滑动的距离
                    if (!BuyActivity) return@OnScrollChangeListener
                    // Scrolling to 135 only changes what is logged.
                    if (y == 135) {
                        Log.d("nsv_home", "滑动到顶部")
                    } else {
                        Log.d("nsv_home", y.toString())
                        Log.e("nsv_home", oldy.toString())
                    }
                    // getLocalVisibleRect returns whether any part of Fourmodule is currently
                    // visible on screen.
                    val scrollBounds = Rect()
                    activity.findViewById<StickyScrollView>(R.id.scrollview).getHitRect(scrollBounds)
                    //如果当前可见意味着目标没有隐藏在scrollview中
                    if (activity.findViewById<FrameLayout>(R.id.Fourmodule).getLocalVisibleRect(scrollBounds)) {
                        if (activity.findViewById<FrameLayout>(R.id.suspensionView).visibility == View.VISIBLE) {
                            AnimationUtilsTwo.showAndHiddenAnimation(
                                activity.findViewById<FrameLayout>(R.id.suspensionView),
                                AnimationUtilsTwo.AnimationState.STATE_HIDDEN, 500, 0f, 0.9f
                            )
                        }
                    } else {
                        TimeBack()
                    }
                })
            // Tracks whether a finger is down: IsReturn stays true from ACTION_DOWN through the
            // moves and clears on ACTION_UP, so TimeBack does nothing while the user is touching
            // the list.
            activity.findViewById<StickyScrollView>(R.id.scrollview).seOnTouchDiyListener {
                when (it) {
                    MotionEvent.ACTION_DOWN -> {
                        Log.d("scrollview", "按下")
                        IsReturn = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        IsReturn = true
                    }
                    MotionEvent.ACTION_UP -> {
                        Log.d("scrollview", "抬起")
                        IsReturn = false
                    }
                }
            }
        }.start()
    }

    var Isdoing = false
    private fun TimeBack() {
        // Runs one show-then-hide cycle of the floating bar. ThreadNum blocks a new cycle until
        // this one ends, and IsReturn blocks it while a touch is in progress. Timeline: at 0 s the
        // first timer's tick sets ThreadNum; at 1 s the bar is shown if Fourmodule is still out of
        // view; at 5 s the second timer hides it; 0.5 s later, matching the 500 ms animation,
        // ThreadNum clears.
        if (ThreadNum) return
        if (IsReturn) return
        object : CountDownTimer(1000, 1000) {
            override fun onFinish() {
                val scrollBounds = Rect()
                findViewById<StickyScrollView>(R.id.scrollview).getHitRect(scrollBounds)
                // Checked again after the delay, so the bar stays hidden if the user has scrolled
                // back to Fourmodule in the meantime.
                if (!findViewById<FrameLayout>(R.id.Fourmodule).getLocalVisibleRect(scrollBounds)) {
                    AnimationUtilsTwo.showAndHiddenAnimation(
                        findViewById<FrameLayout>(R.id.suspensionView),
                        AnimationUtilsTwo.AnimationState.STATE_SHOW, 500, 0f, 0.95f
                    )
                }
            }

            override fun onTick(p0: Long) {
                ThreadNum = true
            }
        }.start()
        object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                AnimationUtilsTwo.showAndHiddenAnimation(
                    findViewById<FrameLayout>(R.id.suspensionView),
                    AnimationUtilsTwo.AnimationState.STATE_HIDDEN, 500, 0f, 0.95f
                )
                // Clears the flag on a background thread after waiting for the 500 ms hide
                // animation.
                Thread {
                    Thread.sleep(500)
                    ThreadNum = false
                }.start()
            }

            override fun onTick(p0: Long) {
            }
        }.start()
    }

    /**
     * True while a TimeBack cycle is running.
     */
    var ThreadNum = false
    private fun ListAdd() {
        // Builds one top item for each entry in ChildBean.VedioId. The other lists are read only
        // where they are long enough, so a shorter list leaves that field at its default. An item
        // that throws is skipped with a toast and the loop continues.
        for (i in 0 until ChildBean.VedioId.size) {
            try {
                val bean = DetailsBean()
                bean.vedioId = ChildBean.VedioId[i]
                if (ChildBean.LectureId.size > i) bean.classroomId = ChildBean.LectureId[i]
                if (ChildBean.ChapterId.size > i) bean.chapterId = ChildBean.ChapterId[i]
                if (ChildBean.VedioNameList.size > i) bean.item_bottom_name = ChildBean.VedioNameList[i]
                if (ChildBean.IsFree.size > i) bean.tag = ChildBean.IsFree[i]
                bean.item_top_name = "套餐推荐"
                if (ChildBean.WatchTimes.size > i) bean.watchTime = ChildBean.WatchTimes[i]
                if (ChildBean.FreeWatchTime.size > i) bean.freeWatchTime = ChildBean.FreeWatchTime[i]
                top_Adapter.addItem(bean)
            } catch (e: Exception) {
                ToastTool.show("课程数据异常")
                Log.d("courseError", e.toString())
            }
        }
        // Selects the starting item, which also starts its playback, then refreshes the like,
        // collection and comment figures for it.
        TopAnimation(PlayPos)
        WhetherCollection_Fabulous(1)
        GetCommentList(CommentNUm)
        GetFabulousNum(FabulousNum)
    }

    /**
     * True while the intro is expanded into the full detailsDesc view.
     */
    private var open_and_close = false

    /**
     * 收藏和点赞的状态
     */
    private var whetherFabulous: Boolean = false
    private var whetherCollection: Boolean = false
    /**
     * Draws the like and collection icons from the two flags; when a flag is set, its filled icon
     * is tinted with the theme colour.
     */
    private fun BottomView() {
        if (whetherFabulous) {
            val drawable = resources.getDrawable(R.mipmap.zan_are)
            drawable.setColorFilter(resources.getColor(R.color.theme), PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.Fabulous).setImageDrawable(drawable)
        } else {
            findViewById<ImageView>(R.id.Fabulous).setImageResource(R.mipmap.bottom_line)
        }
        if (whetherCollection) {
            val drawable = resources.getDrawable(R.mipmap.collection_true)
            drawable.setColorFilter(resources.getColor(R.color.theme), PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.Collection).setImageDrawable(drawable)
        } else {
            findViewById<ImageView>(R.id.Collection).setImageResource(R.mipmap.collection_line)
        }
    }

    var mCustomDialog: InputDialog? = null

    private var MyManage: SensorManager? = null

    /**
     * 购买须知
     * */
    private fun BuyMustKnown() {
        // Renders Skubean.soldInstructions as the purchase notes in a WebView, with JavaScript off
        // and caching disabled. The default zoom follows screen density: high density gets FAR,
        // medium gets MEDIUM, and any other density gets CLOSE.
        val mWebView = findViewById<WebView>(R.id.web_html_text);
        mWebView.visibility = View.VISIBLE
        when (resources.displayMetrics.densityDpi) {
            DisplayMetrics.DENSITY_HIGH -> mWebView.settings.defaultZoom = WebSettings.ZoomDensity.FAR
            DisplayMetrics.DENSITY_MEDIUM -> mWebView.settings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            else -> mWebView.settings.defaultZoom = WebSettings.ZoomDensity.CLOSE
        }
        mWebView.isVerticalScrollBarEnabled = false
        //禁用javascript
        mWebView.settings.javaScriptEnabled = false
        mWebView.settings.blockNetworkImage = false
        mWebView.settings.defaultTextEncodingName = "UTF-8"
        mWebView.webChromeClient = object : WebChromeClient() {}
        // 不支持缩放
        mWebView.settings.setSupportZoom(false)
        mWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置出现缩放工具
        mWebView.settings.builtInZoomControls = true
        //设置网页填充宽度
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebView.settings.displayZoomControls = false
        mWebView.isHorizontalScrollBarEnabled = false//水平不显示
        mWebView.isVerticalScrollBarEnabled = false //垂直不显示
        mWebView.webViewClient = object : WebViewClient() {}
        mWebView.settings.domStorageEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, allows http resources inside the page.
            mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        //解析html标签
        Skubean.soldInstructions?.let { mWebView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null) }
        //加载需要显示的网页
        val html =
            "<html><head><style>* {color:#212121;}img{max-width: 100%; width:auto; height:auto;}</style></head><body>" +
                    Skubean.soldInstructions +
                    "</body></html>"
        // This second load replaces the first one with the notes wrapped in a page whose style
        // sets the text colour and limits images to the view width.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * 简介控制逻辑
     */
    private fun initView(tk: Int) {
        // tk 1 shows the full detailsDesc in content_all; any other value hides the view and
        // clears its text.
        val tv_introduce = findViewById<TextView>(R.id.content_all)
        if (tk == 1) { // false 折叠
            tv_introduce.visibility = View.VISIBLE
            tv_introduce.text = HtmlUtils.getHtml(this, tv_introduce, Skubean.detailsDesc)
            Skubean.detailsDesc?.let { Log.d("testHtml", it) }
        } else {
            tv_introduce.visibility = View.GONE
            tv_introduce.text = HtmlUtils.getHtml(this, tv_introduce, "")
        }
    }

    /**
     * 初始化推荐套餐
     */
    private fun InitViewCardView() {
        // Fills the recommended-package card from Skubean and then makes it visible.
        findViewById<TextView>(R.id.home_push_item_one_title).text = "          " + Skubean.showName
        findViewById<TextView>(R.id.home_push_item_one_price).text = "￥" + Skubean.price
        findViewById<TextView>(R.id.home_push_item_one_number).text = Skubean.soldCount.toString()
        // Without an icon, the card uses ChildBean.img_zero instead. judgeHeader decides whether
        // the path is used as it is or prefixed with IMG_HOST, and the two cases use different
        // placeholder images.
        if (Skubean.icon.isNullOrEmpty()) {
            val imgUrl =
                if (HeaderToP.judgeHeader(ChildBean.img_zero!!)) ChildBean.img_zero!! else HttpConstant.IMG_HOST + ChildBean.img_zero
            PicassoUtils.loadfilletUrl(
                imgUrl, findViewById(R.id.home_push_item_one_img),
                R.mipmap.ic_failed_test
            )
        } else {
            val imgUrl =
                if (HeaderToP.judgeHeader(Skubean.icon!!)) Skubean.icon!! else HttpConstant.IMG_HOST + Skubean.icon
            PicassoUtils.loadfilletUrl(
                imgUrl, findViewById(R.id.home_push_item_one_img),
                R.mipmap.mine_default_head
            )
        }
        findViewById<BamLinearLayout>(R.id.push_item_one).visibility = View.VISIBLE
    }

    /**
     * Routes every tagged response. After a course switch the chain runs
     * GetClassDetailOfChangeCode, then ClassRoomCode for the course's classrooms, then
     * CHAPTER_LIST for the first classroom's chapters, and, if that yields no lectures,
     * GetClassDetailOfChangeCodes for recommended lectures.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            CHAPTER_LIST -> {//章节列表；
                val json = Gson().fromJson(response, ClassChapterBean::class.java).`object`
                FormatChapter(json)
            }
            CLASSROOM_LIST -> {//视频列表；
                val json = JSONObject(response).getString("object")
                FormatClassRoomList(json)
            }
            VEDIODETAIL -> {
                val json = JSONObject(response).getString("object")
                FormatVedioDetail(json)
            }
            // The have queries answer with a boolean object. The like answer also triggers a fresh
            // like total.
            WhetherCollection -> {
                val json = JSONObject(response)
                whetherCollection = json.getBoolean("object")
                BottomView()
            }
            WhetherFabulous -> {
                val json = JSONObject(response)
                whetherFabulous = json.getBoolean("object")
                BottomView()
                GetFabulousNum(FabulousNum)
            }
            // A successful click post flips the local flag instead of asking the server again.
            CollectionCode -> {
                WhetherCollection_Fabulous(CollectionCode)//收藏
            }
            FabulousCode -> {
                WhetherCollection_Fabulous(FabulousCode)//点赞
            }
            // Comment list response; only its total is used.
            CommentNUm -> {
                val json = JSONObject(response).getString("object")
                FormatNum(json)
            }

            FabulousNum -> {
                val json = JSONObject(response).getString("object")
                FormatFabulousNum(json)
            }
            /**
             * 已购买课程
             * */
            CHAPTER_LIST_ISBUY -> {
                // Chapter list for the purchased layout, an array of chapters each holding
                // lectures, passed to addRecycleDataTopSecond.
                val json = JSONObject(response).getString("object")
                addRecycleDataTopSecond(json)
            }
            /**
             * 已购买详情
             * */
            GetClassDetailOfBuyCode -> {  //课程目录的主要
                // Detail for the non-purchased start. Any parsing error here, including a null
                // tagCodes or tag name, is swallowed and the page keeps its previous contents.
                try {
                    Log.d("TagCodes", JSONObject(response).getString("object"))
                    val json = Gson().fromJson(
                        JSONObject(response).getString("object"),
                        SkuBean::class.java
                    )
                    Skubean = json
                    BuyMustKnown()
                    open_content()
                    InitViewCardView()
                    // The classroom id list is stored in its string form.
                    ConstantPlayParameter.ClassRoomId = Skubean.classroomIds.toString()
                    val tagsBeans = ArrayList<String>()
                    for (taceCodes in Skubean.tagCodes!!) {
                        tagsBeans.add(taceCodes.name!!)
                    }
                    mTagsAdapter.setNewData(tagsBeans)
                    // When the caller asked for it, the course-choice dialog opens once the detail
                    // has loaded.
                    if (IsShowChoose) {
                        val chooseDialog = ChooseCourseDialog(ChildBean, defaultCourseId, this, 1)
                        chooseDialog.show()
                    }
                } catch (e: Exception) {
                }
            }
            /**
             * 未购买详情
             * */
            GetClassDetailOfChangeCode -> {
                // Detail after a course switch: rendered the same way as above but without the
                // catch, after which ListAddPush requests the course's classrooms.
                val json = Gson().fromJson(
                    JSONObject(response).getString("object"),
                    SkuBean::class.java
                )
                Skubean = json
                BuyMustKnown()
                open_content()
                InitViewCardView()
                ConstantPlayParameter.ClassRoomId = Skubean.classroomIds.toString()
                val json1 = JSONObject(response).getString("object")
                ListAddPush(json1)
                val tagsBeans = ArrayList<String>()
                for (taceCodes in Skubean.tagCodes!!) {
                    tagsBeans.add(taceCodes.name!!)
                }
                mTagsAdapter.setNewData(tagsBeans)
            }
            /**
             * 推荐课程
             * */
            GetClassDetailOfChangeCodes -> {
                // Recommended lectures of the course, requested when its first classroom has no
                // lectures.
                Log.d("-1-1-1-1", JSONObject(response).getString("object"))
                val json = JSONObject(response).getString("object")
                FormatPushClass(json)
            }
            /**
             * 列表课程
             * */
            ClassRoomCode -> {
                // Only the first classroom is used. It becomes ClassRoomId, PlayPoss resets to 0,
                // the top list is cleared, and the classroom's video chapters with watch times are
                // requested. An empty array leaves the page unchanged.
                val json = JSONObject(response).getString("object")
                val jsonArray = JSONArray(json)
                if (jsonArray.length() > 0) {
                    val topData = jsonArray.getJSONObject(0)
                    ConstantPlayParameter.ClassRoomId = topData.getString("id")
                    PlayPoss = 0
                    if (top_Adapter.data.size > 0) top_Adapter.clear()
                    val map = HashMap<String, String>()
                    map["type"] = "video"
                    map["children"] = "true"
                    map["watchTime"] = "true"
                    GETParams(
                        this, CHAPTER_LIST,
                        "https://api.example/v3/api/kc/classroom/chapter/" + topData.getString("id"),
                        CHAPTER_LIST, map, true
                    )
                }
            }
        }
    }

    /**
     * Fills the top list with the course's recommended lectures. Each item starts a background
     * fetch for its video id, name and watch time, so when index 0 is selected its vedioId may
     * still be empty; change_check_item then falls back to the VEDIODETAIL request.
     */
    private fun FormatPushClass(json: String) {
        val jsonObject = JSONObject(json)
        if (jsonObject?.opt("lectures") == null) {
            ToastTool.show("数据解析错误")
            return
        }
        val Array = jsonObject.getJSONArray("lectures")
        val mDatasTopAdapter = ArrayList<DetailsBean>()
        for (i in 0 until Array.length()) {
            val TopData = Array.getJSONObject(i)
            val bean = DetailsBean()
            bean.item_top_name = "推荐课程"
            bean.item_bottom_name = TopData.getString("name")
            bean.tag = TopData.getBoolean("isFree")
            bean.classroomId = TopData.getString("id")
            bean.entityId = TopData.getString("entityId")
            FormatVedioDetailIsBuyTopAdapter(
                bean,
                "https://api.example/v3/api/kc/curriculum/" + bean.entityId, bean.classroomId
            )
            mDatasTopAdapter.add(bean)
        }
        top_Adapter.setNewData(mDatasTopAdapter)
        if (top_Adapter.data.size > 0) {
            // pos is set to 0 first, so TopAnimation clears and then sets the check on the same
            // index.
            pos = 0
            TopAnimation(pos)
            WhetherCollection_Fabulous(1)
            GetCommentList(CommentNUm)
            GetFabulousNum(FabulousNum)
        }
    }

    /**
     * Requests up to 999 classrooms of type 4 for the current course, answered under
     * ClassRoomCode. The json argument is only logged and parsed.
     */
    private fun ListAddPush(json: String?) {
        Log.d("bodyjson", json)
        JSONObject(json).opt("lectures")
        val map = HashMap<String, String>()
        map["classroomType"] = "4"
        map["pageSize"] = "999"
        GETParams(
            this, ClassRoomCode,
            "https://api.example/v3/api/kc/course/classroom/" + defaultCourseId,
            ClassRoomCode, map, true
        )
    }

    /**
     * The like-count object is a plain integer string. Zero or less hides the badge; anything else
     * is formatted by TotalNum. A non-numeric value throws from parseInt.
     */
    private fun FormatFabulousNum(json: String?) {
        Log.d("Nums", json ?: "")
        val i = Integer.parseInt(json!!)
        if (i <= 0) {
            findViewById<TextView>(R.id.FabulousNums).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.FabulousNums).visibility = View.VISIBLE
            findViewById<TextView>(R.id.FabulousNums).text = TotalNum.getNumString(i)
        }
    }

    /**
     * Reads the total field of the comment page and shows it the same way as the like badge.
     */
    private fun FormatNum(json: String) {
        val i = JSONObject(json).getInt("total")
        if (i <= 0) {
            findViewById<TextView>(R.id.CommentNums).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.CommentNums).visibility = View.VISIBLE
            findViewById<TextView>(R.id.CommentNums).text = TotalNum.getNumString(i)
        }
    }

    /**
     * Answer to the VEDIODETAIL fetch made by change_check_item. By the time it arrives
     * TopAnimation has moved pos to the selected item, so the video id is stored on that item and
     * its playback starts.
     */
    private fun FormatVedioDetail(json: String) {
        val jsonStringtoVedioPlay = JSONObject(json)
        val topData = top_Adapter.data[pos]
        topData.vedioId = jsonStringtoVedioPlay.getString("videoId")
        requestVidSts(topData.vedioId, topData.classroomId, topData.item_bottom_name)
    }

    // 章节的格式化
    private fun FormatChapter(json: ArrayList<ChapterObject>) {
        // Flattens chapters into one top item per lecture, using the chapter name as the item's
        // upper label. A watchTime that is null or empty counts as 0; any other value must parse
        // as an integer.
        val mDatas = ArrayList<DetailsBean>()
        for (i in 0 until json.size) {
            val ChapterJson = json[i]
            val lectureArray = ChapterJson.lectures
            for (j in 0 until lectureArray.size) {
                val TopData = lectureArray[j]
                val bean = DetailsBean()
                bean.chapterId = ChapterJson.id
                bean.item_top_name = ChapterJson.name
                bean.item_bottom_name = TopData.name
                bean.tag = TopData.isFree
                bean.classroomId = TopData.id
                bean.entityId = TopData.entityId
                bean.vedioId = TopData.entity.videoId
                bean.watchTime =
                    if (TopData.entity.watchTime != null && TopData.entity.watchTime != "") {
                        TopData.entity.watchTime!!.toInt()
                    } else {
                        0
                    }
                bean.freeWatchTime = TopData.freeSeconds
                mAdapter.notifyDataSetChanged()
                mDatas.add(bean)
            }
        }
        // A non-empty list selects its first lecture. An empty list falls back to the course's
        // recommended lectures and skips the count refresh.
        top_Adapter.setNewData(mDatas)
        if (top_Adapter.data.size > 0) {
            TopAnimation(0)
        }
        if (top_Adapter.data.size <= 0) {
            ToastTool.show("暂无相关视频,已为您切换推荐视频讲座")
            val map = HashMap<String, String>()
            map["recommendLectureDetail"] = "true"
            GETParams(
                this, GetClassDetailOfChangeCodes,
                "https://api.example/v3/api/kc/course/detail/" + defaultCourseId,
                GetClassDetailOfChangeCodes, map, true
            )
            return
        } else {
            WhetherCollection_Fabulous(1)
            GetCommentList(CommentNUm)
            GetFabulousNum(FabulousNum)
        }
    }

    /**
     * Rebuilds the top list from a ChangeBean's lectures. vedioId is not copied from the source
     * bean, so selecting an item goes through change_check_item's id lookup.
     */
    private fun FormatRecycle(broad_item_Bean: ArrayList<BroadItemBean>) {
        val NewListData = ArrayList<DetailsBean>()
        for (i in broad_item_Bean.indices) {
            val First = broad_item_Bean[i]
            val bean = DetailsBean()
            bean.chapterId = First.item_id
            bean.item_top_name = First.father_title_name
            bean.item_bottom_name = First.title_name_broad
            bean.tag = First.tag
            bean.classroomId = First.lectureId
            bean.entityId = First.entityId
            bean.freeWatchTime = First.freeWatchTime
            NewListData.add(bean)
        }
        top_Adapter.setNewData(NewListData)
        if (top_Adapter.data.size > 0) {
            // The first selection uses the intent's pos; later ones use the event's vediopos held
            // in PlayPoss.
            if (!Isdo) {
                TopAnimation(PlayPos)
                Isdo = true
            } else {
                TopAnimation(PlayPoss)
            }
        }
        if (!BuyActivity) {
            if (top_Adapter.data.size <= 0) {

            } else {
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            }
        } else {
            WhetherCollection_Fabulous(1)
            GetCommentList(CommentNUm)
            GetFabulousNum(FabulousNum)
        }
    }

    /**
     * False until the first selection has been made. It switches the index source from PlayPos to
     * PlayPoss and enables the fallback scrolling in TopAnimation.
     */
    var Isdo = false
    /**
     * 1 获取收藏、点赞状态
     */
    fun WhetherCollection_Fabulous(state: Int) {
        // State 1 asks the server for both flags of the current lecture; CollectionCode or
        // FabulousCode flips one flag locally after a successful click. In the non-purchased
        // layout an empty top list makes the index throw, and the catch swallows it, so nothing is
        // requested.
        if (state == 1) {//收藏点赞
            try {
                if (!BuyActivity) {//没有购买
                    val map = HashMap<String, String>()
                    map["sourceType"] = "lecture"
                    map["sourceId"] = top_Adapter.data[pos].classroomId
                    GETParams(
                        this,
                        WhetherCollection,
                        "https://api.example/v3/api/acl/collection/have",
                        WhetherCollection,
                        map,
                        false
                    )
                    val maps = java.util.HashMap<String, String>()
                    maps["sourceType"] = "lecture"
                    maps["sourceId"] = top_Adapter.data[pos].classroomId
                    GETParams(
                        this,
                        WhetherFabulous,
                        "https://api.example/v3/api/acl/like/have",
                        WhetherFabulous,
                        maps,
                        false
                    )
                } else { //购买了
                    val map = HashMap<String, String>()
                    map["sourceType"] = "lecture"
                    map["sourceId"] = IsBuyClassRoomID
                    GETParams(
                        this,
                        WhetherCollection,
                        "https://api.example/v3/api/acl/collection/have",
                        WhetherCollection,
                        map,
                        false
                    )
                    val maps = java.util.HashMap<String, String>()
                    maps["sourceType"] = "lecture"
                    maps["sourceId"] = IsBuyClassRoomID
                    GETParams(
                        this,
                        WhetherFabulous,
                        "https://api.example/v3/api/acl/like/have",
                        WhetherFabulous,
                        maps,
                        false
                    )
                }
            } catch (e: Exception) {

            }
        } else if (state == FabulousCode) { //点赞功能
            // The like total is read again after flipping, because a like click changes that count
            // too.
            whetherFabulous = !whetherFabulous
            BottomView()
            GetFabulousNum(FabulousNum)
        } else if (state == CollectionCode) {//收藏功能
            whetherCollection = !whetherCollection
            BottomView()
        }
    }

    private fun otheronclick() {
        val activity = this
        // Write-comment bar. Without BUY_STATA it shows a no-purchase dialog whose buy action runs
        // the purchase check; with BUY_STATA it opens the input dialog bound to the current
        // lecture.
        findViewById<BamLinearLayout>(R.id.message_write).setOnClickListener {
            if (!buy_stata) {//没有购买
                val customDialog = NoPurchaseDialog(
                    activity, whetherCollection, whetherFabulous,
                    top_Adapter.data[pos].classroomId
                )
                customDialog.setBuyOnclickListener(object :
                    NoPurchaseDialog.onBuyOnclickListener {
                    override fun onBuyOnclick() {
                        CheckBuyHelper.checkBuy(activity, defaultCourseId, LoginType.VEDIO)
                    }
                })
                customDialog.show()
            } else {
                mCustomDialog!!.setYesOnclickListener(
                    "lecture",
                    if (!buy_stata) top_Adapter.data[pos].classroomId else IsBuyClassRoomID
                ) {
                    mCustomDialog!!.dismiss()
                }
                mCustomDialog!!.setNoOnclickListener {
                    mCustomDialog!!.dismiss()
                }
                mCustomDialog!!.show()
            }
        }

        // Starts the purchase check for the current course.
        findViewById<BamButton>(R.id.buy).setOnClickListener {
            CheckBuyHelper.checkBuy(this, defaultCourseId, LoginType.VEDIO)
        }

        // Like and collection clicks post the current lecture id. Their responses, under
        // FabulousCode and CollectionCode, flip the local flags.
        findViewById<BamLinearLayout>(R.id.zan).setOnClickListener {
            val map = JSONObject()
            map.put("sourceType", "lecture")
            map.put(
                "sourceId",
                if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID
            )
            POST(
                Utils.getApp(),
                FabulousCode,
                "https://api.example/v3/api/acl/like/click",
                map,
                FabulousCode,
                true
            )
        }

        findViewById<BamLinearLayout>(R.id.shoucang).setOnClickListener {
            val map = JSONObject()
            map.put("sourceType", "lecture");
            map.put(
                "sourceId",
                if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID
            )
            POST(
                this,
                CollectionCode,
                "https://api.example/v3/api/acl/collection/click",
                map,
                CollectionCode,
                true
            )
        }
        // Opens the customer-service address stored in preferences under customer in a browser.
        findViewById<BamLinearLayout>(R.id.kehu).setOnClickListener {
            GoBrowser.goBrowser(
                this,
                ToolData.getInstance().get(this, "customer", "") as String
            )
        }
    }

    private fun anim() {
        // Calls closeSuperb on each bottom-bar control and on the choose and buy buttons.
        findViewById<BamLinearLayout>(R.id.message_write).closeSuperb()
        findViewById<BamLinearLayout>(R.id.message_w).closeSuperb()
        findViewById<BamLinearLayout>(R.id.zan).closeSuperb()
        findViewById<BamLinearLayout>(R.id.shoucang).closeSuperb()
        findViewById<BamLinearLayout>(R.id.kehu).closeSuperb()
        findViewById<BamButton>(R.id.choose_class).closeSuperb()
        findViewById<BamButton>(R.id.buy).closeSuperb()
    }

    private fun add_data_liebiao() {
        // Attaches the chapter list and handles its clicks.
        findViewById<RecyclerView>(R.id.class_liebiao).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.class_liebiao).adapter = mAdapter
        val activity = this
        mAdapter.setOnItemClickListener { position ->
            val bean = mAdapter.data[position]
            // First moves PlayPoss to the clicked row's lecture in allData; if several match, the
            // last one wins. Header rows then open or close their chapter, and lecture rows switch
            // playback.
            if (allData.size > 0) {
                for (i in allData.indices) {
                    if (allData[i].lectureId == bean.lectureId) {
                        PlayPoss = i
                    }
                }
            }
            if (bean.viewType == mAdapter.father_view) {  //点击父目录
                if (bean.zhankai) {
                    bean.zhankai = false
                    // Collapsing walks from the last row back to the header and removes every row
                    // of this chapter except the header. Walking backwards keeps the indices still
                    // to be visited valid after each removal.
                    val size = mAdapter.itemCount - 1
                    if (position <= size) {
                        for (k in size downTo position) {
                            val childBean = mAdapter.getItem(k)
                            if (!TextUtils.isEmpty(childBean.item_id)) { //删除子目录
                                if (childBean.item_id == bean.item_id) {
                                    if (k != position) mAdapter.data.removeAt(k)
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Expanding inserts matching lectures right after the header while walking
                    // allData backwards, so they keep their original order. For children A, B, C,
                    // the walk inserts C, then B before it, then A, giving A, B, C. The walk stops
                    // at the first header-type entry it meets.
                    bean.zhankai = true
                    for (k in allData.size - 1 downTo 0) {
                        val allDatum = allData[k]
                        if (allDatum.viewType != bean.viewType) {
                            if (allDatum.item_id == bean.item_id) {
                                mAdapter.data.add(position + 1, allDatum)
                            }
                        } else {
                            break
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            } else if (bean.viewType == mAdapter.child_broad) {
                // Clicking the lecture that is already playing does nothing. Otherwise the
                // progress of the previously checked lecture is reported before the check marks
                // are reset.
                if (bean.isCheck) return@setOnItemClickListener
                if (allData.size > 0) {
                    for (j in allData.indices) {
                        if (allData[j].isCheck) {
                            PostTime(2, j)
                        }
                    }
                }
                for (k in mAdapter.data.indices) {
                    mAdapter.data[k].isCheck = false
                }
                bean.isCheck = true
                bean.startTime = TimeUtils.getNowString()
                //开始播视频
                activity.requestVidSts(bean.vedioId, bean.lectureId, bean.title_name_broad)
                // Later like, comment and answer actions in this layout read this id.
                IsBuyClassRoomID = bean.lectureId

                mAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.text_name).text = bean.title_name_broad
                val number = if (bean.lookNumber < 10000) {
                    "" + bean.lookNumber + "人学过"
                } else {
                    "" + (bean.lookNumber / 10000) + "万人学过"
                }
                // The duration text comes from the row's play_time.
                findViewById<TextView>(R.id.learn_number).text =
                    number + "   |   " + "时长  " + bean.play_time
                IsBuyCount(bean.vedioId)
                for (k in mAdapter.data.indices) {
                    if (mAdapter.data[k].viewType != mAdapter.father_view) {
                        break
                    }
                    if (mAdapter.data[k].item_id == bean.item_id) {
                        findViewById<TextView>(R.id.CatagroId).text =
                            mAdapter.data[k].father_title_name
                        break
                    }
                }
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            }
        }
    }

    /**
     * Builds the purchased chapter list from the chapter-list response. Headers go to mAdapter and
     * lectures to allData, with pos counting across chapters; chapters of 3 and 2 lectures give
     * pos 0 to 4. Each lecture starts a background fetch that later fills its video id and name.
     */
    private fun addRecycleDataTopSecond(json: String) {
        try {
            allData.clear()
        } catch (e: Exception) {

        }
        val mDatas = ArrayList<BroadItemBean>()
        val JsonArray = JSONArray(json)
        var itemPos = 0
        for (i in 0 until JsonArray.length()) {
            val bodyJson = JsonArray.getJSONObject(i)
            val LectureArray = JSONArray(bodyJson.getString("lectures"))
            val broadItemBean = BroadItemBean()
            broadItemBean.viewType = mAdapter.father_view
            broadItemBean.father_title_name = bodyJson.getString("name")
            broadItemBean.item_id = bodyJson.getString("id")
            mDatas.add(broadItemBean)
            for (j in 0 until LectureArray.length()) {
                val LectureBeen = LectureArray.getJSONObject(j)
                val broadChildTwo = BroadItemBean()
                broadChildTwo.item_id = broadItemBean.item_id
                broadChildTwo.viewType = mAdapter.child_broad
                broadChildTwo.lectureId = LectureBeen.getString("id")
                broadChildTwo.play_time = "00:00"
                broadChildTwo.father_title_name = bodyJson.getString("name")
                broadChildTwo.title_name_broad = LectureBeen.getString("name")
                broadChildTwo.entityId = LectureBeen.getString("entityId")
                broadChildTwo.stata_broad_play = "未观看"
                broadChildTwo.img_path = "NoImg"
                broadChildTwo.tag = LectureBeen.getBoolean("isFree")
                broadChildTwo.pos = itemPos
                broadChildTwo.stateLoad = 0
                allData.add(broadChildTwo)
                itemPos++
                FormatVedioDetailIsBuy(
                    broadChildTwo,
                    "https://api.example/v3/api/kc/curriculum/" + broadChildTwo.entityId
                )
            }
        }
        mAdapter.setNewData(mDatas)
        // The first load selects PlayPos and later loads select PlayPoss; that index must exist in
        // allData. The background fetches may not have returned yet, and an empty vedioId then
        // goes through FormatVid.
        if (!Isdo) {
            allData[PlayPos].isCheck = true
            allData[PlayPos].startTime = TimeUtils.getNowString()
            IsBuyClassRoomID = allData[PlayPos].lectureId
            findViewById<TextView>(R.id.text_name).text = allData[PlayPos].title_name_broad
            for (k in 0 until mAdapter.data.size) {
                if (mAdapter.data[k].viewType != mAdapter.father_view) break
                if (mAdapter.data[k].item_id == allData[PlayPos].item_id) {
                    findViewById<TextView>(R.id.CatagroId).text =
                        mAdapter.data[k].father_title_name
                    break
                }
            }
            Isdo = true
            if (allData[PlayPos].vedioId.isEmpty()) {
                FormatVid(
                    allData[PlayPos],
                    "https://api.example/v3/api/kc/curriculum/" + allData[PlayPos].entityId
                )
            } else {
                requestVidSts(
                    allData[PlayPos].vedioId, allData[PlayPos].lectureId,
                    allData[PlayPos].title_name_broad
                )
                IsBuyCount(allData[PlayPos].videoId)
            }
        } else {
            allData[PlayPoss].isCheck = true
            allData[PlayPoss].startTime = TimeUtils.getNowString()
            IsBuyClassRoomID = allData[PlayPoss].lectureId
            findViewById<TextView>(R.id.text_name).text = allData[PlayPoss].title_name_broad
            IsBuyCount(allData[PlayPoss].videoId)
            for (k in 0 until mAdapter.data.size) {
                if (mAdapter.data[k].viewType != mAdapter.father_view) break
                if (mAdapter.data[k].item_id == allData[PlayPoss].item_id) {
                    findViewById<TextView>(R.id.CatagroId).text =
                        mAdapter.data[k].father_title_name
                    break
                }
            }
            if (allData[PlayPoss].vedioId.isEmpty()) {
                FormatVid(
                    allData[PlayPoss],
                    "https://api.example/v3/api/kc/curriculum/" + allData[PlayPoss].entityId
                )
            } else {
                requestVidSts(
                    allData[PlayPoss].vedioId, allData[PlayPoss].lectureId,
                    allData[PlayPoss].title_name_broad
                )
                IsBuyCount(allData[PlayPoss].videoId)
            }
        }
        mAdapter.notifyDataSetChanged()
        // Opens the chapter that holds the checked lecture so the lecture is visible.
        for (k in allData.indices) {
            if (allData[k].isCheck) {
                for (l in 0 until mAdapter.data.size) {
                    if (mAdapter.data[l].item_id == allData[k].item_id) {
                        ZKList(l)
                        break
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
        WhetherCollection_Fabulous(1)
        GetCommentList(CommentNUm)
        GetFabulousNum(FabulousNum)
    }

    /**
     * Expands the header at the given row: every lecture of its chapter is inserted right after
     * it, walking allData backwards so the lectures keep their order.
     */
    private fun ZKList(it: Int) {
        val bean = mAdapter.data[it]
        bean.zhankai = true
        for (k in allData.size - 1 downTo 0) {
            val childBean = allData[k]
            if (childBean.item_id == bean.item_id) {
                mAdapter.data.add(it + 1, childBean)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Background fetch of one lecture's curriculum entry. It fills vedioId, videoId and the name,
     * then shows this lecture's name and learner line in the header and redraws the list. A
     * missing field or empty body is caught, and the header update still runs with whatever the
     * item already held.
     */
    @SuppressLint("SetTextI18n")
    private fun FormatVedioDetailIsBuy(item: BroadItemBean, url: String) {
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val jsonObject = JSONObject(response?.body())
                    item.vedioId =
                        if (jsonObject.getString("videoId").isNullOrEmpty()) "" else jsonObject.getString("videoId")
                    item.videoId =
                        if (jsonObject.getString("videoId").isNullOrEmpty()) "" else jsonObject.getString("videoId")
                    item.title_name_broad = jsonObject.getString("name")
                } catch (e: java.lang.Exception) {

                }
                Log.d("FormatVedioDetailIsBuy", Gson().toJson(item))
                findViewById<TextView>(R.id.text_name).text = item.title_name_broad
                val number = if (item.lookNumber < 10000) {
                    "" + item.lookNumber + "人学过"
                } else {
                    "" + (item.lookNumber / 10000) + "万人学过"
                }
                findViewById<TextView>(R.id.learn_number).text =
                    number + "   |   " + "时长  " + item.play_time
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    //普通类型视频播放
    @SuppressLint("SetTextI18n")
    private fun FormatVid(item: BroadItemBean, url: String) {
        // Same curriculum fetch for the selected lecture, but it sets only vedioId and the name,
        // then updates the header and redraws the list.
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val jsonObject = JSONObject(response?.body())
                    item.vedioId =
                        if (jsonObject.getString("videoId").isNullOrEmpty()) "" else jsonObject.getString(
                            "videoId"
                        )
                    item.title_name_broad = jsonObject.getString("name")
                } catch (e: java.lang.Exception) {

                }
                Log.d("FormatVedioDetailIsBuy", Gson().toJson(item))
                findViewById<TextView>(R.id.text_name).text = item.title_name_broad
                val number = if (item.lookNumber < 10000) {
                    "" + item.lookNumber + "人学过"
                } else {
                    "" + (item.lookNumber / 10000) + "万人学过"
                }
                findViewById<TextView>(R.id.learn_number).text =
                    number + "   |   " + "时长  " + item.play_time
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Two independent background fetches for a top item. The curriculum entry supplies its video
     * id and name; the lecture detail supplies its watchTime and clears check_item.
     */
    private fun FormatVedioDetailIsBuyTopAdapter(item: DetailsBean, url: String, rommId: String) {
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                try {
                    val jsonObject = JSONObject(response?.body())
                    item.vedioId =
                        if (jsonObject.getString("videoId").isNullOrEmpty()) "" else jsonObject.getString(
                            "videoId"
                        )
                    item.item_bottom_name = jsonObject.getString("name")
                } catch (e: java.lang.Exception) {

                }
            }
        })
        OkGo.get<String>("https://api.example/v3/api/kc/lecture/detail/" + rommId).execute(
            object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    try {
                        val jsonObject = JSONObject(response?.body())
                        item.check_item = false
                        item.watchTime = jsonObject.getInt("watchTime")
                    } catch (e: java.lang.Exception) {

                    }
                }
            })
    }

    /**
     * Shortcuts for the non-purchased layout: catalogue, homework, answers and the package card.
     * The answer action, and homework without BUY_STATA, read top_Adapter at pos.
     */
    private fun zhibo_table_onclick() {
        try {
            val activity = this
            findViewById<LinearLayout>(R.id.item_class).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startClassRoom(activity, "课程目录", defaultCourseId, false)
                }
            }
            findViewById<LinearLayout>(R.id.work).setOnClickListener {
                HomeClassWorkActivity.start_class_wordk(
                    activity,
                    if (!buy_stata) top_Adapter.data[pos].classroomId else IsBuyClassRoomID, defaultCourseId
                )
            }
            findViewById<LinearLayout>(R.id.answer).setOnClickListener {
                if (top_Adapter.data[pos].classroomId.isNotEmpty()) {
                    AnswerActivity.start(
                        activity,
                        "lecture",
                        top_Adapter.data[pos].classroomId, false, defaultCourseId
                    )
                }
            }
            // The package card opens the same course-choice dialog as the choose button.
            findViewById<BamLinearLayout>(R.id.push_item_one).setOnClickListener {
                val chooseDialog = ChooseCourseDialog(ChildBean, defaultCourseId, activity, 1)
                chooseDialog.show()
            }
        } catch (e: java.lang.Exception) {

        }
    }

    private fun zhibo_table_onclick_buy() {
        // Shortcuts for the purchased layout; the ids ending in _s repeat the same actions on a
        // second set of controls. Download opens BroadActivity in table mode, and the catalogue
        // opens it in classroom mode with the purchased flag true.
        findViewById<TextView>(R.id.text_one).text = "切换目录"
        try {
            val activity = this
            findViewById<ImageView>(R.id.download_list).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startTable(activity, "视频下载", defaultCourseId, false)
                }
            }
            findViewById<LinearLayout>(R.id.item_class).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startClassRoom(activity, "课程目录", defaultCourseId, true)
                }
            }
            findViewById<LinearLayout>(R.id.work).setOnClickListener {
                HomeClassWorkActivity.start_class_wordk(
                    activity,
                    if (!buy_stata) top_Adapter.data[pos].classroomId else IsBuyClassRoomID, defaultCourseId
                )
            }

            findViewById<LinearLayout>(R.id.answer).setOnClickListener {
                // Answers need a selected lecture id.
                if (IsBuyClassRoomID.isNotEmpty()) {
                    AnswerActivity.start(
                        activity,
                        "lecture",
                        IsBuyClassRoomID, true, defaultCourseId
                    )
                }
            }

            findViewById<LinearLayout>(R.id.item_class_s).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startClassRoom(activity, "课程目录", defaultCourseId, true)
                }
            }
            findViewById<LinearLayout>(R.id.answer_s).setOnClickListener {
                if (IsBuyClassRoomID.isNotEmpty()) {
                    AnswerActivity.start(
                        activity,
                        "lecture",
                        IsBuyClassRoomID, true, defaultCourseId
                    )
                }
            }
            findViewById<LinearLayout>(R.id.work_s).setOnClickListener {
                HomeClassWorkActivity.start_class_wordk(
                    activity,
                    if (!buy_stata) top_Adapter.data[pos].classroomId else IsBuyClassRoomID, defaultCourseId
                )
            }
            findViewById<LinearLayout>(R.id.broad_s).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startTable(activity, "视频下载", defaultCourseId, false)
                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    private fun open_choose() {
        val activity = this
        // Opens the course-choice dialog for ChildBean and the current course.
        findViewById<BamButton>(R.id.choose_class).setOnClickListener {
            val chooseDialog = ChooseCourseDialog(ChildBean, defaultCourseId, activity, 1)
            chooseDialog.show()
        }
    }

    var Commentdialog: CommentDialog? = null
    private fun message_line() {
        val activity = this
        // Opens the comment dialog for the current lecture, passing BUY_STATA and the current like
        // and collection flags.
        findViewById<BamLinearLayout>(R.id.message_w).setOnClickListener {
            if (!buy_stata) {
                Commentdialog = CommentDialog(
                    activity, R.style.LJHAnimationDialog, top_Adapter.data[pos].classroomId, buy_stata, whetherCollection, whetherFabulous
                )
                Commentdialog!!.show()
            } else {
                Commentdialog = CommentDialog(activity, R.style.LJHAnimationDialog, IsBuyClassRoomID, buy_stata, whetherCollection, whetherFabulous)
                Commentdialog!!.show()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun open_content() {
        // Only the non-purchased layout shows the intro block. The short intro comes from
        // ChildBean unless it is empty or the literal text null, in which case Skubean's intro is
        // used.
        if (!BuyActivity) {
            findViewById<TextView>(R.id.jianjie).text =
                HtmlUtils.getHtml(
                    this,
                    findViewById(R.id.jianjie),
                    if (ChildBean.introduction.isNullOrEmpty() || ChildBean.introduction.equals("null")) Skubean.introduction else ChildBean.introduction
                )
            val activity = this
            findViewById<TextView>(R.id.open_close).setOnClickListener {
                // Toggle. Collapsing restores the short intro and hides the full description;
                // expanding empties the short intro and shows detailsDesc through initView(1).
                if (open_and_close) {
                    findViewById<TextView>(R.id.jianjie).text =
                        HtmlUtils.getHtml(
                            activity,
                            findViewById(R.id.jianjie),
                            if (ChildBean.introduction.isNullOrEmpty() || ChildBean.introduction.equals(
                                    "null"
                                )
                            ) Skubean.introduction else ChildBean.introduction
                        )
                    open_and_close = false
                    initView(2)
                    findViewById<TextView>(R.id.open_close).text = "展开"
                } else {
                    this.open_and_close = true
                    initView(1)
                    findViewById<TextView>(R.id.open_close).text = "收起"
                    findViewById<TextView>(R.id.jianjie).text = ""
                }
            }
        }
    }

    /**
     * Index of the selected top item. TopAnimation moves it, and the like, comment, answer and
     * homework actions of the non-purchased layout read it.
     */
    private var pos: Int = 0

    //顶部RecyclerView
    private fun onclick_re() {
        // After a switch (IsChange), the top items belong to one course, so a click only changes
        // lecture. Before a switch, item positions match ChildBean.courseId, and choosing an item
        // from another course reloads its detail first; the position must lie within courseId.
        top_Adapter.setOnItemClickListener { position ->
            if (IsChange) {
                TopAnimation(position)
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            } else {
                if (defaultCourseId != ChildBean.courseId[position]) {
                    defaultCourseId = ChildBean.courseId[position]
                    val map = HashMap<String, String>()
                    map["tagDetail"] = "true"
                    map["recommendLectureDetail"] = "true"
                    GETParams(
                        this, GetClassDetailOfBuyCode,
                        "https://api.example/v3/api/kc/course/detail/" + defaultCourseId,
                        GetClassDetailOfBuyCode, map, true
                    )
                    ConstantPlayParameter.CourseId = defaultCourseId
                }
                TopAnimation(position)
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            }
        }
    }

    private fun TopAnimation(it: Int) {
        // Selects top item it; out-of-range indexes and the item already selected are ignored. The
        // previously checked item's progress is reported and its check cleared, then
        // change_check_item marks the new item and starts its video.
        if (top_Adapter.data.size - 1 < it) return
        if (top_Adapter.getItem(it).check_item) return
        for (k in top_Adapter.data.indices) {
            if (top_Adapter.data[k].check_item) {
                PostTime(2, k)
                break
            }
        }
        if (pos < top_Adapter.data.size) change_default_check_item(pos)
        change_check_item(it)
        var visableView: View? = null
        // getChildAt counts attached child views, not adapter positions. When a view exists it is
        // centred. If centring fails, and only after the first selection, the list scrolls one
        // step past the target in the direction of travel so the neighbouring item shows.
        if (findViewById<RecyclerView>(R.id.recycle_class).getChildAt(it) != null) {
            val layoutManager = findViewById<RecyclerView>(R.id.recycle_class).layoutManager
            visableView = layoutManager?.findViewByPosition(it)
            try {
                moveToCenter(visableView!!)
            } catch (e: java.lang.Exception) {
                if (Isdo) {
                    try {
                        if (pos < it) {
                            findViewById<RecyclerView>(R.id.recycle_class).smoothScrollToPosition(it + 1)
                        } else {
                            findViewById<RecyclerView>(R.id.recycle_class).smoothScrollToPosition(it - 1)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } else {
            // With no view to centre, the item is rebound and the same neighbour scroll applies.
            top_Adapter.notifyItemChanged(it)
            if (Isdo) {
                try {
                    if (pos < it) {
                        findViewById<RecyclerView>(R.id.recycle_class).smoothScrollToPosition(it + 1)
                    } else {
                        findViewById<RecyclerView>(R.id.recycle_class).smoothScrollToPosition(it - 1)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // pos is updated last, because the scroll direction above compares the old pos with the
        // new index.
        if (pos != it) {
            pos = it
        }
    }

    /**
     * True while a finger is on the scroll view.
     */
    var IsReturn = false
    private fun change_default_check_item(it: Int) {
        // Clears the check on one top item and rebinds it.
        top_Adapter.getItem(it).check_item = false
        top_Adapter.notifyItemChanged(it)
    }

    private fun change_check_item(it: Int) {
        // Checks the item and rebinds it, then plays its video if the id is known. Otherwise it
        // asks the curriculum endpoint, and FormatVedioDetail starts playback when the answer
        // arrives.
        top_Adapter.getItem(it).check_item = true
        top_Adapter.notifyItemChanged(it)
        val topData = top_Adapter.data[it]
        val `object` = JSONObject()
        if (topData.vedioId.isNotEmpty()) {
            requestVidSts(topData.vedioId, topData.classroomId, topData.item_bottom_name)
        } else {
            GET(
                this,
                VEDIODETAIL,
                "https://api.example/v3/api/kc/curriculum/" + topData.entityId,
                VEDIODETAIL,
                true
            )
        }
    }

    private fun moveToCenter(itemView: View) {
        //将滚动移动到中间
        val childLeft = IntArray(findViewById<RecyclerView>(R.id.recycle_class).childCount)
        itemView.getLocationOnScreen(childLeft)
        val currentItemWidth = itemView.width
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val widths = outMetrics.widthPixels
        val center = widths / 2
        val currentItemCenter = childLeft[0] - center + currentItemWidth / 2
        findViewById<RecyclerView>(R.id.recycle_class).smoothScrollBy(currentItemCenter, 0)
    }


    override fun VedioPlayFinish() {
        super.VedioPlayFinish()
        // A finished video reports the progress of the checked item.
        PostTime(0, 0)
    }

    /**
     * 视频退出
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 页面不可见时上报观看进度
     */
    override fun onStop() {
        super.onStop()
        // Reports the current item's progress. In the purchased layout, when PlayPos is within
        // allData, it also reports the lecture at the starting index PlayPos.
        PostTime(1, 0)
        if (allData.size > PlayPos) {
            super.PostTime(
                allData[PlayPos].tag, defaultCourseId, allData[PlayPos].vedioId,
                allData[PlayPos].startTime, false
            )
        }
    }

    /**
     * 视频准备完成
     */
    override fun VedioPlayPrepare() {
        super.VedioPlayPrepare()
        // Runs when playback is ready: hides the purchase prompt, then seeks to the saved watch
        // time. For a paid checked top item, a 5-second trial notice is shown instead and no seek
        // happens; a free item with no saved time starts from the beginning. watchTime is
        // multiplied by 1000 before seeking, so 75 becomes 75000.
        findViewById<FrameLayout>(R.id.tip_views).visibility = View.GONE
        if (!BuyActivity) {
            if (top_Adapter.data.size > 0) {
                for (bean in top_Adapter.data) {
                    if (bean.check_item) {
                        bean.startTime = TimeUtils.getNowString()
                        if (!bean.tag) {
                            Log.d("MyCourseActivity>>>", "VedioPlayPrepare: ${bean.freeWatchTime}")
                            // The trial length shown is always 360 seconds formatted by secToTime;
                            // freeWatchTime is only logged.
                            findViewById<TextView>(R.id.trySeeTime).text =
                                "此内容收费，可试看${VideoDuration.secToTime(360)}"
                            findViewById<FrameLayout>(R.id.TipView).visibility = View.VISIBLE
                            object : CountDownTimer(5000, 1000) {
                                override fun onFinish() {
                                    findViewById<FrameLayout>(R.id.TipView).visibility = View.GONE
                                }

                                override fun onTick(p0: Long) {
                                }
                            }.start()
                            return
                        } else {
                            if (bean.watchTime == 0) return
                        }
                    }
                }
                // Seeks to the saved watch time of the checked item in the top list.
                top_Adapter.data.firstOrNull { it.check_item }?.let { SeekPosition(it.watchTime * 1000) }
            }
        }
        // The purchased layout seeks to the watch time recorded for PlayPoss.
        if (BuyActivity) {
            if (allData.size > PlayPoss) SeekPosition(allData[PlayPoss].watchTime * 1000)
        }
    }

    override fun VedioDownLoadListener() {
        super.VedioDownLoadListener()
    }

    override fun onPlayerListenter(position: Int) {
        super.onPlayerListenter(position)
        // Each position callback goes through OnStopPlay, which enforces the free-trial limit.
        OnStopPlay(position)
        Thread {
            if (ActivityUtilsTwo.isForeground(Activity())) {
                try {
                    ToastTool.show("暂停")
                    mAliyunVodPlayerView!!.pause()
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    private fun OnStopPlay(position: Int) {
        // For a paid checked top item, playback stops and the purchase prompt tip_views appears
        // once the position reaches freeWatchTime, compared as given. With freeWatchTime 360,
        // position 359 keeps playing and 360 stops. The item's startTime is stamped again on every
        // call.
        if (!BuyActivity) {
            if (top_Adapter.data.size > 0) {
                for (bean in top_Adapter.data) {
                    if (bean.check_item) {
                        bean.startTime = TimeUtils.getNowString()
                        if (!bean.tag && position >= bean.freeWatchTime) {
                            StopPlay()
                            findViewById<FrameLayout>(R.id.tip_views).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun TipViewOnclick() {
        val activity = this
        // Back arrow and the buy button on the purchase prompt.
        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            activity.onBackPressed()
        }

        findViewById<Button>(R.id.TipViewBuy).setOnClickListener {
            CheckBuyHelper.checkBuy(activity, defaultCourseId, LoginType.VEDIO)
        }
    }

    /**
     * 视频各界面的值
     */
    override fun VedioOrientationChangeListener(orientation: AliyunScreenMode) {
        super.VedioOrientationChangeListener(orientation)
        // Full screen hides the two content panes and cancels any open input or comment dialog;
        // small screen shows the panes again.
        if (orientation == AliyunScreenMode.Small) {  //竖屏
            findViewById<LinearLayout>(R.id.ViewModelOne).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.ViewModelTwo).visibility = View.VISIBLE
        }
        if (orientation == AliyunScreenMode.Full) { //全屏模式下
            findViewById<LinearLayout>(R.id.ViewModelOne).visibility = View.GONE
            findViewById<FrameLayout>(R.id.ViewModelTwo).visibility = View.GONE
            if (mCustomDialog!!.isShowing) mCustomDialog!!.cancel()
            if (Commentdialog != null) {
                if (Commentdialog!!.isShowing) Commentdialog!!.cancel()
            }
        }
    }

    /**
     * 上报观看进度：0 播放完毕，1 页面停止，2 切换视频时结束上一个
     */
    private fun PostTime(i: Int, it: Int) {
        // i selects the moment: 0 is playback finished, 1 is the page stopping, 2 is leaving item
        // it for another. The purchased layout writes the player's currentPosition into watchTime,
        // sets the status text to watched up to that time or to not watched, redraws, and reports
        // with the last flag false. The non-purchased layout only reports, with the flag true.
        // Every path dereferences startTime with !!, so the reported item must have been stamped
        // when it was selected or prepared.
        if (BuyActivity) {
            if (allData.size > 0) {
                when (i) {
                    0 -> {//播完了
                        for (bean in allData) {
                            if (bean.isCheck) {
                                bean.watchTime =
                                    mAliyunVodPlayerView!!.currentPosition //获取播放时间
                                bean.stata_broad_play = if (bean.watchTime != 0) {
                                    "观看至" + VideoDuration.secToTime(bean.watchTime)
                                } else {
                                    "未观看"
                                }
                                mAdapter.notifyDataSetChanged()
                                super.PostTime(
                                    bean.tag, defaultCourseId, bean.vedioId,
                                    bean.startTime!!, false
                                )
                            }
                        }
                    }
                    1 -> {//页面停止时的当前视频
                        // Stopping reports the lecture at PlayPoss, the current one after the
                        // first selection.
                        val bean = allData[PlayPoss]
                        bean.watchTime =
                            mAliyunVodPlayerView!!.currentPosition  //获取播放时间
                        bean.stata_broad_play = if (bean.watchTime != 0) {
                            "观看至" + VideoDuration.secToTime(bean.watchTime)
                        } else {
                            "未观看"
                        }
                        mAdapter.notifyDataSetChanged()
                        super.PostTime(
                            bean.tag,
                            defaultCourseId,
                            bean.vedioId,
                            bean.startTime!!,
                            false
                        )
                    }
                    2 -> {//切换视频，结束上一个的播放
                        // When switching, Playertimer(3) runs before the old lecture is reported.
                        Playertimer(3)
                        val bean = allData[it]
                        bean.watchTime =
                            mAliyunVodPlayerView!!.currentPosition  //获取播放时间
                        bean.stata_broad_play = if (allData[it].watchTime != 0) {
                            "观看至" + VideoDuration.secToTime(allData[it].watchTime)
                        } else {
                            "未观看"
                        }
                        mAdapter.notifyDataSetChanged()
                        super.PostTime(
                            allData[it].tag,
                            defaultCourseId, allData[it].vedioId, allData[it].startTime!!, false
                        )
                    }
                }
            }
        }

        if (!BuyActivity) {
            if (top_Adapter.data.size > 0) {
                when (i) {
                    0 -> {//播完了
                        for (bean in top_Adapter.data) {
                            if (bean.check_item) {
                                super.PostTime(
                                    bean.tag, defaultCourseId, bean.vedioId,
                                    bean.startTime!!, true
                                )
                            }
                        }
                    }
                    1 -> {//页面停止时的当前视频
                        for (bean in top_Adapter.data) {
                            if (bean.check_item) {
                                super.PostTime(
                                    bean.tag, defaultCourseId, bean.vedioId,
                                    bean.startTime!!, true
                                )
                            }
                        }
                    }
                    2 -> {//切换视频，结束上一个的播放
                        // As above, the timer call comes before reporting the item being left.
                        Playertimer(3)
                        val bean = top_Adapter.data[it]
                        super.PostTime(
                            bean.tag,
                            defaultCourseId, bean.vedioId, bean.startTime!!, true
                        )
                    }
                }
            }
        }
    }

    private fun GetCommentList(getcommentlist: Int) {
        // Requests a single comment with its details on page 1, enough for FormatNum to read the
        // total; the caller passes the request code. An empty top list throws on the index, and
        // the catch swallows it.
        try {
            val map = HashMap<String, String>()
            map["commentType"] = "commonComment"
            map["commentSourceType"] = "lecture"
            map["commentSourceId"] =
                if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID
            map["detail"] = "true"
            map["detailCount"] = "2"
            map["detailLike"] = "true"
            map["relyDetailLike"] = "false"
            map["currentPage"] = "1"
            map["currentUser"] = "false"
            map["pageSize"] = "1"
            GETParams(
                this, getcommentlist,
                "https://api.example/v3/api/acl/user/comment/view", getcommentlist, map,
                false
            )
        } catch (e: Exception) {
        }
    }

    private fun GetFabulousNum(i: Int) {
        // Requests the like total of the current lecture under the code the caller passes, read by
        // FormatFabulousNum.
        try {
            val map = HashMap<String, String>()
            map["sourceType"] = "lecture"
            map["sourceId"] =
                if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID
            GETParams(this, i, "https://api.example/v3/api/acl/like/count", i, map, false)
        } catch (e: Exception) {
        }
    }

    private fun FormatClassRoomList(json: String) {
    }

    companion object {
        /**
         * Opens the purchased layout: Style and BUY_STATA are both true, the lecture id goes in
         * ClassRoomId, the starting index in pos, and the duration text for the header in
         * playTime.
         */
        fun start_isbuy(
            context: Context,
            id: String,
            courseId: String?,
            pos: Int,
            playTime: String
        ) {
            val intent = Intent(context, ClassDetailActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("pos", pos)
            intent.putExtra("ClassRoomId", id)
            intent.putExtra("BUY_STATA", true)
            intent.putExtra("playTime", playTime)
            intent.putExtra("Style", true)
            context.startActivity(intent)
        }
    }

    private fun IsBuyCount(vedioId: String) {
    }

}
