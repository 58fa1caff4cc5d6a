/*
 * Shows one course's detail page with a video player, in one of two modes chosen by the "Style"
 * extra. In bought mode, lectures sit in a collapsible chapter list: allData holds every lecture
 * row and mAdapter shows chapter headers with their rows. In the other mode, a horizontal strip in
 * top_Adapter is filled from sticky EventBus beans and from course detail responses. Requests go
 * out with integer codes that handlerRespSuccess matches to pick a parser, and parsers often fire
 * the next request. Picking a lecture checks it, finds its video id, starts playback, refreshes
 * like, collection and comment counts, and reports watch progress through the superclass PostTime.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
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
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.QQTool
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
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

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * The superclass supplies the request helpers GETParams, GET and POST, whose request codes are
 * matched in handlerRespSuccess. It also supplies the player hooks this class overrides and the
 * calls it makes, such as requestVidSts, SeekPosition, StopPlay and the five-argument PostTime.
 */
class CourseDetailActivity : AliyunPlayerView(false) {
    /**
     * Strip shown only in the non-bought mode. The field pos indexes it, and check_item marks the
     * one playing item. Many handlers read top_Adapter.data[pos], so they throw while the strip is
     * empty; most of those reads sit inside try blocks.
     */
    private val top_Adapter: DetailsItemAdapter by lazy { DetailsItemAdapter(this@CourseDetailActivity, ArrayList()) }


    /**
     * Set true by every ChangeBean and CourseBean event. Once set, onclickRe stops looking up
     * childBean.courseId by strip index and only switches the video.
     */
    private var IsChange = false
    /**
     * False until the first selection has used PlayPos from the intent. After that, AddDataBuy,
     * FormatRecycle and addRecycleDataTopSecond select PlayPoss instead, and TopAnimation only
     * scrolls the strip while this is true.
     */
    var Isdo = false
    var Isdoing = false
    private val id_choose by lazy { intent.getStringExtra("id_choose") }
    /**
     * Comes from the "BUY_STATA" extra, which only start_isbuy sets. It is separate from
     * BuyActivity: startPush and startChoose can pass Style true and still leave this false. It
     * picks the id used by the comment and input dialogs.
     */
    private val buy_stata by lazy { intent.getBooleanExtra("BUY_STATA", false) }
    /**
     * In bought mode its data mixes father_view header rows with child rows. The child rows are
     * the same objects stored in allData, so isCheck, watchTime and status text written through
     * either list show in both.
     */
    internal val mAdapter: BroadChildAdapter by lazy { BroadChildAdapter(this@CourseDetailActivity, ArrayList()) }
    private var MyManage: SensorManager? = null //手机系统的传感器


    /**
     * Flat list of every lecture row in chapter order, with no headers when filled by
     * addRecycleDataTopSecond. PlayPos, PlayPoss and the pos argument of PostTime are indexes into
     * this list in bought mode.
     */
    private val allData: ArrayList<BroadItemBean> by lazy { ArrayList<BroadItemBean>() }

    /**
     * Index of the current item after the first selection. It is set from ChangeBean.vediopos,
     * from a tapped row's lectureId match in add_data_liebiao, and reset to 0 when a classroom
     * list arrives.
     */
    private var PlayPoss = 0

    /**
     * Initial index from the "pos" extra, 0 when absent. It is read only until Isdo turns true,
     * except for the first TopAnimation calls in ListAdd and FormatRecycle.
     */
    private val PlayPos by lazy { intent.getIntExtra("pos", 0) }

    /**
     * Comes from the "Style" extra. onCreate, PostTime, VedioPlayPrepare and the request builders
     * branch on it between the allData list and the top_Adapter strip.
     */
    private val BuyActivity by lazy { intent.getBooleanExtra("Style", false) }

    /**
     * Request codes. Each value only has to differ from the other codes matched in
     * handlerRespSuccess.
     */
    private val CHAPTER_LIST: Int = 11111
    private val CLASSROOM_LIST: Int = 11112
    private val CLASSROOM_DETAIL: Int = 11113
    private val VEDIODETAIL=11114

    /**
     * These four are request codes. CollectionCode and FabulousCode are also passed as the state
     * argument of WhetherCollection_Fabulous, where 1 means query, so none of them may equal 1.
     */
    val WhetherCollection = 100011
    val CollectionCode = 101111
    val WhetherFabulous = 100012
    val FabulousCode = 102222

    /**
     * Used as request codes by GetCommentList and GetFabulousNum, which take the code as a
     * parameter.
     */
    val CommentNUm = 1012
    val FabulousNum = 1011
    /**
     * Course whose detail, tags and buttons are shown. The broad and item_class buttons do nothing
     * while it is empty, and each buy button passes it to CheckBuyHelper.
     */
    var defaultCourseId = ""
    /**
     * Three detail codes tell the callers apart. The first is used by onCreate and strip taps, the
     * second by a CourseBean switch (it then loads classrooms), and the third by the fallback to
     * recommended lectures when a classroom has no videos.
     */
    val GetClassDetailOfBuyCode = 19874632
    val GetClassDetailOfChangeCode = 198746321
    val GetClassDetailOfChangeCodes = 1987463
    val ClassRoomCode = 121599
    /**
     * In bought mode this starts as the "ClassRoomId" extra and is then replaced by the selected
     * row's lectureId. Like, collection and comment requests use it as sourceId.
     */
    var IsBuyClassRoomID = ""
    val CHAPTER_LIST_ISBUY: Int = 123456

    /**
     * Index of the checked strip item. TopAnimation updates it only at its end, so calls made
     * inside TopAnimation still see the previously checked index.
     */
    private var pos: Int = 0

    /**
     * Replaced by every course detail response. Reciver writes some fields into the current
     * instance before its request, and the response then replaces the whole object.
     */
    private var Skubean = SkuBean()

    /**
     * Set by startChoose. Each successful GetClassDetailOfBuyCode response then opens
     * ChooseCourseDialog, including responses requested later from onclickRe.
     */
    private val IsShowChoose by lazy { intent.getBooleanExtra("IsChoose", false) }
    private val mTagsAdapter: TagsAdapter by lazy { TagsAdapter(this@CourseDetailActivity, ArrayList()) }

    /**
     * Empty until GetLinkQQ's response arrives. The kehu click handler shows a retry toast while
     * it is still empty.
     */
    private var LinkQQ = ""


    /**
     * childBean is filled only by the sticky ChildBean events. A fresh instance has an empty
     * courseId, which makes onCreate close the screen in non-purchased mode.
     */
    private var childBean = ChildBean()

    /*接收父布局传过来的值*/
    /*未购买*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun Isbuy(bus: ChildBean) {
        // check(ChildBean) below makes the same assignment, so each sticky ChildBean is stored
        // twice in a row.
        childBean = bus
    }

    /*监听资料下载情况*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Isbuy(bus: LookBean) {
        // Opens the file at the bean's path, under its name, in XFileReaderActivity.
        XFileReaderActivity.openActivity(this, bus.path, bus.name)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun check(bus: ChildBean) {
        childBean = bus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bus: WheatherRefresh) {
        // Re-queries collection and like state for the current lecture. The flags are then redrawn
        // by the WhetherCollection and WhetherFabulous responses.
        if (bus.`do`) {
            WhetherCollection_Fabulous(1)
        }
    }

    /*接收套餐推荐的值*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun initView(bus: FirstBean) {
        // vediopos must index into bus.changeBean.allData, because this line already reads that
        // element.
        Log.e("zhangye", "点击的item" + Gson().toJson(bus.changeBean.allData[bus.changeBean.vediopos]))
        // Because the subscription is sticky, a FirstBean posted before launch is delivered during
        // register in onCreate. So AddDataBuy runs before InitPlayerView and before
        // add_data_liebiao attaches mAdapter to class_liebiao.
        AddDataBuy(bus.changeBean)
    }

    /**
     * True while the scroll view reports a down or multiple action, false after an up. TimeBack
     * returns at once while it is true, so the floating view is not scheduled during a touch.
     */
    var IsReturn = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bus: ChangeBean) {
        // In the non-bought mode the strip is rebuilt from broad_item_Bean and PlayPoss is
        // selected. In bought mode the whole list is replaced by AddDataBuy.
        IsChange = true
        if (!BuyActivity) {
            PlayPoss = bus.vediopos
            ConstantPlayParameter.ClassRoomId = bus.classRoomId
            FormatRecycle(bus.broad_item_Bean)
        } else {
            AddDataBuy(bus)
        }
    }

    /*接收库的Codein值*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Reciver(bus: TagCodeBean.ObjectBean.CourseBean) {
        // A course picked in the library becomes the current course. Its introduction, id,
        // details, sold count and icon are copied, and the detail request asks for both tags and
        // recommended lectures. The GetClassDetailOfChangeCode response then chains ListAddPush,
        // then ClassRoomCode, then CHAPTER_LIST. bus.id must not be null, because the !! throws.
        childBean.introduction = if (bus.introduction != null) bus.introduction!! else "暂无相关内容"//课程简介
        defaultCourseId = bus.id!!
        ConstantPlayParameter.CourseId = defaultCourseId
        childBean.priceLow = childBean.priceLow
        childBean.priceUp = childBean.priceUp
        Skubean.detailsDesc = bus.detailsDesc//图文详情
        Skubean.introduction = if (bus.introduction != null) bus.introduction!! else "暂无相关内容"
        Skubean.soldCount = bus.soldCount //购买人数
        Skubean.icon = bus.icon
        IsChange = true
        val params = HashMap<String, String>()
        params["tagDetail"] = "true"
        params["recommendLectureDetail"] = "true"
        GETParams(this@CourseDetailActivity, GetClassDetailOfChangeCode, "https://gateway.example/cswx-api/v3/api/kc/course/detail/" + defaultCourseId, GetClassDetailOfChangeCode, params, true)
    }

    /**
     * Replaces the bought-mode list with a captured state: allData gets bus.allData, mAdapter gets
     * bus.buyBean, one row is checked and starts playing, and the counts are refreshed. Both
     * branches below do the same steps and differ only in the index used.
     */
    private fun AddDataBuy(bus: ChangeBean) {
        if (mAdapter.data.size > 0) {
            mAdapter.clear()
        }
        PlayPoss = bus.vediopos
        ConstantPlayParameter.ClassRoomId = bus.classRoomId
        if (allData.size > 0) {
            allData.clear()
        }
        bus.allData.forEach {
            allData.add(it)
        }
        /*恢复数据*/
        /*遍历改变标识*/

        for (i in 0 until bus.buyBean.size) {
            // child_two rows become father_view, the type that the header-click handler and the
            // chapter lookup below both test for.
            if (bus.buyBean[i].viewType == mAdapter.child_two)
                bus.buyBean[i].viewType = mAdapter.father_view
        }

        mAdapter.setNewData(bus.buyBean)

        /*清除所有选中状态*/
        for (j in 0 until allData.size) {
            // Every row is unchecked first, so only the row chosen below ends up checked.
            allData[j].isCheck = false
        }
        if (Isdo) {
            // PlayPoss comes from bus.vediopos and must be below allData.size, or the indexing
            // throws.
            allData[PlayPoss].isCheck = true
            allData[PlayPoss].startTime = TimeUtils.getNowString()
            IsBuyClassRoomID = allData[PlayPoss].lectureId
            findViewById<TextView>(R.id.text_name).text = allData[PlayPoss].title_name_broad
            // Counts below 10000 are shown as they are. Larger ones are divided by 10000 and
            // suffixed; for example, 250000 becomes 25万人学过.
            val text = if (allData[PlayPoss].lookNumber < 10000) {
                allData[PlayPoss].lookNumber.toString() + "人学过"
            } else {
                (allData[PlayPoss].lookNumber / 10000).toString() + "万人学过"
            }
            // The duration text comes from the "playTime" extra, not from the item, so it stays
            // the same when a different row is chosen through this path.
            findViewById<TextView>(R.id.learn_number).text = text + "   |   " + "时长  " + intent.getStringExtra("playTime")
            /*找出所属章节*/
            val size = mAdapter.data.size
            if (size > 0) {
                for (j in 0 until size) {
                    if (mAdapter.data[j].viewType == mAdapter.father_view) {
                        if (mAdapter.data[j].item_id == allData[PlayPoss].item_id) {
                            findViewById<TextView>(R.id.CatagroId).text = mAdapter.data[j].father_title_name
                            break
                        }
                    } else {
                        break
                    }
                }
            }
            // A row without a video id first fetches its curriculum record by entityId. FormatVid
            // then fills vedioId and starts playback once the response arrives.
            if (allData[PlayPoss].vedioId.isEmpty()) {
                FormatVid(allData[PlayPoss], "https://gateway.example/cswx-api/v3/api/kc/curriculum/" + allData[PlayPoss].entityId)//有宣传视频
            } else {
                requestVidSts(allData[PlayPoss].vedioId, allData[PlayPoss].lectureId, allData[PlayPoss].title_name_broad)
                IsBuyCount(allData[PlayPoss].videoId)
            }
        } else {
            // The first delivery uses the intent index and sets Isdo, so every later ChangeBean
            // selects bus.vediopos.
            Isdo = true
            allData[PlayPos].isCheck = true
            allData[PlayPos].startTime = TimeUtils.getNowString()
            IsBuyClassRoomID = allData[PlayPos].lectureId
            findViewById<TextView>(R.id.text_name).text = allData[PlayPos].title_name_broad
            val text = if (allData[PlayPos].lookNumber < 10000) {
                allData[PlayPos].lookNumber.toString() + "人学过"
            } else {
                (allData[PlayPos].lookNumber / 10000).toString() + "万人学过"
            }
            findViewById<TextView>(R.id.learn_number).text = text + "   |   " + "时长  " + intent.getStringExtra("playTime")
            /*找出所属章节*/
            val size = mAdapter.data.size
            if (size > 0) {
                for (j in 0 until size) {
                    if (mAdapter.data[j].viewType == mAdapter.father_view) {
                        if (mAdapter.data[j].item_id == allData[PlayPos].item_id) {
                            findViewById<TextView>(R.id.CatagroId).text = mAdapter.data[j].father_title_name
                            break
                        }
                    } else {
                        break
                    }
                }
            }
            if (allData[PlayPos].vedioId.isEmpty()) {
                FormatVid(allData[PlayPos], "https://gateway.example/cswx-api/v3/api/kc/curriculum/" + allData[PlayPos].entityId)//有宣传视频
            } else {
                requestVidSts(allData[PlayPos].vedioId, allData[PlayPos].lectureId, allData[PlayPos].title_name_broad)
                IsBuyCount(allData[PlayPos].videoId)
            }
        }
        Log.d("-------a", "加载")
        // IsBuyClassRoomID was just set to the selected row, so these requests ask about that
        // lecture.
        WhetherCollection_Fabulous(1)
        GetCommentList(CommentNUm)
        GetFabulousNum(FabulousNum)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_details_activity)
        MyManage = getSystemService(SENSOR_SERVICE) as SensorManager
        // Created before any event is delivered. VedioOrientationChangeListener and the
        // write-comment click dereference it with !!.
        mCustomDialog = InputDialog(this, R.style.LJHAnimationDialog)
        // Registering delivers any sticky ChildBean and FirstBean already posted at once on the
        // main thread. It therefore has to follow setContentView, because AddDataBuy calls
        // findViewById. It also has to precede the courseId check below, which reads the childBean
        // those events fill.
        EventBus.getDefault().register(this)
        // Sets up the player through the superclass PlayerView.
        InitPlayerView()
        if (BuyActivity) {
            // start_isbuy supplies both extras. The !! throws if either is absent.
            IsBuyClassRoomID = intent.getStringExtra("ClassRoomId")!!
            defaultCourseId = intent.getStringExtra("courseId")!!
            // Bought mode hides the strip and wires the collapsible list, the comment button and
            // the bought-mode buttons. It then hides xq and starts the scroll listener that drives
            // the floating view.
            findViewById<RecyclerView>(R.id.recycle_class).visibility = View.GONE
            add_data_liebiao()
            message_line()
            zhibo_table_onclick_buy()
            findViewById<LinearLayout>(R.id.xq).visibility = View.GONE
            AddScrollListener()
        } else { /*课程详情数据中获取--未购买情况下*/

            // An empty courseId list means there is no course to show, so the screen closes before
            // any listener is wired.
            if (childBean.courseId.size != 0) {
                findViewById<RecyclerView>(R.id.recycle_class).adapter = top_Adapter
                findViewById<LinearLayout>(R.id.buy_view).visibility = View.GONE
                findViewById<RecyclerView>(R.id.TagRecycle).adapter = mTagsAdapter
                // A PlayPos past the end of courseId leaves the id empty. The detail request below
                // is still sent with that empty id.
                defaultCourseId = if (PlayPos < childBean.courseId.size) childBean.courseId[PlayPos] else ""
                ConstantPlayParameter.CourseId = defaultCourseId
                ListAdd()//添加折叠的列表
                val param = HashMap<String, String>()
                param["tagDetail"] = "true"
                // The response is parsed in the GetClassDetailOfBuyCode branch, which fills
                // Skubean, the web details, the introduction, the card, the tags and the live
                // frame.
                GETParams(this@CourseDetailActivity, GetClassDetailOfBuyCode, "https://gateway.example/cswx-api/v3/api/kc/course/detail/" + defaultCourseId, GetClassDetailOfBuyCode, param, true)

                onclickRe()//点击item
                message_line()//评论
                open_choose()//切换课程
                zhibo_table_onclick()//点击直播课表
                TipViewOnclick()
                GetLinkQQ()//获取QQ链接
            } else {
                ToastTool.show("课程异常")
                finish()
                return
            }

        }

        // Runs in both modes.
        anim()
        otheronclick()
    }

    private fun AddScrollListener() {
        // Compared only to choose between log messages; it has no effect on the floating view.
        val zeroPosition = 135
        Thread(Runnable {

            findViewById<StickyScrollView>(R.id.scrollview).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (BuyActivity) {
                    if (scrollY == zeroPosition) {
                        Log.d("nsv_home", "滑动到顶部")
                    } else {
                        Log.d("nsv_home", scrollY.toString())
                        Log.e("nsv_home", oldScrollY.toString())
                    }
                    val outRect = Rect()
                    findViewById<StickyScrollView>(R.id.scrollview).getHitRect(outRect)
                    // getLocalVisibleRect overwrites outRect with Fourmodule's own visible part
                    // and returns whether any part is visible, so the hit rect read just above
                    // does not affect the test.
                    if (findViewById<FrameLayout>(R.id.Fourmodule).getLocalVisibleRect(outRect)) {
                        if (findViewById<FrameLayout>(R.id.suspensionView).visibility == View.VISIBLE) {
                            AnimationUtilsTwo.showAndHiddenAnimation(findViewById<FrameLayout>(R.id.suspensionView), AnimationUtilsTwo.AnimationState.STATE_HIDDEN, 500L, 0F, 0.9f)
                        }
                    } else {
                        TimeBack()
                    }


                }
            })
            findViewById<StickyScrollView>(R.id.scrollview).seOnTouchDiyListener { it ->
                when (it) {
                    KeyEvent.ACTION_DOWN -> {
                        Log.d("scrollview", "按下")
                        IsReturn = true
                    }
                    KeyEvent.ACTION_UP -> {
                        Log.d("scrollview", "抬起")
                        IsReturn = false
                    }
                    KeyEvent.ACTION_MULTIPLE -> {
                        IsReturn = true
                    }
                }
            }
        }).start()

    }

    /**
     * Shows the floating view about one second later if Fourmodule is still off screen, and hides
     * it when the five-second timer ends. ThreadNum is set from the first timer's tick and cleared
     * 500 ms after the hide, and every call made while it is true returns at once, so overlapping
     * scroll events start no second pair of timers.
     */
    private fun TimeBack() {
        if (ThreadNum)
            return
        if (IsReturn)
            return
        // Both timers start together, so the hide at five seconds is counted from this call, not
        // from the show.
        val count_down_timer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                ThreadNum = true
            }

            override fun onFinish() {
                val outRect = Rect()
                findViewById<StickyScrollView>(R.id.scrollview).getHitRect(outRect)
                if (!findViewById<FrameLayout>(R.id.Fourmodule).getLocalVisibleRect(outRect)) {
                    AnimationUtilsTwo.showAndHiddenAnimation(findViewById<FrameLayout>(R.id.suspensionView), AnimationUtilsTwo.AnimationState.STATE_SHOW, 500L, 0F, 0.95f)
                }
            }
        }.start()
        object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                AnimationUtilsTwo.showAndHiddenAnimation(findViewById<FrameLayout>(R.id.suspensionView), AnimationUtilsTwo.AnimationState.STATE_HIDDEN, 500L, 0F, 0.95f)
                Thread(Runnable {
                    Thread.sleep(500)
                    ThreadNum = false
                }).start()

            }
        }.start()


    }

    /**
     * Shared between TimeBack's two timers and the background thread that clears it.
     */
    var ThreadNum = false
    /**
     * 初始添加折叠列表
     */
    private fun ListAdd() {
        // The childBean lists run parallel to VedioId and may be shorter, so each index is
        // checked. A wrongly typed entry throws in a cast, and only that item is skipped, with a
        // toast each time.
        for (i in 0 until childBean.VedioId.size) {
            try {
                val bean = DetailsBean()
                bean.vedioId = childBean.VedioId[i]
                if (childBean.LectureId.size > i)
                    bean.classroomId = childBean.LectureId[i]
                if (childBean.ChapterId.size > i)
                    bean.chapterId = childBean.ChapterId[i]
                if (childBean.VedioNameList.size > i)
                    bean.item_bottom_name = childBean.VedioNameList[i]
                if (childBean.IsFree.size > i)
                    bean.tag = childBean.IsFree[i] as Boolean
                bean.item_top_name = "套餐推荐"
                if (childBean.WatchTimes.size > i) {
                    bean.watchTime = childBean.WatchTimes[i] as Int
                }
                if (childBean.FreeWatchTime.size > i) {
                    bean.freeWatchTime = childBean.FreeWatchTime[i] as Int
                }
                top_Adapter.addItem(bean)
            } catch (e: Exception) {
                ToastTool.show("课程数据异常")
                Log.d("courseError", e.toString())
            }
        }
        // Checks the intent's item and starts playback. A PlayPos at or past the strip size makes
        // TopAnimation return, so nothing is checked and pos stays 0.
        TopAnimation(PlayPos)
        WhetherCollection_Fabulous(1)
        GetCommentList(CommentNUm)
        GetFabulousNum(FabulousNum)
    }

    /**
     * Redraws the like and collection icons from the two flags. The on-state icons are tinted with
     * the theme color using SRC_ATOP, and the off states use plain line icons.
     */
    private fun BottomView() {
        if (whetherFabulous) {
            val drawable = resources.getDrawable(R.mipmap.zan_are, null);
            drawable.setColorFilter(resources.getColor(R.color.theme), PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.Fabulous).setImageDrawable(drawable)
        } else {
            findViewById<ImageView>(R.id.Fabulous).setImageResource(R.mipmap.bottom_line)
        }

        if (whetherCollection) {
            val drawable = resources.getDrawable(R.mipmap.collection_true);
            drawable.setColorFilter(resources.getColor(R.color.theme), PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.Collection).setImageDrawable(drawable)
        } else {
            findViewById<ImageView>(R.id.Collection).setImageResource(R.mipmap.collection_line)
        }
    }


    /**
     * 图文详情
     */

    private fun BuyMustKnown() {
        val details_desc = findViewById<WebView>(R.id.web_html_text)
        details_desc.visibility = View.VISIBLE
        val densityDpi = resources.displayMetrics.densityDpi
        // Low density maps to CLOSE, medium to MEDIUM and high to FAR. Every other density,
        // including all higher ones, falls back to CLOSE.
        when (densityDpi) {
            DisplayMetrics.DENSITY_LOW -> details_desc.settings.defaultZoom = WebSettings.ZoomDensity.CLOSE
            DisplayMetrics.DENSITY_MEDIUM -> details_desc.settings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            DisplayMetrics.DENSITY_HIGH -> details_desc.settings.defaultZoom = WebSettings.ZoomDensity.FAR
            else -> details_desc.settings.defaultZoom = WebSettings.ZoomDensity.CLOSE
        }
        details_desc.isVerticalScrollBarEnabled = false
        // Scripts, DOM storage and caching are off, so the details are shown as static HTML and
        // reloaded fresh each time.
        details_desc.settings.javaScriptEnabled = false
        details_desc.settings.blockNetworkImage = false //关闭后图片可以显示
        details_desc.settings.defaultTextEncodingName = "UTF-8"
        details_desc.webChromeClient = object : WebChromeClient() {}
        // 关闭webview中缩放按钮
        // 不支持webview中的内容放大缩小
        details_desc.settings.setSupportZoom(false)
        details_desc.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // 所有的图片大小设置为屏幕宽度
        details_desc.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        details_desc.settings.builtInZoomControls = true
        details_desc.settings.displayZoomControls = false
        details_desc.isHorizontalScrollBarEnabled = false //水平不显示小方块
        details_desc.isVerticalScrollBarEnabled = false //垂直不显示小方块
        details_desc.webViewClient = object : WebViewClient() {}
        details_desc.settings.domStorageEnabled = false
        details_desc.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW  //注意安卓5.0以上的权限


        // The wrapped load below always follows, so the page ends up showing the wrapped version.
        if (Skubean.detailsDesc != null) {
            details_desc.loadDataWithBaseURL(null, Skubean.detailsDesc, "text/html", "utf-8", null)
        }
        // The wrapper sets a 20px font and caps each image at 100% width. With IMG_HOST as the
        // base URL, relative image paths resolve against it. A null detailsDesc is concatenated as
        // the text null.
        var html = "<html><head><style>* {font-size:20px}{color:#212121;}img{max-width: 100%; width:auto; height:auto;}</style></head><body>"
        html = html + Skubean.detailsDesc + "</body></html>"
        details_desc.loadDataWithBaseURL(HttpConstant.IMG_HOST, html, "text/html", "utf-8", null)

    }

    private fun initView(tk: Int) {
        val content_all = findViewById<TextView>(R.id.content_all)
        if (tk == 1) {
            content_all.visibility = View.VISIBLE
            content_all.text = HtmlUtils.getFullHtml(this, content_all, Skubean.detailsDesc)
            Log.d("testHtml", Skubean.detailsDesc!!)
        } else {
            content_all.visibility = View.GONE
            content_all.text = HtmlUtils.getHtml(this, content_all, "")
        }
    }

    private fun InitViewCardView() {
        // The title gets leading spaces, the price a currency sign, and the sold count is shown as
        // a plain number.
        findViewById<TextView>(R.id.home_push_item_one_title).text = "          " + Skubean.showName
        findViewById<TextView>(R.id.home_push_item_one_price).text = "￥" + Skubean.price
        findViewById<TextView>(R.id.home_push_item_one_number).text = Skubean.soldCount.toString()
        // The course icon is preferred, with childBean.img_zero as the fallback. When
        // HeaderToP.judgeHeader returns true the path is used as is; otherwise IMG_HOST is
        // prepended. img_zero must not be null when the icon is empty, because of the !!.
        if (!Skubean.icon.isNullOrEmpty()) {

            val icon = if (HeaderToP.judgeHeader(Skubean.icon!!)) {
                Skubean.icon!!
            } else {
                HttpConstant.IMG_HOST + Skubean.icon
            }
            PicassoUtils.loadfilletUrl(icon, findViewById(R.id.home_push_item_one_img), R.mipmap.mine_default_head)
        } else {
            val img_zero = if (HeaderToP.judgeHeader(childBean.img_zero!!)) {
                childBean.img_zero!!
            } else {
                HttpConstant.IMG_HOST + childBean.img_zero
            }
            PicassoUtils.loadfilletUrl(img_zero, findViewById(R.id.home_push_item_one_img), R.mipmap.check_delete)

        }
        findViewById<LinearLayout>(R.id.push_item_one).visibility = View.VISIBLE
    }


    override fun handlerRespSuccess(reqCode: Int, resp: String?) {
        super.handlerRespSuccess(reqCode, resp)
        // Each branch parses the response's "object" field in the shape its request returns. Some
        // branches fire the next request, so one course change can run four requests in a row.
        if (reqCode == CHAPTER_LIST) {
            val gson = Gson()
            val data = gson.fromJson(resp, ClassChapterBean::class.java)
            FormatChapter(data.`object`)
        } else if (reqCode == CLASSROOM_LIST) {
            val jsonobject = JSONObject(resp)
            val jsonArray = jsonobject.getString("object")
            FormatClassRoomList(jsonArray)
        } else if (reqCode == VEDIODETAIL) {
            val jsonobject = JSONObject(resp)
            val jsonArray = jsonobject.getString("object")
            FormatVedioDetail(jsonArray)
        } else if (reqCode == WhetherCollection) {
            // Both flags are redrawn together by BottomView, whichever response arrives first.
            whetherCollection = JSONObject(resp).getBoolean("object")
            BottomView()
        } else if (reqCode == WhetherFabulous) {
            whetherFabulous = JSONObject(resp).getBoolean("object")
            BottomView()
            GetFabulousNum(FabulousNum)
        } else if (reqCode == CollectionCode) {
            // A successful click flips the local flag rather than re-querying the server. The flag
            // therefore tracks the server only if each click toggles the state there.
            WhetherCollection_Fabulous(CollectionCode)
        } else if (reqCode == FabulousCode) {
            WhetherCollection_Fabulous(FabulousCode)
        } else if (reqCode == CommentNUm) {
            val jsonObject = JSONObject(resp)
            FormatNum(jsonObject.getString("object"))
        } else if (reqCode == FabulousNum) {
            val jsonObject = JSONObject(resp)
            FormatFabulousNum(jsonObject.getString("object"))
        } else if (reqCode == CHAPTER_LIST_ISBUY) {//已购买的课程列表
            val jsonObject = JSONObject(resp)
            addRecycleDataTopSecond(jsonObject.getString("object"))
        } else if (reqCode == GetClassDetailOfBuyCode) {
            // Everything after the parse is inside this try. If tagCodes is null or a tag name is
            // null, the !! throws, the catch is empty, and the tags and the choose dialog are
            // skipped while the earlier steps have already run.
            try {
                Log.d("TagCodes", JSONObject(resp).getString("object"))
                Skubean = Gson().fromJson(JSONObject(resp).getString("object"), SkuBean::class.java)
                BuyMustKnown()
                openContent()
                InitViewCardView()
                ConstantPlayParameter.ClassRoomId = Skubean.classroomIds.toString()
                // Zero hides the live-broadcast frame; any other value shows it.
                if (Skubean.isContainLive == 0) {
                    findViewById<FrameLayout>(R.id.BroadCastView).visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(R.id.BroadCastView).visibility = View.VISIBLE
                }
                val list = ArrayList<String>()
                Skubean.tagCodes!!.forEach {
                    list.add(it.name!!)
                }
                mTagsAdapter.setNewData(list)
                if (IsShowChoose) {
                    ChooseCourseDialog(childBean, defaultCourseId, this, 0).show()
                }
            } catch (e: Exception) {
            }
        } else if (reqCode == GetClassDetailOfChangeCode) {//类别切换
            // Same handling as the branch above but with no try, followed by the classroom lookup
            // in ListAddPush.
            Skubean = Gson().fromJson(JSONObject(resp).getString("object"), SkuBean::class.java)
            BuyMustKnown()
            openContent()
            InitViewCardView()
            ConstantPlayParameter.ClassRoomId = Skubean.classroomIds.toString()
            ListAddPush(JSONObject(resp).getString("object"))
            if (Skubean.isContainLive == 0) {
                findViewById<FrameLayout>(R.id.BroadCastView).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.BroadCastView).visibility = View.VISIBLE
            }
            val list = ArrayList<String>()
            Skubean.tagCodes!!.forEach {
                list.add(it.name!!)
            }
            mTagsAdapter.setNewData(list)
        } else if (reqCode == GetClassDetailOfChangeCodes) {
            // Reached only from FormatChapter when a classroom yields no videos. It fills the
            // strip with recommended lectures.
            Log.d("-1-1-1-1", JSONObject(resp).getString("object"))
            FormatPushClass(JSONObject(resp).getString("object"))
        } else if (reqCode == ClassRoomCode) {
            val jsonArray = JSONArray(JSONObject(resp).getString("object"))
            // Only the first classroom is used. An empty array changes nothing, so the strip keeps
            // whatever it showed before.
            if (jsonArray.length() > 0) {
                val jsonObject = jsonArray.getJSONObject(0)
                ConstantPlayParameter.ClassRoomId = jsonObject.getString("id")
                PlayPoss = 0
                if (top_Adapter.data.size > 0) {
                    top_Adapter.clear()//清空数据
                }
                val params = HashMap<String, String>()
                params["type"] = "video"
                params["children"] = "true"
                params["watchTime"] = "true"
                // The response reaches FormatChapter through CHAPTER_LIST. Asking for watchTime
                // lets each lecture resume at its saved position in VedioPlayPrepare.
                GETParams(this@CourseDetailActivity, CHAPTER_LIST, "https://gateway.example/cswx-api/v3/api/kc/classroom/chapter/" + jsonObject.getString("id"), CHAPTER_LIST, params, true)
            }
        }
    }

    /**
     * Each lecture becomes a recommended strip item. Its video id and free seconds arrive later
     * from two requests per item, so TopAnimation(0) below usually finds vedioId still empty and
     * fetches it through VEDIODETAIL.
     */
    private fun FormatPushClass(json: String) {
        val jsonobject = JSONObject(json)
        val opt = jsonobject.opt("lectures")
        if (opt == null) {
            ToastTool.show("数据解析错误")
        } else {
            val jsonarray = jsonobject.getJSONArray("lectures")
            val resultData = ArrayList<DetailsBean>()
            for (j in 0 until jsonarray.length()) {
                val e = jsonarray.getJSONObject(j)
                val bean = DetailsBean()
                bean.item_top_name = "推荐课程"
                bean.item_bottom_name = e.getString("name")
                bean.tag = e.getBoolean("isFree")
                bean.classroomId = e.getString("id")
                bean.entityId = e.getString("entityId")
                FormatVedioDetailIsBuyTopAdapter(bean, "https://gateway.example/cswx-api/v3/api/kc/curriculum/" + bean.entityId, bean.classroomId)
                resultData.add(bean)
            }
            top_Adapter.setNewData(resultData)
            if (top_Adapter.data.size > 0) {
                // The strip was just replaced, so pos is reset before TopAnimation reads it to
                // uncheck the previous item.
                pos = 0
                TopAnimation(0)
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            }
        }
    }

    private fun ListAddPush(json: String) {
        Log.d("bodyjson", json)
        // The result is discarded; this method only sends the classroom request.
        JSONObject(json).opt("lectures")

        val params = HashMap<String, String>()
        params["classroomType"] = "4"
        params["pageSize"] = "999"
        GETParams(this@CourseDetailActivity, ClassRoomCode, "https://gateway.example/cswx-api/v3/api/kc/course/classroom/" + defaultCourseId, ClassRoomCode, params, true)

    }

    private fun FormatFabulousNum(json: String) {
        Log.d("Nums", json)
        // The object must be a plain integer string; parseInt throws NumberFormatException on
        // anything else. Zero or less hides the counter.
        val parseInt = Integer.parseInt(json)
        if (parseInt <= 0) {
            findViewById<TextView>(R.id.FabulousNums).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.FabulousNums).visibility = View.VISIBLE
            findViewById<TextView>(R.id.FabulousNums).text = TotalNum.getNumString(parseInt)
        }

    }

    private fun FormatNum(json: String) {
        val jsonobject = JSONObject(json)
        // Only total is read, which is why GetCommentList asks for a single comment.
        val total = jsonobject.getInt("total")
        if (total <= 0) {
            findViewById<TextView>(R.id.CommentNums).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.CommentNums).visibility = View.VISIBLE
            findViewById<TextView>(R.id.CommentNums).text = TotalNum.getNumString(total)
        }
    }

    private fun FormatVedioDetail(json: String) {
        val jsonobject = JSONObject(json)
        // pos is read when the response arrives, not when it was requested. If another item was
        // selected in between, the id is written to that newer item and it is the one played.
        val bean = top_Adapter.data[pos]
        bean.vedioId = jsonobject.getString("videoId")
        requestVidSts(bean.vedioId, bean.classroomId, bean.item_bottom_name)

    }

    private fun FormatChapter(jsonarray: ArrayList<ChapterObject>) {//直播课章节、课程列表
        val resultData = ArrayList<DetailsBean>()
        // Chapters and their lectures are flattened into one strip, each item carrying its
        // chapter's name on top. For example, chapters with three and one lectures give four
        // items.
        for (k in 0 until jsonarray.size) {//直播课的章节
            val e1 = jsonarray.get(k)
            val lectures = e1.lectures
            for (j in 0 until lectures.size) {
                val bean = DetailsBean()
                bean.chapterId = e1.id
                bean.item_top_name = e1.name
                val lecture = lectures.get(j)
                bean.item_bottom_name = lecture.name
                bean.tag = lecture.isFree
                bean.classroomId = lecture.id
                bean.entityId = lecture.entityId
                bean.vedioId = lecture.entity.videoId
                try {
                    // If watchTime fails to parse, freeWatchTime is skipped too, because both
                    // assignments share this try.
                    bean.watchTime = lecture.entity.watchTime.toInt()
                    bean.freeWatchTime = lecture.freeSeconds
                } catch (e: Exception) {
                }
                mAdapter.notifyDataSetChanged()
                // A chapter's only lecture starts unchecked, like every other lecture.
                if (lectures.size - 1 == 0) {
                    bean.check_item = false
                }
                resultData.add(bean)
            }
        }
        top_Adapter.setNewData(resultData)
        if (top_Adapter.data.size > 0) {
            TopAnimation(0)
        }
        // An empty chapter list falls back to the course's recommended lectures through
        // GetClassDetailOfChangeCodes. Counts are refreshed only when the strip has items.
        if (top_Adapter.data.size <= 0) {
            ToastTool.show("暂无相关视频,已为您切换推荐视频讲座")
            val param = HashMap<String, String>()
            param["recommendLectureDetail"] = "true"
            GETParams(this@CourseDetailActivity, GetClassDetailOfChangeCodes, "https://gateway.example/cswx-api/v3/api/kc/course/detail/" + defaultCourseId, GetClassDetailOfChangeCodes, param, true)
        } else {
            WhetherCollection_Fabulous(1)
            GetCommentList(CommentNUm)
            GetFabulousNum(FabulousNum)
        }
    }

    /**
     * No video id is copied, so selecting any of these items fetches the curriculum record through
     * VEDIODETAIL before playback.
     */
    private fun FormatRecycle(list: ArrayList<BroadItemBean>) {
        val resultData = ArrayList<DetailsBean>()
        for (k in 0 until list.size) {
            val e1 = list[k]
            val bean = DetailsBean()
            bean.chapterId = e1.item_id
            bean.item_top_name = e1.father_title_name
            bean.item_bottom_name = e1.title_name_broad
            bean.tag = e1.tag
            bean.classroomId = e1.lectureId
            bean.entityId = e1.entityId
            bean.freeWatchTime = e1.freeWatchTime
            resultData.add(bean)
        }
        top_Adapter.setNewData(resultData)
        if (top_Adapter.data.size > 0) {
            // The first call selects the intent index and sets Isdo. Later calls select PlayPoss,
            // which check(ChangeBean) sets just before calling this.
            if (!Isdo) {
                TopAnimation(PlayPos)
                Isdo = true
            } else {
                TopAnimation(PlayPoss)
            }
        }
        if (top_Adapter.data.size > 0 || BuyActivity) {
            WhetherCollection_Fabulous(1)
            GetCommentList(CommentNUm)
            GetFabulousNum(FabulousNum)
        }
    }

    /**
     * Set from the server by the have responses and flipped locally by the click responses.
     * NoPurchaseDialog and CommentDialog receive their current values.
     */
    private var whetherCollection = false
    private var whetherFabulous = false
    fun WhetherCollection_Fabulous(state: Int) {
        // State 1 sends two independent queries about the current lecture. An empty strip throws
        // while building the params, the empty catch swallows it, and no request is sent.
        if (state == 1) {
            try {
                if (!BuyActivity) {//不是已购买页面进来的
                    var params = HashMap<String, String>()
                    params["sourceType"] = "lecture"
                    params["sourceId"] = top_Adapter.data[pos].classroomId
                    GETParams(this@CourseDetailActivity, WhetherCollection, "https://gateway.example/cswx-api/v3/api/acl/collection/have", WhetherCollection, params, false)
                    params = HashMap<String, String>()
                    params["sourceType"] = "lecture"
                    params["sourceId"] = top_Adapter.data[pos].classroomId
                    GETParams(this@CourseDetailActivity, WhetherFabulous, "https://gateway.example/cswx-api/v3/api/acl/like/have", WhetherFabulous, params, false)
                } else {
                    var params = HashMap<String, String>()
                    params["sourceType"] = "lecture"
                    params["sourceId"] = IsBuyClassRoomID
                    GETParams(this@CourseDetailActivity, WhetherCollection, "https://gateway.example/cswx-api/v3/api/acl/collection/have", WhetherCollection, params, false)
                    params = HashMap<String, String>()
                    params["sourceType"] = "lecture"
                    params["sourceId"] = IsBuyClassRoomID
                    GETParams(this@CourseDetailActivity, WhetherFabulous, "https://gateway.example/cswx-api/v3/api/acl/like/have", WhetherFabulous, params, false)
                }
            } catch (e: Exception) {
            }
        } else if (state == FabulousCode) {
            whetherFabulous = !whetherFabulous
            BottomView()
            GetFabulousNum(FabulousNum)
        } else if (state == CollectionCode) {
            whetherCollection = !whetherCollection
            BottomView()
        }

    }

    //----------------------------------播放器Start--------------------------------------
    private fun InitPlayerView() {
        PlayerView()
    }


    /**
     * Starts false, so the first tap on open_close expands the introduction to five lines.
     */
    private var openAndClose = false//简介的打开关闭



    private fun otheronclick() {
        /*写评论*/findViewById<BamLinearLayout>(R.id.message_write).setOnClickListener {
        // This handler branches on buy_stata, while the like and collect handlers below branch on
        // BuyActivity. A screen started with Style true but without BUY_STATA therefore takes the
        // not-bought dialog here.
        if (!buy_stata) {
            val mCustomDialogs = NoPurchaseDialog(this, whetherCollection, whetherFabulous,
                    top_Adapter.data[pos].classroomId)
            mCustomDialogs.setBuyOnclickListener(object : NoPurchaseDialog.onBuyOnclickListener {
                override fun onBuyOnclick() {
                    CheckBuyHelper.checkBuy(this@CourseDetailActivity, defaultCourseId, LoginType.VEDIO)
                }
            })
            mCustomDialogs.show()
        } else {
            mCustomDialog!!.setYesOnclickListener("lecture", if (buy_stata) IsBuyClassRoomID else top_Adapter.data[pos].classroomId) { mCustomDialog!!.dismiss() }
            mCustomDialog!!.setNoOnclickListener { mCustomDialog!!.dismiss() }
            mCustomDialog!!.show()
        }
    }
        /*购买*/
        findViewById<BamButton>(R.id.buy).setOnClickListener { CheckBuyHelper.checkBuy(this, defaultCourseId, LoginType.VEDIO) }

        /*赞*/findViewById<BamLinearLayout>(R.id.zan).setOnClickListener {
        val `object` = JSONObject()
        `object`.put("sourceType", "lecture")
        // The lecture is the checked strip item in the non-bought mode and IsBuyClassRoomID in
        // bought mode. The response flips the like flag and refetches the count.
        `object`.put("sourceId", if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID)
        POST(Utils.getApp(), FabulousCode, "https://gateway.example/cswx-api/v3/api/acl/like/click", `object`, FabulousCode, true)
    }
        /*收藏*/
        findViewById<BamLinearLayout>(R.id.shoucang).setOnClickListener {
            val `object` = JSONObject()
            `object`.put("sourceType", "lecture")
            `object`.put("sourceId", if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID)
            POST(this, CollectionCode, "https://gateway.example/cswx-api/v3/api/acl/collection/click", `object`, CollectionCode, true)
        }

        /*联系客服*/
        findViewById<BamLinearLayout>(R.id.kehu).setOnClickListener {
            // Guards the period before GetLinkQQ's response. QQTool.isValidIntent decides whether
            // the view intent is started or a failure toast is shown.
            if (LinkQQ.isEmpty()) {
                ToastTool.show("正在加载中，请稍后重试")
                return@setOnClickListener
            }
            val url = LinkQQ
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (QQTool.isValidIntent(this, intent)) {
                startActivity(intent)
            } else {
                ToastTool.showShort("打开失败，请先安装QQ")
            }
        }
    }


    private fun anim() {
        findViewById<BamLinearLayout>(R.id.message_write).closeSuperb()
        findViewById<BamLinearLayout>(R.id.message_w).closeSuperb()
        findViewById<BamLinearLayout>(R.id.zan).closeSuperb()
        findViewById<BamLinearLayout>(R.id.shoucang).closeSuperb()
        findViewById<BamLinearLayout>(R.id.kehu).closeSuperb()
        findViewById<BamButton>(R.id.choose_class).closeSuperb()
        findViewById<BamButton>(R.id.buy).closeSuperb()
    }

    //获取QQ链接

    private fun GetLinkQQ() {
        // When the response carries a new token, LibUtils.isNewToken accepts it, the token is
        // saved and the same request is sent again, returning before the body is parsed. This
        // repeats for as long as new tokens keep arriving.
        OkGo.get<String>("https://gateway.example/user/v1/app/get/app/version/1")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val token = response.headers().get("x-authorize-token")
                        if (LibUtils.isNewToken(token)) {
                            SpTool.saveToken(token!!)
                            GetLinkQQ()
                            return
                        }
                        val jsonObject = JSONObject(response.body())
                        val data = jsonObject.getJSONObject("data")
                        LinkQQ = data.getString("qq")
                    }

                    // An error response leaves LinkQQ empty, so the contact button keeps showing
                    // the retry toast.
                    override fun onError(response: Response<String>) {
                        super.onError(response)
                    }
                })
    }

    private fun add_data_liebiao() {
        findViewById<RecyclerView>(R.id.class_liebiao).layoutManager = LinearLayoutManager(this@CourseDetailActivity)
        findViewById<RecyclerView>(R.id.class_liebiao).adapter = mAdapter
        // Rows with a matching lectureId set PlayPoss. When several rows match, the last one wins.
        mAdapter.setOnItemClickListener { position ->
            val item = mAdapter.getData()[position]
            if (allData.size > 0) {
                for (i in 0 until allData.size) {
                    if (allData[i].lectureId == item.lectureId) {
                        PlayPoss = i
                    }
                }
            }
            if (item.viewType == mAdapter.father_view) { //点击的头部item
                if (item.zhankai) {//已展开
                    item.zhankai = false
                    // Collapsing walks from the last row down to the header and removes every row
                    // of that chapter except the header. For example, a header at 2 with children
                    // at 3 to 5 removes 5, then 4, then 3.
                    val size = mAdapter.itemCount - 1
                    if (position <= size) {
                        var j = size
                        while (j >= position) {
                            val beanitem = mAdapter.getItem(j)
                            if (!TextUtils.isEmpty(beanitem.item_id)) {
                                if (beanitem.item_id == item.item_id) {
                                    if (j != position) {
                                        mAdapter.getData().removeAt(j)
                                    }
                                }
                            }
                            j--
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    item.zhankai = true
                    // allData is walked backwards and each match is inserted right after the
                    // header, so the children come out in their original order. For example, A, B,
                    // C are inserted as C, then B before it, then A. The walk stops early at any
                    // row of the header's own type.
                    for (i in allData.size - 1 downTo 0) {
                        val allDatum = allData[i]
                        if (allDatum.viewType == item.viewType) {
                            break
                        }
                        if (allDatum.item_id == item.item_id) {
                            mAdapter.getData().add(position + 1, allDatum)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            } else if (item.viewType == mAdapter.child_broad) {//下面的item
                // Tapping the row already playing does nothing; there is no restart.
                if (item.isCheck) {
                    return@setOnItemClickListener
                }
                if (allData.size > 0) {
                    // Progress of the row being left is reported before the selection moves.
                    for (i in 0 until allData.size) {
                        if (allData[i].isCheck) {
                            PostTime(2, i)
                        }
                    }
                }
                val size = mAdapter.getData().size
                if (size > 0) {
                    for (i in 0 until size) {
                        mAdapter.getData()[i].isCheck = false
                    }
                }
                item.isCheck = true
                item.startTime = TimeUtils.getNowString()
                requestVidSts(item.vedioId, item.lectureId, item.title_name_broad)
                IsBuyClassRoomID = item.lectureId
                mAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.text_name).text = item.title_name_broad
                val text = if (item.lookNumber < 10000) {
                    item.lookNumber.toString() + "人学过"
                } else {
                    (item.lookNumber / 10000).toString() + "万人学过"
                }
                // Unlike AddDataBuy, the duration comes from the tapped row's own play_time.
                findViewById<TextView>(R.id.learn_number).text = text + "   |   " + "时长  " + item.play_time
                IsBuyCount(item.vedioId)
                /*找出所属章节*/
                val dataSize = mAdapter.getData().size
                if (dataSize > 0) {
                    for (i in 0 until dataSize) {
                        if (mAdapter.getData()[i].viewType == mAdapter.father_view) {
                            if (mAdapter.getData()[i].item_id == item.item_id) {
                                findViewById<TextView>(R.id.CatagroId).text = mAdapter.getData()[i].father_title_name
                                break
                            }
                        } else {
                            break
                        }
                    }
                }
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            }
        }
    }

    private fun getChapterList() {
        val params = HashMap<String, String>()
        params["type"] = "video"
        params["children"] = "true"
        GETParams(this, CHAPTER_LIST_ISBUY, "https://gateway.example/cswx-api/v3/api/kc/classroom/chapter/" + IsBuyClassRoomID, CHAPTER_LIST_ISBUY, params, true)
    }

    /**
     * Builds the bought-mode list from the chapter JSON. Headers go to mAdapter, lectures go to
     * allData with a running pos, and each lecture's video id is fetched asynchronously. Then one
     * row is selected, its chapter is expanded and the counts are refreshed. JSONException from a
     * missing field is not caught.
     */
    private fun addRecycleDataTopSecond(json: String) {
        try {
            allData.clear()
        } catch (e: Exception) {

        }
        val resultData = ArrayList<BroadItemBean>()
        val jsonarray = JSONArray(json)
        var pos = 0
        for (k in 0 until jsonarray.length()) {
            val e1 = jsonarray.getJSONObject(k)
            val jsonObject = JSONArray(e1.getString("lectures"))
            val broadItemBean = BroadItemBean()
            broadItemBean.viewType = mAdapter.father_view
            broadItemBean.father_title_name = e1.getString("name")
            broadItemBean.item_id = e1.getString("id")
            resultData.add(broadItemBean)
            for (i in 0 until jsonObject.length()) {
                val e = jsonObject.getJSONObject(i)
                val bean = BroadItemBean()
                bean.item_id = broadItemBean.item_id
                bean.viewType = mAdapter.child_broad
                bean.lectureId = e.getString("id")
                // Placeholder values for each new row. PostTime later rewrites the status text
                // from the player position.
                bean.play_time = "00:00"
                bean.father_title_name = e1.getString("name")
                bean.title_name_broad = e.getString("name")
                bean.entityId = e.getString("entityId")
                bean.stata_broad_play = "未观看"
                bean.img_path = "NoImg"
                bean.tag = e.getBoolean("isFree")
                bean.pos = pos
                bean.stateLoad = 0
                allData.add(bean)
                pos++
                val url = "https://gateway.example/cswx-api/v3/api/kc/curriculum/" + bean.entityId
                FormatVedioDetailIsBuy(bean, url)
            }
        }
        // Only headers go in, so the matching loop at the end finds the checked row's header, and
        // ZKList expands that chapter alone.
        mAdapter.setNewData(resultData)
        /*找到默认的items*/
        if (!Isdo) {
            // PlayPos must be below allData.size, or the indexing throws. Selection here happens
            // right after the loop, before any video id request has answered, so an empty vedioId
            // takes the FormatVid path.
            allData[PlayPos].isCheck = true
            allData[PlayPos].startTime = TimeUtils.getNowString()
            IsBuyClassRoomID = allData[PlayPos].lectureId
            findViewById<TextView>(R.id.text_name).text = allData[PlayPos].title_name_broad
            val size1 = mAdapter.getData().size
            if (size1 > 0) {
                for (j in 0 until size1) {
                    if (mAdapter.getData()[j].viewType == mAdapter.father_view) {
                        if (mAdapter.getData()[j].item_id == allData[PlayPos].item_id) {
                            findViewById<TextView>(R.id.CatagroId).text = mAdapter.getData()[j].father_title_name
                            break
                        }
                    } else {
                        break
                    }
                }
            }
            Isdo = true
            if (allData[PlayPos].vedioId.isEmpty()) {
                FormatVid(allData[PlayPos], "https://gateway.example/cswx-api/v3/api/kc/curriculum/" + allData[PlayPos].entityId)//有宣传视频
            } else {
                requestVidSts(allData[PlayPos].vedioId, allData[PlayPos].lectureId, allData[PlayPos].title_name_broad)
                IsBuyCount(allData[PlayPos].videoId)
            }
        } else {
            allData[PlayPoss].isCheck = true
            allData[PlayPoss].startTime = TimeUtils.getNowString()
            IsBuyClassRoomID = allData[PlayPoss].lectureId
            findViewById<TextView>(R.id.text_name).text = allData[PlayPoss].title_name_broad
            IsBuyCount(allData[PlayPoss].videoId)
            val size1 = mAdapter.getData().size
            if (size1 > 0) {
                for (j in 0 until size1) {
                    if (mAdapter.getData()[j].viewType == mAdapter.father_view) {
                        if (mAdapter.getData()[j].item_id == allData[PlayPoss].item_id) {
                            findViewById<TextView>(R.id.CatagroId).text = mAdapter.getData()[j].father_title_name
                            break
                        }
                    } else {
                        break
                    }
                }
            }
            if (allData[PlayPoss].vedioId.isEmpty()) {
                FormatVid(allData[PlayPoss], "https://gateway.example/cswx-api/v3/api/kc/curriculum/" + allData[PlayPoss].entityId)//有宣传视频
            } else {
                requestVidSts(allData[PlayPoss].vedioId, allData[PlayPoss].lectureId, allData[PlayPoss].title_name_broad)
                IsBuyCount(allData[PlayPoss].videoId)
            }

        }
        mAdapter.notifyDataSetChanged()

        // At this point mAdapter holds only headers, so the first item_id match is the chapter
        // header and ZKList opens it.
        for (i in 0 until allData.size) {
            val item = allData[i]
            if (item.isCheck) {
                val size = mAdapter.getData().size - 1
                for (j in 0..size) {
                    if (mAdapter.getData()[j].item_id == item.item_id) {
                        ZKList(j)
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
     * Inserts every allData row of that chapter right after the header, walking backwards so they
     * keep their order. It does not check zhankai first.
     */
    private fun ZKList(it: Int) {
        val item = mAdapter.getData()[it]
        item.zhankai = true
        for (i in allData.size - 1 downTo 0) {
            val beanAll = allData[i]
            if (beanAll.item_id == item.item_id) {
                mAdapter.getData().add(it + 1, beanAll)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 已购买的课视频详情
     *
     * @param item
     * @param url
     */
    private fun FormatVedioDetailIsBuy(item: BroadItemBean, url: String) {
        OkGo.get<String>(url)
                .headers("x-authorize-token", SpTool.getToken())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val detail = JSONObject(response.body()).optJSONObject("object") ?: return
                        item.vedioId = detail.optString("videoId")
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same lookup as FormatVedioDetailIsBuy, but starts playback as soon as the id arrives.
     */
    private fun FormatVid(item: BroadItemBean, url: String) {
        OkGo.get<String>(url)
                .headers("x-authorize-token", SpTool.getToken())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val detail = JSONObject(response.body()).optJSONObject("object") ?: return
                        item.vedioId = detail.optString("videoId")
                        requestVidSts(item.vedioId, item.lectureId, item.title_name_broad)
                        IsBuyCount(item.vedioId)
                    }
                })
    }

    /**
     * Two independent requests fill one item, and either may answer first. optInt keeps the
     * current freeWatchTime when the field is absent.
     */
    private fun FormatVedioDetailIsBuyTopAdapter(item: DetailsBean, url: String, lectureId: String) {
        OkGo.get<String>(url)
                .headers("x-authorize-token", SpTool.getToken())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val detail = JSONObject(response.body()).optJSONObject("object") ?: return
                        item.vedioId = detail.optString("videoId")
                        top_Adapter.notifyDataSetChanged()
                    }
                })
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/kc/lecture/detail/" + lectureId)
                .headers("x-authorize-token", SpTool.getToken())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val detail = JSONObject(response.body()).optJSONObject("object") ?: return
                        item.freeWatchTime = detail.optInt("freeSeconds", item.freeWatchTime)
                    }
                })
    }

    private fun zhibo_table_onclick() {
        findViewById<TextView>(R.id.item_two).text = "直播课表"
        // The try covers only attaching listeners. Exceptions thrown later inside a click handler,
        // such as indexing an empty strip in work, are not caught by it.
        try {
            findViewById<LinearLayout>(R.id.broad).setOnClickListener {
                if (defaultCourseId.length > 0) {
                    BroadActivity.startTable(this, "直播课表", defaultCourseId, false)
                }
            }
            findViewById<LinearLayout>(R.id.item_class).setOnClickListener {
                if (defaultCourseId.length > 0) {
                    BroadActivity.startClassRoom(this, "课程目录", defaultCourseId, false)
                }
            }
            findViewById<LinearLayout>(R.id.work).setOnClickListener { HomeClassWorkActivity.start_class_wordk(this, if (buy_stata) IsBuyClassRoomID else top_Adapter.data[pos].classroomId, defaultCourseId) }
            findViewById<LinearLayout>(R.id.answer).setOnClickListener {
                // The answer screen opens only for a strip item with a classroom id.
                if (top_Adapter.data[pos].classroomId.isNotEmpty()) {
                    AnswerActivity.start(this, "lecture", top_Adapter.data[pos].classroomId, false, defaultCourseId)
                }
            }
            findViewById<LinearLayout>(R.id.push_item_one).setOnClickListener {
                ChooseCourseDialog(childBean, defaultCourseId, this, 0).show()
            }
        } catch (e: Exception) {

        }
    }

    private fun zhibo_table_onclick_buy() {
        // Bought mode relabels the buttons and repurposes broad as video download. The _s variants
        // below get the same actions as their unsuffixed twins.
        findViewById<TextView>(R.id.text_one).text = "切换目录"
        findViewById<TextView>(R.id.item_two).text = "下载视频"
        findViewById<ImageView>(R.id.isbuy_download).setImageResource(R.mipmap.download)
        findViewById<TextView>(R.id.view_task).visibility = View.GONE
        try {
            findViewById<LinearLayout>(R.id.broad).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startTable(this, "视频下载", defaultCourseId, false)
                }
            }
            findViewById<LinearLayout>(R.id.item_class).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startClassRoom(this, "课程目录", defaultCourseId, true)
                }
            }
            findViewById<LinearLayout>(R.id.work).setOnClickListener { HomeClassWorkActivity.start_class_wordk(this, if (buy_stata) IsBuyClassRoomID else top_Adapter.data[pos].classroomId, defaultCourseId) }
            findViewById<LinearLayout>(R.id.answer).setOnClickListener {
                if (IsBuyClassRoomID.isNotEmpty()) {
                    AnswerActivity.start(this, "lecture", IsBuyClassRoomID, true, defaultCourseId)
                }
            }
            findViewById<LinearLayout>(R.id.item_class_s).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startClassRoom(this, "课程目录", defaultCourseId, true)
                }
            }
            findViewById<LinearLayout>(R.id.answer_s).setOnClickListener {
                if (IsBuyClassRoomID.isNotEmpty()) {
                    AnswerActivity.start(this, "lecture", IsBuyClassRoomID, true, defaultCourseId)
                }
            }

            findViewById<LinearLayout>(R.id.work_s).setOnClickListener { HomeClassWorkActivity.start_class_wordk(this, if (buy_stata) IsBuyClassRoomID else top_Adapter.data[pos].classroomId, defaultCourseId) }
            findViewById<LinearLayout>(R.id.broad_s).setOnClickListener {
                if (defaultCourseId.isNotEmpty()) {
                    BroadActivity.startTable(this, "视频下载", defaultCourseId, false)
                }
            }

        } catch (e: Exception) {

        }
    }


    /**
     *
     * 切换课程
     */
    private fun open_choose() {
        findViewById<BamButton>(R.id.choose_class).setOnClickListener { v -> ChooseCourseDialog(childBean, defaultCourseId, this, 0).show() }
    }

    /**
     * 评论
     */
    var Commentdialog: CommentDialog? = null
    var mCustomDialog: InputDialog? = null
    private fun message_line() {
        findViewById<BamLinearLayout>(R.id.message_w).setOnClickListener {
            // The dialog gets the checked strip item's classroomId or IsBuyClassRoomID depending
            // on buy_stata, plus the current collection and like flags.
            if (!buy_stata) {
                Commentdialog = CommentDialog(this, R.style.LJHAnimationDialog, top_Adapter.data[pos].classroomId, buy_stata, whetherCollection, whetherFabulous)
                Commentdialog!!.show()
            } else {
                Commentdialog = CommentDialog(this, R.style.LJHAnimationDialog, IsBuyClassRoomID, buy_stata, whetherCollection, whetherFabulous)
                Commentdialog!!.show()
            }
        }
    }

    /**
     * 课程简介打开
     */
    private fun openContent() {
        // childBean.introduction wins unless it is null, empty or the literal text null; in those
        // cases Skubean.introduction is used. Each call sets a new click listener, which replaces
        // the old one.
        findViewById<TextView>(R.id.jianjie).text = HtmlUtils.getHtml(this, findViewById(R.id.jianjie),
                if (childBean.introduction.isNullOrEmpty() || childBean.introduction == "null") {
                    Skubean.introduction
                } else {
                    childBean.introduction
                })
        findViewById<TextView>(R.id.open_close).setOnClickListener {
            if (openAndClose) {
                openAndClose = false
                findViewById<TextView>(R.id.open_close).text = "展开"
                findViewById<TextView>(R.id.jianjie).maxLines = 1
            } else {
                openAndClose = true
                findViewById<TextView>(R.id.open_close).text = "收起"
                findViewById<TextView>(R.id.jianjie).maxLines = 5
            }
        }
    }


    private fun onclickRe() {//点击折叠列表
        top_Adapter.setOnItemClickListener {
            // IsChange is true after any ChangeBean or CourseBean event. From then on, strip
            // indexes no longer line up with childBean.courseId, so a tap only switches the video.
            if (IsChange) {
                TopAnimation(it)
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            } else {
                // Otherwise, strip index it also indexes childBean.courseId, and the detail is
                // refetched only when the course changes.
                if (defaultCourseId != childBean.courseId[it]) {
                    defaultCourseId = childBean.courseId[it]
                    val params = HashMap<String, String>()
                    params["tagDetail"] = "true"  //该值为true时，返回的数据中才会有标签(课程标签)数据
                    params["recommendLectureDetail"] = "true"//该值为true时，返回的数据中才会有推荐讲座数据
                    GETParams(this@CourseDetailActivity, GetClassDetailOfBuyCode, "https://gateway.example/cswx-api/v3/api/kc/course/detail/" + defaultCourseId, GetClassDetailOfBuyCode, params, true)
                    ConstantPlayParameter.CourseId = defaultCourseId
                }
                TopAnimation(it)
                WhetherCollection_Fabulous(1)
                GetCommentList(CommentNUm)
                GetFabulousNum(FabulousNum)
            }
        }
    }

    private fun TopAnimation(it: Int) {
        // An index past the end is ignored, so callers may pass PlayPos without checking it.
        if (top_Adapter.data.size - 1 < it) {
            return
        }
        // Selecting the item that is already checked does nothing.
        if (top_Adapter.getItem(it).check_item) {
            return
        }
        //查找出最原始的checkItem
        for (j in 0 until top_Adapter.data.size) {
            if (top_Adapter.data[j].check_item) {
                PostTime(2, j)
                break
            }
        }
        // pos still holds the old index here and is updated only at the end. This guard covers a
        // pos left over from a longer strip that has since been replaced.
        if (pos < top_Adapter.data.size) {
            change_default_check_item(pos)
        }
        change_check_item(it)

        // getChildAt takes an index among the attached child views, not an adapter position. When
        // it finds a view the item is centered; otherwise the strip scrolls one position beyond
        // the target in the direction of travel.
        if (findViewById<RecyclerView>(R.id.recycle_class).getChildAt(it) != null) {
            val manager: RecyclerView.LayoutManager? = findViewById<RecyclerView>(R.id.recycle_class).layoutManager
            val view: View? = manager?.findViewByPosition(it)

            /*屏幕居中*/
            try {
                moveToCenter(view!!)
            } catch (e: Exception) {
                if (Isdo) {
                    try {
                        // For example, moving from pos 2 to item 5 scrolls to 6, so one neighbor
                        // past the target is in view. Moving left to item 0 asks for -1, inside a
                        // try.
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

        // pos changes last, which is why PostTime and change_default_check_item above still
        // address the old item.
        if (pos != it) {
            pos = it
        }
    }

    private fun change_default_check_item(it: Int) {
        top_Adapter.getItem(it).check_item = false
        top_Adapter.notifyItemChanged(it)
    }

    private fun change_check_item(it: Int) {//点击的时候变化选中的状态
        top_Adapter.getItem(it).check_item = true
        top_Adapter.notifyItemChanged(it)
        val item = top_Adapter.data[it]
        val params = JSONObject()
        // An empty id is fetched by entityId through VEDIODETAIL, and FormatVedioDetail then plays
        // it. Otherwise playback starts here.
        if (item.vedioId.isNotEmpty()) {
            requestVidSts(item?.vedioId.toString(), item?.classroomId.toString(), item.item_bottom_name!!)
        } else {
            GET(this, VEDIODETAIL, "https://gateway.example/cswx-api/v3/api/kc/curriculum/" + item.entityId, VEDIODETAIL, true)
        }
    }


    private fun moveToCenter(itemView: View) {
        // The array must hold at least two entries. With fewer than two children,
        // getLocationOnScreen throws, and TopAnimation's catch falls back to
        // smoothScrollToPosition.
        val itemPosition = IntArray(findViewById<RecyclerView>(R.id.recycle_class).childCount)
        itemView.getLocationOnScreen(itemPosition)
        val itemWidth = itemView.width
        val manager = getSystemService(WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        val screenMid = outMetrics.widthPixels / 2
        // The scroll moves the item's center to the screen's center. For example, with a
        // 1080-pixel screen (midpoint 540), an item at x 700 and 200 wide gives 700 - 540 + 100 =
        // 260 pixels to the right.
        val x = itemPosition[0] - screenMid + itemWidth / 2
        findViewById<RecyclerView>(R.id.recycle_class).smoothScrollBy(x, 0)
    }


    //完成播放&播放前
    override fun VedioPlayFinish() {
        super.VedioPlayFinish()
        // Reports the finished item or items with code 0, as described at PostTime.
        PostTime(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun onStop() {
        super.onStop()
        // Progress is reported on every stop, including when the app only goes to the background.
        PostTime(1, 0)
    }

    override fun VedioPlayPrepare() {
        super.VedioPlayPrepare()
        findViewById<FrameLayout>(R.id.tip_views).visibility = View.GONE
        // A paid item (tag false) shows the trial tip for five seconds and keeps its saved
        // position. A free item is sought to watchTime multiplied by 1000. Only the first checked
        // item is handled because of break@outer, and startTime is reset for it either way.
        if (!BuyActivity) {
            if (top_Adapter.data.size > 0) {
                outer@ for (item in top_Adapter.data) {
                    if (item.check_item) {
                        item.startTime = TimeUtils.getNowString()
                        if (item.tag == false) {
                            Log.d("MyCourseActivity>>>", "VedioPlayPrepare: " + item.freeWatchTime)
                            // The tip shows 60 * 6, the same number OnStopPlay compares position
                            // against.
                            findViewById<TextView>(R.id.trySeeTime).text = "此内容收费，可试看" + VideoDuration.secToTime(60 * 6)
                            findViewById<FrameLayout>(R.id.TipView).visibility = View.VISIBLE
                            object : CountDownTimer(5000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {

                                }

                                override fun onFinish() {
                                    findViewById<FrameLayout>(R.id.TipView).visibility = View.GONE
                                }
                            }.start()
                            break@outer
                        } else {
                            SeekPosition(item.watchTime * 1000)
                        }
                    }
                }
            }
        }
        if (BuyActivity) {
            if (allData.size > 0) {
                for (bean in allData) {
                    if (bean.isCheck) {
                        // Bought rows resume at their saved watchTime, multiplied by 1000 before
                        // SeekPosition, whether free or not.
                        SeekPosition(bean.watchTime * 1000)
                        break
                    }
                }
            }
        }

    }

    override fun onPlayerListenter(position: Int) {
        super.onPlayerListenter(position)
        // Every player callback checks the trial limit through OnStopPlay.
        OnStopPlay(position)
        Thread(Runnable {
            if (ActivityUtilsTwo.isForeground(Activity())) {//应用在前台
                try {
                    ToastTool.show("暂停")
                    mAliyunVodPlayerView!!.pause()
                } catch (e: Exception) {

                }
            }
        })
    }

    private fun OnStopPlay(position: Int) {
        if (!BuyActivity) {
            if (top_Adapter.data.size > 0) {
                for (item in top_Adapter.data) {
                    if (item.check_item) {
                        item.startTime = TimeUtils.getNowString()
                        // Once a paid checked item reaches 360, playback stops and tip_views
                        // appears; VedioPlayPrepare hides tip_views again when the next video is
                        // prepared.
                        if (item.tag == false && position >= 360) {//收费视频
                            StopPlay()
                            findViewById<FrameLayout>(R.id.tip_views).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    private fun TipViewOnclick() {
        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            onBackPressed()
        }
        // The buy button checks purchase through CheckBuyHelper for the current course.
        findViewById<Button>(R.id.TipViewBuy).setOnClickListener { CheckBuyHelper.checkBuy(this, defaultCourseId, LoginType.VEDIO) }
    }

    override fun VedioOrientationChangeListener(aliyunScreenMode: AliyunScreenMode) {
        super.VedioOrientationChangeListener(aliyunScreenMode)

        if (aliyunScreenMode == AliyunScreenMode.Small) {
            findViewById<LinearLayout>(R.id.ViewModelOne).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.ViewModelTwo).visibility = View.VISIBLE

        }
        // Full screen hides both detail panels and cancels any open input or comment dialog.
        // mCustomDialog must exist, which onCreate ensures.
        if (aliyunScreenMode == AliyunScreenMode.Full) {
            findViewById<LinearLayout>(R.id.ViewModelOne).visibility = View.GONE
            findViewById<FrameLayout>(R.id.ViewModelTwo).visibility = View.GONE

            if (mCustomDialog!!.isShowing) {
                mCustomDialog!!.cancel()
            }
            if (Commentdialog != null) {
                if (Commentdialog!!.isShowing) {
                    Commentdialog!!.cancel()
                }
            }
        }

    }

    /*---------------------------------播放中的暂停。播放后的更新数据库---------------------*/
    private fun PostTime(i: Int, pos: Int) { //0.播放完成 1.页面停止 2.视频切换
        if (BuyActivity) {
            if (allData.size > 0) {
                when (i) {
                    0 -> {
                        allData.forEach {
                            if (it.isCheck) {
                                var STATE = "未观看"
                                it.watchTime = mAliyunVodPlayerView!!.currentPosition
                                it.stata_broad_play = if (it.watchTime == 0) STATE else "观看至" + VideoDuration.secToTime(it.watchTime)
                                mAdapter.notifyDataSetChanged()
                                super@CourseDetailActivity.PostTime(it.tag, defaultCourseId, it.vedioId, it.startTime, false)
                            }
                        }

                    }
                    1 -> {
                        var STATE = "未观看"
                        // PlayPoss must index allData here, or this throws during onStop.
                        val get = allData[PlayPoss]
                        get.watchTime = mAliyunVodPlayerView!!.currentPosition
                        get.stata_broad_play = if (get.watchTime == 0)
                            STATE
                        else
                            "观看至" + VideoDuration.secToTime(get.watchTime)
                        mAdapter.notifyDataSetChanged()
                        super.PostTime(get.tag, defaultCourseId, get.vedioId, get.startTime, false)
                    }
                    2 -> {//视频切换
                        Playertimer(3)
                        var STATE = "未观看"
                        allData[pos].watchTime = mAliyunVodPlayerView!!.currentPosition
                        allData[pos].stata_broad_play = if (allData[pos].watchTime == 0)
                            STATE
                        else
                            "观看至" + VideoDuration.secToTime(allData[pos].watchTime)
                        mAdapter.notifyDataSetChanged()
                        val position = allData[pos]
                        super@CourseDetailActivity.PostTime(position.tag, defaultCourseId, position.vedioId, position.startTime, false)
                    }
                }
            }


        }
        if (!BuyActivity) {
            if (top_Adapter.data.size > 0) {
                when (i) {
                    0 -> {
                        top_Adapter.data.forEach {
                            if (it.check_item)
                                super@CourseDetailActivity.PostTime(it.tag, defaultCourseId, it.vedioId, it.startTime, true)
                        }
                    }

                    1 -> {
                        top_Adapter.data.forEach {
                            if (it.check_item)
                                super@CourseDetailActivity.PostTime(it.tag, defaultCourseId, it.vedioId, it.startTime, true)
                        }
                    }
                    2 -> {//视频切换
                        Playertimer(3)
                        // Callers pass the index of the previously checked strip item, found
                        // before the check moves.
                        val d = top_Adapter.data[pos]
                        super@CourseDetailActivity.PostTime(d.tag, defaultCourseId, d.vedioId, d.startTime, true)
                    }
                }
            }
        }
    }

    /*获取评论信息*/
    private fun GetCommentList(getcommentlist: Int) {
        try {
            val params = HashMap<String, String>()
            params["commentType"] = "commonComment"//评论类型，commonComment，常规评论，noticeComment，系统公告
            params["commentSourceType"] = "lecture"//评论的资源类型
            // An empty strip throws on this index, and the empty catch means no request is sent
            // and the comment counter keeps its last value.
            params["commentSourceId"] = if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID//评论的资源Id
            params["detail"] = "true"//是否查询详情
            params["detailCount"] = "2"//查询详情时，需传递此值，根据评论父类id，查询评论详情数量
            params["detailLike"] = "true"//是否查询回复点赞信息
            params["relyDetailLike"] = "false"//是否查询回复未被删除的回复点赞信息
            params["currentPage"] = "1"//当前页
            params["currentUser"] = "false"//是否查询当前用户评论
            // One comment on page one is enough, because FormatNum reads only total.
            params["pageSize"] = "1"

            GETParams(this@CourseDetailActivity, getcommentlist, "https://gateway.example/cswx-api/v3/api/acl/user/comment/view", getcommentlist, params, false)
        } catch (e: Exception) {
        }
    }

    /*获取点赞量*/
    private fun GetFabulousNum(i: Int) {
        try {

            val params = HashMap<String, String>()
            params["sourceType"] = "lecture"//点赞资源类型
            // Same lecture choice as GetCommentList. The response is parsed in FormatFabulousNum.
            params["sourceId"] = if (!BuyActivity) top_Adapter.data[pos].classroomId else IsBuyClassRoomID//点赞的资源id
            GETParams(this@CourseDetailActivity, i, "https://gateway.example/cswx-api/v3/api/acl/like/count", i, params, false)
        } catch (e: Exception) {
        }
    }

    private fun FormatClassRoomList(json: String) {

    }

    companion object {
        /*去付费课详情*/
        fun start_isbuy(context: Context, id: String, courseId: String?, pos: Int, playTime: String) {
            // The only starter that sets BUY_STATA and passes courseId, ClassRoomId and playTime,
            // the extras bought mode reads with !!.
            context.startActivity(Intent(context, CourseDetailActivity::class.java)
                    .putExtra("courseId", courseId)
                    .putExtra("pos", pos)
                    .putExtra("ClassRoomId", id)
                    .putExtra("BUY_STATA", true)
                    .putExtra("playTime", playTime)
                    .putExtra("Style", true)
            )
        }

        /*去未购买课详情*/
        fun startPush(context: Context, i: Int,buy: Boolean) {
            // Carries no course data itself. The screen relies on a sticky ChildBean or FirstBean
            // posted before launch, and a ChildBean without course ids closes it at once.
            context.startActivity(Intent(context, CourseDetailActivity::class.java)
                    .putExtra("pos", i)
                    .putExtra("Style",buy)
            )
        }

        /*去课程详情并弹出课程选择*/
        fun startChoose(context: Context, i: Int, buy: Boolean) {
            // Same as startPush, plus IsChoose, which opens the course chooser after the detail
            // loads.
            context.startActivity(Intent(context, CourseDetailActivity::class.java)
                    .putExtra("pos", i)
                    .putExtra("Style",buy)
                    .putExtra("IsChoose", true)
            )
        }
    }

    internal fun IsBuyCount(s: String) {

    }


}
