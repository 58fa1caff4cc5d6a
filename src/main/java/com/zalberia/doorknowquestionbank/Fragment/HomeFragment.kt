/*
 * Builds the app's home screen: a paged shortcut menu, an exam-day countdown, a video card grid,
 * recommended courses, a daily task list, a ranking line and a row of article column tabs over a
 * ViewPager of article fragments. initialize wires views, adapters and listeners in a fixed order,
 * then calls onRefresh, whose initData sends the network requests. Replies come back through the
 * two handlerRespSuccess overloads, keyed by request code, and some replies send the next request.
 * onResume separately re-fetches messages, task state and ranking. The tab row and the pager share
 * fragmentPos, which the click handlers and DiscoverPageChangeListener keep in step through check
 * and uncheck.
 */
package com.zalberia.doorknowquestionbank.Fragment

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.ExamDayChoose
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.LoadMore
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.transformation.RecycleAnimation
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.base.BaseFragmentStateAdapter
import com.zalberia.doorknowquestionbank.bean.home.HomeMessageBean_2
import com.zalberia.doorknowquestionbank.model.MainBean
import com.zalberia.doorknowquestionbank.tool.AnimationUtils.AnimationUtil
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.transformation.HomeStickyScrollView
import com.zalberia.doorknowquestionbank.tool.transformation.MyViewPager
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.HomeVideoActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.MoreVideoActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.adapter.HorizontalScrollAdapter
import com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.bean.MenuUtils
import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.zalberia.doorknowquestionbank.ui.constantview.helper.AdvertBitmapUrl
import com.zalberia.doorknowquestionbank.ui.constantview.util.AnimatorUtil
import com.zalberia.doorknowquestionbank.ui.home.HomeMessageActivity
import com.zalberia.doorknowquestionbank.ui.home.HomeRankMatchActivity
import com.zalberia.doorknowquestionbank.ui.home.HomeTakePhotoSearchActivity
import com.zalberia.doorknowquestionbank.ui.home.Home_Article_fragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MoreSingleSubjectActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.MyCourseListItemTwoAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MapTestBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.PlayerListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.Record
import com.google.android.exoplayer2.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mmkv.MMKV
import com.viewpagerindicator.CirclePageIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
@Description: 首页
 */
class HomeFragment : BaseFragment(), View.OnClickListener, OnRefreshListener {

    /**
     * Index shared by the column tab row and vp_home_pager. check, uncheck and the page listener
     * rely on it naming the highlighted tab, and AddBottomArticle moves the pager back to it after
     * reloading the columns.
     */
    var fragmentPos = 0//当前被选中的栏目Pos

    /**
     * Holds at most four video cards of viewType 0, refilled by AddCardVideo. It is created on
     * first access, so a context must be attached by then or context!! throws.
     */
    val cardAdapter: HomeAdapter by lazy { HomeAdapter(context!!, ArrayList()) }//卡片适配器(视频)
    /**
     * One row of viewType 1 per article column; the isCheck flag of a row marks the selected tab.
     */
    private val columnAdapter: HomeAdapter by lazy { HomeAdapter(context!!, ArrayList()) }//栏目适配器
    /**
     * Row 0 is a header of viewType 16 that carries taskTag. It is followed by pairs of a task row
     * (viewType 17) and an empty row (viewType 18).
     */
    private val taskAdapter: HomeAdapter by lazy { HomeAdapter(context!!, ArrayList()) }//每日任务适配器

    /**
     * Length in milliseconds of the CountDownTimer started by time().
     */
    private var mTwiceTime = 1000//再次点击当前栏目即刷新的时间窗口（毫秒）
    /**
     * Set true on a tick of the timer from time() and false when it finishes. While it is true,
     * tapping the already selected tab calls autoRefresh(0).
     */
    var canOnclick = false
    /**
     * Id of the first recommended video column, set by AddCardVideo and passed to
     * MoreVideoActivity. While it is empty, the more_sp block stays hidden.
     */
    var mVideoColumnId: String = ""
    /**
     * Passed to MenuUtils.initData to split the shortcut menu into pages for menu_pager.
     */
    private val mMenuPageSize = 4 //分页每页显示的个数

    private lateinit var zoomImageView: ImageView// 广告图标
    private lateinit var viewPager: ViewPager
    private lateinit var circleIndicator: CirclePageIndicator
    private val TAG = "HomeFragment"
    private lateinit var mMyCourseListItemTwoAdapter: MyCourseListItemTwoAdapter
    /**
     * The same list instance is handed to mMyCourseListItemTwoAdapter in initAdapter.
     * getPlayerList clears it before each new page of courses.
     */
    private lateinit var recommendedCoursesBeans: ArrayList<Record>
    /**
     * Mapping ids from getStudentIdeaIds, in server order. They are passed to
     * MoreSingleSubjectActivity and persisted by saveStudentIdeas.
     */
    private lateinit var studentIdeaIds: MutableList<String>

    companion object {
        private var INSTANCE: HomeFragment? = null
        // Creates the fragment on the first call and returns that same instance afterwards, so
        // state such as fragmentPos and the adapters' contents carries over between callers.
        fun get(): HomeFragment {
            INSTANCE = INSTANCE ?: HomeFragment()
            return INSTANCE!!
        }
    }

    override fun initLayout(): Int {
        return R.layout.home_fragment
    }

    //设置数据监听
    override fun initialize() {
        // Both lists must exist before initView and initAdapter. initAdapter hands
        // recommendedCoursesBeans to the course adapter, and the more-courses click handler casts
        // studentIdeaIds.
        studentIdeaIds = mutableListOf()
        recommendedCoursesBeans = ArrayList<Record>()
        // initView must run before initAdapter, because initAdapter reads the viewPager and
        // circleIndicator lateinit fields that initView assigns. Both must come before the first
        // onRefresh, whose getSpFlag touches zoomImageView.
        initView()
        initAdapter()
        onclick()
        // The pull gesture is switched off, so onRefresh runs only from this method and from the
        // MainBean event handled in request.
        view!!.findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setEnableRefresh(false)
        if (mVideoColumnId.isEmpty())
            view!!.findViewById<LinearLayout>(R.id.more_sp).visibility = View.GONE
        // The dialog must exist before onRefresh, because initData ends with checkAdvert, which
        // calls addTeacherDialog.setBackGround; reading the lateinit earlier would throw. The
        // lambda passed here opens the close-confirmation dialog through isShowDialog.
        addTeacherDialog = AddTeacherDialog(requireContext()) {
            this.isShowDialog(context!!)
        }
        // onRefresh loads every module through initData.
        onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.SmartRefresh))
        // After the initial load is requested, the advert icon gets its shot animation and click
        // handler. getSpFlag and checkAdvert then decide whether it and close_icon are visible.
        zoomImageView = view!!.findViewById(R.id.action_btn)
        val animatorUtil = AnimatorUtil.newInstance()
        animatorUtil.initShotAnim(zoomImageView)
        zoomImageView.setOnClickListener {
            addTeacherDialog.addTeacherWXApi()
        }
        getSpFlag()
        // The order decides visibility. getSpFlag applies the stored check_display flag.
        // checkAdvert then hides both icons when the advert singleton reports viewEmpty -1;
        // otherwise it applies the flag again and loads the advert images.
        checkAdvert()
    }

    private fun initAdapter() {

        // menu_pager gets one HorizontalScrollAdapter page per group of mMenuPageSize menu items.
        // circleIndicator is bound afterwards so its dots follow those pages.
        val myAdapt =
            HorizontalScrollAdapter(
                context,
                MenuUtils.initData(mMenuPageSize)
            )
        viewPager.adapter = myAdapt
        circleIndicator.setViewPager(viewPager)

        // 创建视频卡片的适配器和布局管理器
        view!!.findViewById<RecyclerView>(R.id.rv_home_card).adapter = cardAdapter
        // Two columns laid out vertically, so the at most four cards that AddCardVideo produces
        // take up two rows.
        view!!.findViewById<RecyclerView>(R.id.rv_home_card)
            .layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        /*
        创建栏目适配器
        */
        view!!.findViewById<RecyclerView>(R.id.rv_column).adapter = columnAdapter
        (view!!.findViewById<RecyclerView>(R.id.rv_column).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // The adapter wraps the recommendedCoursesBeans list created in initialize and shows the
        // courses loaded by getPlayerList.
        mMyCourseListItemTwoAdapter =
            MyCourseListItemTwoAdapter(requireContext(), recommendedCoursesBeans)
        view!!.findViewById<RecyclerView>(R.id.popular_recycler).layoutManager =
            LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.popular_recycler).adapter = mMyCourseListItemTwoAdapter

        /*
        *columnAdapter栏目点击事件
         */
        columnAdapter.setOnItemClickListener { i ->
            //i为点击的position
            if (fragmentPos == i) {//点中了当前项
                // A repeated tap on the selected tab: when canOnclick is false, the tap starts the
                // time() window. A tap while canOnclick is true asks the current column page to
                // reload through autoRefresh(0).
                if (!canOnclick) {//时间点没到
                    time()
                } else {
                    autoRefresh(0)
                }
            }
            // To switch tabs, the old highlight is cleared before the new one is set and
            // fragmentPos is updated. Setting the pager's currentItem then fires onPageSelected,
            // and DiscoverPageChangeListener finds position equal to fragmentPos and does nothing
            // more.
            if (i != fragmentPos) {
                uncheck(fragmentPos)
                check(i)
                fragmentPos = i
                //居中滚动RecycleView
                RecycleAnimation.MoveToCenter(view!!.findViewById(R.id.rv_column), fragmentPos, i)
                view!!.findViewById<MyViewPager>(R.id.vp_home_pager).currentItem = fragmentPos
            }
            // close_icon is shown only when the advert singleton has an icon URL. checkAdvert,
            // called below, may hide it again through missView or getSpFlag.
            if (AdvertBitmapUrl.getSingleton().advertIconUrl!=null){
                view!!.findViewById<ImageView>(R.id.close_icon).visibility=View.VISIBLE
            }else{
                view!!.findViewById<ImageView>(R.id.close_icon).visibility=View.GONE
            }

            //点击“关闭图标”弹出关闭确认弹窗
            view!!.findViewById<ImageView>(R.id.close_icon).setOnClickListener {
                this@HomeFragment.isShowDialog(requireContext())
            }

            // Every tab tap re-runs checkAdvert, which loads the icon image again with Glide and
            // sets the video card click listener again.
            checkAdvert()
        }

    }

    //    是否展示图标和弹窗
    fun checkAdvert() {

        Log.d(TAG, "checkAdvert: "+AdvertBitmapUrl.getSingleton().viewEmpty)
        //设置是否流式广告
        if (AdvertBitmapUrl.getSingleton().viewEmpty==-1) {
            // viewEmpty -1 hides both icons without looking at the stored check_display flag.
            missView()
        } else {
            // Otherwise the stored flag decides visibility, and the dialog background and icon
            // image come from the advert singleton's URLs. requireContext() throws if the fragment
            // is not attached when this runs.
            getSpFlag()
            addTeacherDialog.setBackGround(AdvertBitmapUrl.getSingleton().advertDialogUrl)
            val url = AdvertBitmapUrl.getSingleton().advertIconUrl
            val load = Glide.with(requireContext()).load(url)
            load.into(zoomImageView)

        }
        /**
        视频点击事件
         */
        cardAdapter.setOnItemClickListener { i ->
            HomeVideoActivity.start(
                context!!, cardAdapter.getItem(i).videoId,
                cardAdapter.getItem(i).videoTitle
            )

        }
    }

    //“关闭图标”的弹窗
    fun isShowDialog(context: Context) {
        // Each call builds a new TipsShowDialog and stores it in notShowDialog, which the go and
        // cancel handlers dismiss. Confirming only changes visibility through missView; the next
        // getSpFlag or checkAdvert call decides visibility again.
        notShowDialog = TipsShowDialog(context, object : TipsShowDialog.ApproveDialogHelper {
            override fun go() {
                this@HomeFragment.missView()
                notShowDialog.dismiss()
            }

            override fun cancel() {
                notShowDialog.dismiss()
            }

            override fun detailText(): String {
                return "关闭后可在“我的”界面，“快速提升”点击查看"
            }

            override fun titleText(): String {
                return "确认关闭"
            }
        })
        notShowDialog.show()


    }

    //    获取是否要展示“是否图标”标志位
    private fun getSpFlag() {

        Log.d(TAG, "getSpFlag: "+MMKV.defaultMMKV().decodeInt("check_display"))
        // A stored check_display of -1 hides the close icon and the advert icon; any other value
        // shows both.
        if (MMKV.defaultMMKV().decodeInt("check_display")==-1){
            missView()
        }else{
            showView()
        }
    }

    /**
     * Starts every module's loader through initData. finishRefresh(1000) then ends the refresh
     * state after a one-second delay; the replies arrive asynchronously and are not awaited.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //刷新各个模块
        initData()

        //结束刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishRefresh(1000)
    }

    /**
     * Registers the fragment itself as click listener for the header and countdown views, so
     * onClick tells them apart by view id. The task list adapter and its layout manager are
     * attached here as well.
     */
    private fun onclick() {
        //刷新事件
        view!!.findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setOnRefreshListener(this)
        //搜索文字
        view!!.findViewById<LinearLayout>(R.id.ll_search).setOnClickListener(this)
        //消息
        view!!.findViewById<ImageView>(R.id.iv_message).setOnClickListener(this)
        //拍照
        view!!.findViewById<ImageView>(R.id.iv_takephoto).setOnClickListener(this)
        //考试倒计时
        view!!.findViewById<LinearLayout>(R.id.iv_home_updata_examday).setOnClickListener(this)
        //更多视频
        view!!.findViewById<TextView>(R.id.iv_home_more).setOnClickListener(this)
        view!!.findViewById<RecyclerView>(R.id.rv_task).adapter = taskAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_task).layoutManager =
            LinearLayoutManager(context!!)
        // Clicks on child views inside task rows go to taskOnChildListener, which tells the
        // buttons apart by id.
        taskAdapter.setOnChildClickListener(taskOnChildListener())

    }

    //任务按钮监听
    private fun taskOnChildListener(): BaseAdapter.OnChildClickListener {
        // The first parameter is compared with view ids, so it carries the clicked child view; i
        // is the row position used to read the task from taskAdapter.
        return BaseAdapter.OnChildClickListener { adapter, i ->
            when (adapter.id) {
                R.id.tv_taskStatus -> {
                    val homemodel = taskAdapter.getItem(i)
                    // For a task row whose ifAchieve is not "1", type "0" opens MainActivity with
                    // argument 2 and type "1" opens the ranking match screen. Any other type does
                    // nothing.
                    if (homemodel.ifAchieve != "1") {
                        when (homemodel.type) {
                            "0" -> MainActivity.start(context!!, 2)
                            "1" -> HomeRankMatchActivity.start(context!!)
                        }
                    }
                }
                R.id.tv_taskStatus_top -> {
                    // This button belongs to the header at row 0. When its taskTag is "1", the
                    // reward is claimed with a PUT under code 100002, whose success handler sets
                    // the tag to "2". Any other tag leaves the tap without effect.
                    if (taskAdapter.getItem(0).taskTag == "1") {
                        //领取奖励
                        put(
                            "https://gateway-pro.example/question/v1/app/get/task/rewards",
                            "",
                            "",
                            100002
                        )
                    }

                }
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //搜索文字
            R.id.ll_search -> HomeTakePhotoSearchActivity.start(context!!)
            //拍照
            R.id.iv_takephoto -> HomeTakePhotoSearchActivity.start(context!!)
            //消息
            R.id.iv_message -> HomeMessageActivity.start(context!!)
            //考试倒计时
            R.id.iv_home_updata_examday -> {
                //倒计时点击修改
                ExamDayChoose.checkDay(
                    context!!,
                    view!!.findViewById(R.id.iv_Hundred),
                    view!!.findViewById(R.id.iv_Ten_place),
                    view!!.findViewById(R.id.iv_Bit)
                ) { day ->
                    postJson(
                        "https://gateway-pro.example/question/v1/app/exam/set/exam/info",
                        JsonObject().apply {
                            // The exam id comes from SpTool and examDate is the chosen day count
                            // as text. The 160001 reply is only logged; the countdown digits
                            // change only when the next getExamTime reply is handled.
                            addProperty("examId", SpTool.examinationId)
                            addProperty("examDate", day.toString())
                        }.toString(),
                        "",
                        160001
                    )
                }
            }
            //更多视频
            R.id.iv_home_more -> {
                //跳转至更多视频
                MoreVideoActivity.start(
                    context!!,
                    view!!.findViewById<TextView>(R.id.tv_video_column).text.toString(),
                    mVideoColumnId
                )
            }
        }
    }

    /**
     * Binds the card and column adapters, stores the view references other methods use, and
     * installs click handlers. initAdapter later binds the same RecyclerViews again and sets the
     * column listener again, this time with the advert handling added.
     */
    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rv_home_card).adapter = cardAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_home_card)
            .layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // viewPager and circleIndicator are lateinit and are read by initAdapter, so this method
        // must run first.
        viewPager = view!!.findViewById(R.id.menu_pager)
        circleIndicator = view!!.findViewById(R.id.circleIndicator)
        // 广告图标
        zoomImageView = view!!.findViewById(R.id.action_btn)

        view!!.findViewById<RecyclerView>(R.id.rv_column).adapter = columnAdapter
        (view!!.findViewById<RecyclerView>(R.id.rv_column).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // This tab handler switches the highlight and the pager page only. The handler set in
        // initAdapter also updates close_icon and calls checkAdvert.
        columnAdapter.setOnItemClickListener { i ->
            //i为点击的position
            if (fragmentPos == i) {//点中了当前项
                if (!canOnclick) {//时间点没到
                    time()
                } else {
                    autoRefresh(0)
                }
            }
            if (i != fragmentPos) {
                uncheck(fragmentPos)
                check(i)
                fragmentPos = i
                //居中滚动
                RecycleAnimation.MoveToCenter(view!!.findViewById(R.id.rv_column), fragmentPos, i)
                //ViewPager换页
                view!!.findViewById<MyViewPager>(R.id.vp_home_pager)!!.currentItem = fragmentPos
            }


        }

        /**
        视频点击事件
         */
        cardAdapter.setOnItemClickListener { i ->
            HomeVideoActivity.start(
                context!!,
                cardAdapter.getItem(i).videoId,
                cardAdapter.getItem(i).videoTitle
            )
        }

        // more_sp stays hidden until AddCardVideo finds a video column and fills mVideoColumnId.
        if (mVideoColumnId.isEmpty())
            view!!.findViewById<LinearLayout>(R.id.more_sp)!!.visibility = View.GONE

        val animatorUtil = AnimatorUtil.newInstance()
        animatorUtil.initShotAnim(zoomImageView)
        zoomImageView.setOnClickListener {
            addTeacherDialog.addTeacherWXApi()
        }
        //点击“关闭图标”弹出关闭确认弹窗
        view!!.findViewById<ImageView>(R.id.close_icon).setOnClickListener {
            this@HomeFragment.isShowDialog(requireContext())

        }

        view!!.findViewById<TextView>(R.id.iv_popular_more).setOnClickListener {
            Log.d(TAG, "MoreSingleSubjectActivity: $studentIdeaIds")
            // studentIdeaIds stays empty until getStudentIdeaIds succeeds. The cast holds because
            // mutableListOf returns an ArrayList on the JVM.
            MoreSingleSubjectActivity.start(requireContext(), studentIdeaIds as ArrayList<String>)
        }
    }

    /**
     * Assigned in initialize before the first checkAdvert call. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addTeacherDialog: AddTeacherDialog
    /**
     * Replaced by each isShowDialog call; the dialog callbacks dismiss whichever instance is
     * current.
     */
    lateinit var notShowDialog: TipsShowDialog
    /**
     * Opens the window for a repeated tap on the selected tab. A one-shot timer of mTwiceTime
     * milliseconds with a 1000 ms interval sets canOnclick on ticks and clears it on finish. Each
     * call starts a separate timer, and nothing here cancels earlier ones.
     */
    fun time() {
        // 时间控制
        object : CountDownTimer((1 * mTwiceTime).toLong(), 1000) {
            override fun onFinish() {
                canOnclick = false
            }

            override fun onTick(millisUntilFinished: Long) {
                canOnclick = true
            }
        }.start()
    }

    /**
     * 隐藏关闭图标和广告图标
     */
    fun missView() {

        // zoomImageView must already be assigned by initView, or this lateinit read throws.
        view!!.findViewById<ImageView>(R.id.close_icon).visibility = View.GONE
        zoomImageView.visibility = View.GONE
    }
    /**
     * 显示关闭图标和广告图标
     */
    private fun showView() {

        view!!.findViewById<ImageView>(R.id.close_icon).visibility = View.VISIBLE
        zoomImageView.visibility = View.VISIBLE
    }


    /**
     * 通过EventBus通知当前栏目页刷新
     */
    fun autoRefresh(type: Int) {
        // The event carries the pager's current page index and the type code, and subscribers of
        // LoadMore react to it. From the tab double-tap, type is 0 and pos is the selected column,
        // because the pager already shows it.
        val loadMore = LoadMore()
        loadMore.pos = view!!.findViewById<MyViewPager>(R.id.vp_home_pager).currentItem//当前栏目位置
        loadMore.type = type
        EventBus.getDefault().post(loadMore)
    }

    /**
     * 网络成功处理方法
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        // Request codes handled here are 160000, 160001, 10000, 50001, 100001, 100002 and 100004;
        // any other code reaches only the base class.
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            //考试时间查询接口
            160000 -> {
                Log.d("HOME_QUERY_EXAMTIME", response)
                // The digits are reset to "0" first, so a failed parse still shows zeros. A
                // missing data.day leaves day at 0, and negative days are clamped to 0.
                view!!.findViewById<TextView>(R.id.iv_Bit).text = "0"
                view!!.findViewById<TextView>(R.id.iv_Ten_place).text = "0"
                view!!.findViewById<TextView>(R.id.iv_Hundred).text = "0"
                var day = 0
                try {
                    day = JSONObject(response).getJSONObject("data").getInt("day")
                } catch (e: Exception) {
                }
                if (day < 0) day = 0
                if (day >= 0) {
                    if (day < 10) {
                        // Each digit view gets a target value and a duration for
                        // AnimationUtil.addTextViewAddAnim. For day 7, iv_Bit gets 7 and the other
                        // two get 0.
                        AnimationUtil.addTextViewAddAnim(view!!.findViewById(R.id.iv_Bit), day, 800)
                        AnimationUtil.addTextViewAddAnim(view!!.findViewById(R.id.iv_Ten_place), 0, 100)
                        AnimationUtil.addTextViewAddAnim(view!!.findViewById(R.id.iv_Hundred), 0, 100)
                    } else if (day in 10..99) {
                        // In the two-digit case, day 47 passes 700 to iv_Bit, 40 to iv_Ten_place
                        // and 0 to iv_Hundred.
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Bit),
                            day % 10 * 100,
                            1500
                        )
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Ten_place),
                            (day % 100 / 10) * 10,
                            1000
                        )
                        AnimationUtil.addTextViewAddAnim(view!!.findViewById(R.id.iv_Hundred), 0, 1000)
                    } else if (day in 100..999) {
                        // In the three-digit case, day 365 passes 500 to iv_Bit, 60 to
                        // iv_Ten_place and 3 to iv_Hundred.
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Bit),
                            ((day % 100) % 10) * 100,
                            1500
                        )
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Ten_place),
                            ((day % 100) / 10) * 10,
                            1500
                        )
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Hundred),
                            (day / 100) % 10,
                            1500
                        )
                    }
                    // Above 999 the targets are fixed at 900, 90 and 9, the same values that day
                    // 999 yields in the branch above.
                    if (day > 999) {
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Bit),
                            900,
                            1500
                        )
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Ten_place),
                            90,
                            1300
                        )
                        AnimationUtil.addTextViewAddAnim(
                            view!!.findViewById(R.id.iv_Hundred),
                            9,
                            1100
                        )
                    }
                }
            }
            //考试设置更新成功
            160001 -> {
                Log.d("HOME_UPDATE_EXAMTIME", "考试时间设置成功")
            }
            //每日任务查询成功
            10000 -> {
                Log.d("getJSONObject", JSONObject(response).getString("data"))
                val s = JSONObject(response).getString("data")
                val arr: ArrayList<Homemodel> = ArrayList()
                for (i in 0 until JSONArray(s).length()) {
                    val jsonObject = JSONArray(s).getJSONObject((i))
                    // Each task becomes two rows: a filled viewType 17 row and an empty viewType
                    // 18 row. achieveNum falls back to 0 and ifAchieve to "0"; a missing taskNum,
                    // taskName, taskAbstract or type throws out of the handler before the adapter
                    // is touched.
                    val homemodel = Homemodel()
                    homemodel.viewType = 17
                    try {
                        homemodel.achieveNum = jsonObject.getInt("achieveNum")
                    } catch (e: Exception) {
                        homemodel.achieveNum = 0
                    }
                    homemodel.taskNum = jsonObject.getInt("taskNum")
                    homemodel.taskName = jsonObject.getString("taskName")
                    homemodel.taskAbstract = jsonObject.getString("taskAbstract")
                    try {
                        homemodel.ifAchieve = jsonObject.getString("ifAchieve")
                    } catch (e: Exception) {
                        homemodel.ifAchieve = "0"
                    }
                    homemodel.type = jsonObject.getString("type")
                    val Homemodel1 = Homemodel()
                    Homemodel1.viewType = 18
                    arr.add(homemodel)
                    arr.add(Homemodel1)
                }
                //更新RecycleView
                if (taskAdapter.data.size > 1) {
                    // When earlier rows exist, the header at row 0 is put in front of the new list
                    // and the rest is replaced; 3 tasks give 6 rows plus the header, 7 in all.
                    // With only the header present (size 1), the new rows are appended after it
                    // through LoadMore.
                    arr.add(0, taskAdapter.getItem(0))
                    taskAdapter.setNewData(arr)
                } else {
                    taskAdapter.LoadMore(arr)
                }

            }
            //消息列表成功获取
            50001 -> {
                // Counts messages whose memssageIfRead is 0 and only logs the count; setPoint is
                // not called from here.
                var massgeList = 0
                val homeMessageBean_2 = Gson().fromJson(response, HomeMessageBean_2::class.java)
                for (i in 0 until homeMessageBean_2.data.size) {
                    if (homeMessageBean_2.data[i].memssageIfRead == 0)
                        massgeList++

                }
                Log.d("MassgeList", massgeList.toString())
            }
            //查询任务完成情况
            100001 -> {
                val s = JSONObject(response).getString("data")
                Log.d("getJSONObject", JSONObject(response).getString("data"))
                // The header keeps taskTag. It is updated in place when row 0 already is a header
                // and appended otherwise, which puts it first only when the adapter was empty. The
                // task list request 10000 follows every tag reply.
                val homemodel = Homemodel()
                homemodel.viewType = 16
                homemodel.taskTag = JSONObject(s).getString("taskTag")
                if (taskAdapter.data.size > 0 && (taskAdapter.data[0] as Homemodel).viewType == 16) {
                    (taskAdapter.data[0] as Homemodel).taskTag = JSONObject(s).getString("taskTag")
                    taskAdapter.notifyItemChanged(0)
                } else {
                    taskAdapter.addItem(homemodel)
                }
                //查询任务列表
                get(
                    "https://gateway-pro.example/question/v1/app/get/today/task/list",
                    HashMap(),
                    "",
                    10000,
                    false
                )
            }
            //领取任务奖励成功
            100002 -> {
                // Marks the reward as taken. messageApi then skips the tag query while the list
                // holds more than one row.
                taskAdapter.getItem(0).taskTag = "2"
                taskAdapter.notifyItemChanged(0)
            }
            100004 -> {
                val s = JSONObject(response).getJSONObject("data")
                var rank = "未上榜"
                try {
                    // current is zero-based, so current 4 shows rank 5. A missing current keeps
                    // the unranked text, and current -1 gives the unranked text as well.
                    rank = "第" + (s.getInt("current") + 1) + "名"
                } catch (e: Exception) {
                }
                try {
                    if (s.getInt("current") + 1 == 0) rank = "未上榜"
                } catch (e: Exception) {
                }
                view!!.findViewById<TextView>(R.id.iv_rank_text).text =
                    "今日我的排行：" + rank + "  |  正与" + try {
                        // A missing size shows 0 learners in the sentence.
                        s.getInt("size")
                    } catch (e: Exception) {
                        0
                    } + "名学员并肩作战"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume：刷新")
        // Runs on every resume, apart from onRefresh, so messages, task state and ranking are
        // re-fetched each time the screen comes back.
        messageApi()

    }

    /**
     * 设置标志位
     * 0-有
     * 8-无
     */
    fun setPoint(isShown: Int) {
        // isShown is applied directly as a View visibility constant, where 0 is View.VISIBLE and 8
        // is View.GONE.
        view!!.findViewById<TextView>(R.id.iv_message_marker).visibility = isShown
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    /**
    *整体刷新
     */
    private fun initData() {
        // The requests below go out in this order, but their replies can arrive in any order.
        // getSpFlag and checkAdvert run last, so the icon state reflects both the stored flag and
        // the advert singleton.
        getExamTime()
        //视频
        AddCardVideo()
        //文章
        AddBottomArticle()
        //滚动条左右控制
        Vp_Scroll()
        //滚动监听
        StickyListener()
        //是否开启流式广告
        getSpFlag()
        //今日推荐课程
        getStudentIdeaIds()
        //    是否展示图标
        checkAdvert()
    }

    private fun getExamTime() {
        //查询考试时间
        get(
            "https://gateway-pro.example/question/v1/app/exam/v3/query/info/" + SpTool.examinationId,
            HashMap(),
            "",
            160000
        )
    }

    /**
     * 滚动变色
     */
    private fun StickyListener() {
        // Restyles the title bar in three bands of scrollY: at or above the top it uses the
        // primary colour and light icons, from 1 to 150 px it fades, and past 150 px it turns
        // white with dark icons and a divider.
        view!!.findViewById<HomeStickyScrollView>(R.id.StickyView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val maxHeight = 150
                Log.d("asa", scrollY.toString())
                if (scrollY <= 0) {
                    view!!.findViewById<LinearLayout>(R.id.ll_title)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.colorPrimary
                            )
                        )
                    view!!.findViewById<LinearLayout>(R.id.ll_search)
                        .setBackgroundResource(R.drawable.home_search_background_white)
                    view!!.findViewById<TextView>(R.id.tv_search)
                        .setTextColor(ContextCompat.getColor(context!!, R.color.white))
                    view!!.findViewById<ImageView>(R.id.iv_search)
                        .setImageResource(R.mipmap.home_search_light)
                    view!!.findViewById<ImageView>(R.id.iv_takephoto)
                        .setImageResource(R.mipmap.home_top_tackphoto)
                    view!!.findViewById<ImageView>(R.id.iv_message)
                        .setImageResource(R.mipmap.home_message_top)
                    view!!.findViewById<LinearLayout>(R.id.ll_title)
                        .alpha = 1F
                    view!!.findViewById<LinearLayout>(R.id.ll_barLine)
                        .visibility = View.GONE

                } else if (scrollY in 1..maxHeight) {
                    // Within the fade band, the background alpha is 255 × (150 − scrollY) / 150
                    // over colour (88, 198, 156); for scrollY 75, f is 75 and the alpha is 127.
                    val f = (maxHeight - scrollY).toFloat()
                    view!!.findViewById<LinearLayout>(R.id.ll_title)
                        .setBackgroundColor(
                            Color.argb(
                                (255 * (f / maxHeight)).toInt(),
                                88,
                                198,
                                156
                            )
                        )
                    view!!.findViewById<LinearLayout>(R.id.ll_title)
                        .alpha = f
                    view!!.findViewById<LinearLayout>(R.id.ll_barLine)
                        .visibility = View.GONE
                } else {
                    view!!.findViewById<LinearLayout>(R.id.ll_title)
                        .alpha = 1F
                    view!!.findViewById<LinearLayout>(R.id.ll_title)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.white
                            )
                        )
                    view!!.findViewById<LinearLayout>(R.id.ll_search)
                        .setBackgroundResource(R.drawable.home_search_background_block)
                    view!!.findViewById<TextView>(R.id.tv_search)
                        .setTextColor(ContextCompat.getColor(context!!, R.color.gra_9))
                    view!!.findViewById<ImageView>(R.id.iv_search)
                        .setImageResource(R.mipmap.home_search_light_block)
                    view!!.findViewById<ImageView>(R.id.iv_takephoto)
                        .setImageResource(R.mipmap.home_top_takephoto_block)
                    view!!.findViewById<ImageView>(R.id.iv_message)
                        .setImageResource(R.mipmap.home_message_top_block)
                    view!!.findViewById<LinearLayout>(R.id.ll_barLine)
                        .visibility = View.VISIBLE
                }

            }
        )
    }

    /**
     * 推荐课程
     * */
    private fun getStudentIdeaIds() {
        // Looks up the mapping ids for the current exam with OkGo directly, outside the
        // request-code dispatch of handlerRespSuccess.
        OkGo.get<String>("https://gateway-pro.example/question_v3/v3/question/cq/mappingExamination/selectExaminationMappingId")
            .params("tkExaminationId", SpTool.examinationId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val mapTestBean = Gson().fromJson(
                        response.body(),
                        MapTestBean::class.java
                    )
                    android.util.Log.d(TAG, "getStudentIdeaIds: ${response.body()}")

                    // Null or empty data hides the course card. view?. skips the update when the
                    // reply arrives after the view is gone.
                    if (mapTestBean.data.isNullOrEmpty()) {
                        view?.findViewById<LinearLayout>(R.id.course_card_layout)?.visibility = View.GONE
                    } else {
                        // Courses are fetched only for the first id, but all ids are kept for the
                        // more-courses link and saved.
                        getPlayerList(mapTestBean.data[0].examIdWx)
                        studentIdeaIds.clear()

                        for (data in mapTestBean.data) {
                            studentIdeaIds.add(data.examIdWx)
                        }

                        saveStudentIdeas()
                    }

                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    showError(response.exception.message!!)
                }
            })
    }

    private fun saveStudentIdeas() {
        // Saved as a HashSet under "studentIdeaList", so duplicates collapse and the server order
        // is not kept.
        val set = studentIdeaIds.toHashSet()
        MMKV.defaultMMKV().encode("studentIdeaList", set)
    }

    private fun getPlayerList(studentIdeaId: String) {
        val jsonObject = JSONObject()
        // Requests the first page with three courses for the given id.
        jsonObject.put("currentPage", 1)
        jsonObject.put("pageSize", 3)
        jsonObject.put("studentIdeaId", studentIdeaId)
        OkGo.post<String>("https://gateway-pro.example/cswx-api/v3/api/kc/course-page/")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The list is cleared before parsing. A reply whose object is null returns
                    // early and leaves the card's visibility as it was.
                    recommendedCoursesBeans.clear()
                    if (response != null) {
                        Log.d(TAG, "getPlayerList: ${response.body()}")
                        val fromJson = Gson().fromJson(response.body(), PlayerListBean::class.java)
                        if (fromJson.`object` == null) return
                        mMyCourseListItemTwoAdapter.setNewData(fromJson.`object`.records)

                        if (view?.findViewById<View>(R.id.course_card_layout) != null)
                            view!!.findViewById<LinearLayout>(R.id.course_card_layout).visibility =
                                View.VISIBLE
                    }
                }
            })
    }

    /**
     * 查询消息列表、任务状态和今日排行
     */
    private fun messageApi() {
        get(
            "https://gateway-pro.example/user/v1/app/get/member/message/list",
            HashMap(),
            "",
            50001,
            false
        )

        /**
         * 任务相关
         */
        if (taskAdapter.data.size > 1) {
            // The tag query is skipped only when the task list is loaded and row 0's tag is "2";
            // otherwise it runs, and its reply sends the list request 10000. The ranking request
            // below runs on every call.
            if (taskAdapter.getItem(0).taskTag != "2")
                get(
                    "https://gateway-pro.example/question/v1/app/task/tag",
                    HashMap(),
                    "",
                    100001,
                    false
                )
        } else {
            get(
                "https://gateway-pro.example/question/v1/app/task/tag",
                HashMap(),
                "",
                100001,
                false
            )
        }

        /**
         * 每次显示：我的排行
         */

        get(
            "https://gateway-pro.example/question/v3/do/question/ranking/" + SpTool.categoryId,
            HashMap(),
            "",
            100004
        )

    }

    /**
     * callBack成功处理方法
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        // Handles replies that carry a caller's lambda. For 140000 and 130013 the data array goes
        // to the lambda, and a parse error is swallowed so the lambda never runs. For 140001 the
        // data object is passed without a guard.
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            //首页视频栏目
            140000 -> {
                Log.d("HOME_PUSH_VIDEO", response)
                try {
                    callback.onClick(JSONObject(response).getJSONArray("data"))
                } catch (e: Exception) {
                }
            }
            //首页视频列表
            140001 -> {
                Log.d("HOME_VIDEO_COLUMN", response)
                callback.onClick(JSONObject(response).getJSONObject("data"))

            }
            //文章推荐栏目
            130013 -> {
                Log.d("DISCOVER_COLUMN_LIST", response)
                try {
                    callback.onClick(JSONObject(response).getJSONArray("data"))
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * 添加视频
     */
    private fun AddCardVideo() {

        // The title and cards are cleared first, so old videos disappear even when the column
        // request fails.
        view!!.findViewById<TextView>(R.id.tv_video_column).text = ""
        cardAdapter.clear()
        postJson(
            "https://gateway-pro.example/social/v3/info/column/list",
            JsonObject().apply {
                addProperty("moduleCode", "MODULE_CODE_INFO")
                addProperty("recommendPostion", 1)
                addProperty("tkProductExaminationId", SpTool.examinationId)
                addProperty("tkProductTradeId", SpTool.industryId)
            }.toString(),
            "",
            140000
        ) { jsonArray ->
            if ((jsonArray as JSONArray).length() < 1) {
                // With no column the lambda returns, and more_sp and mVideoColumnId keep whatever
                // they held before.
                return@postJson
            }
            //更新栏目文字
            view!!.findViewById<TextView>(R.id.tv_video_column).text =
                jsonArray.getJSONObject(0).getString("colName")
            mVideoColumnId = jsonArray.getJSONObject(0).getString("id")
            view!!.findViewById<LinearLayout>(R.id.more_sp).visibility = View.VISIBLE

            // The second request asks for video articles of the first column with code 140001; its
            // lambda builds the cards.
            postJson(
                "https://gateway-pro.example/social/v3/info/article/pageForColumn",
                JsonObject().apply {
                    addProperty(
                        "columnId",
                        jsonArray.getJSONObject(0).getString("id")
                    )
                    addProperty("recommendPostion", 1)
                    addProperty("type", "SOURCE_TYPE_VIDEO")
                    addProperty("current", 1)
                    addProperty("pages", 4)
                }.toString(),
                "",
                140001
            ) {
                val videoArr = ArrayList<Homemodel>()
                // Each card combines a Gson-parsed record (vModel) with fields read from the raw
                // JSON at the same index.
                val videoJsonArr = (it as JSONObject).getJSONArray("records")
                val bean = Gson().fromJson(
                    (it as JSONObject).toString(),
                    Homemodel.VideoBean::class.java
                )
                // The range is inclusive. With 2 records x runs 0..2, and index 2 throws and is
                // skipped by the catch, leaving 2 cards; with 6 records x runs 0..3, giving 4
                // cards.
                for (x in 0..if (videoJsonArr.length() > 3) 3 else videoJsonArr.length()) {
                    try {
                        val videoObj = videoJsonArr.getJSONObject(x)
                        val Homemodel = Homemodel()
                        Homemodel.viewType = 0
                        Homemodel.vModel = bean.records[x]
                        Homemodel.videoId = videoObj.getString("id")
                        // commentNum and readNum fall back to 0. A missing id, title or
                        // surfacePlot drops the whole card through the outer catch.
                        Homemodel.videoCommentNumber = try {
                            videoObj.getInt("commentNum")
                        } catch (e: Exception) {
                            0
                        }
                        Homemodel.videoLookNumber = try {
                            videoObj.getInt("readNum")
                        } catch (e: Exception) {
                            0
                        }
                        Homemodel.videoTitle = videoObj.getString("title")
                        Homemodel.videoCover = videoObj.getString("surfacePlot")
                        videoArr.add(Homemodel)
                    } catch (e: Exception) {
                    }
                }

                cardAdapter.setNewData(videoArr)
            }

        }

    }

    /**
     * 添加文章
     */
    private fun AddBottomArticle() {
        // homeFragments is created on each call, so the size check in the callback is true only
        // when the same callback runs again for this list.
        val homeFragments = ArrayList<Fragment>()
        Log.d(TAG, "AddBottomArticle: " + SpTool.examinationId + " " + SpTool.industryId)
        postJson(
            "https://gateway-pro.example/social/v3/info/column/list",
            JsonObject().apply {
                addProperty("moduleCode", "MODULE_CODE_INFO")
                addProperty("recommendPostion", 0)
                addProperty("tkProductExaminationId", SpTool.examinationId)
                addProperty("tkProductTradeId", SpTool.industryId)
            }.toString(),
            "",
            130013
        ) {
            if (homeFragments.size > 0) {
                homeFragments.clear()
                return@postJson
            }
            val articleArr = ArrayList<Homemodel>()

            val it = it as JSONArray
            // Each column yields a tab row and a Home_Article_fragment built from its index, id
            // and exam id, so the tab and page at each index match.
            for (x in 0 until it.length()) {
                val articleObj = Homemodel()
                val jsonObject = it.getJSONObject((x))
                articleObj.viewType = 1
                articleObj.columnName = jsonObject.getString("colName")
                Log.d(TAG, "AddBottomArticle: ${articleObj.columnName}")
                homeFragments.add(
                    Home_Article_fragment.newInstance(
                        x,
                        jsonObject.getString("id"),
                        jsonObject.getString("tkProductExaminationId")
                    )
                )
                articleArr.add(articleObj)
            }
            // The first tab starts out selected. With no columns, the pager is hidden but still
            // gets an empty adapter.
            if (articleArr.size > 0) articleArr[0].isCheck = true
            else {
                view!!.findViewById<MyViewPager>(R.id.vp_home_pager).visibility = View.GONE
            }
            //更新viewPage
            val adapter = BaseFragmentStateAdapter(childFragmentManager, homeFragments)
            // offscreenPageLimit equals the column count, so the ViewPager keeps every article
            // page alive once it has been created.
            view!!.findViewById<MyViewPager>(R.id.vp_home_pager).offscreenPageLimit = articleArr.size
            view!!.findViewById<MyViewPager>(R.id.vp_home_pager).adapter = adapter
            view!!.findViewById<MyViewPager>(R.id.vp_home_pager).addOnPageChangeListener(
                DiscoverPageChangeListener()
            )
            //更新栏目
            columnAdapter.setNewData(articleArr)
            // The pager returns to fragmentPos and is sized to the screen height until a page
            // selection lets Vp_Scroll resize it.
            view!!.findViewById<MyViewPager>(R.id.vp_home_pager).currentItem = fragmentPos
            val screenHeight = ScreenUtils.getScreenHeight()
            val layoutParams =
                view!!.findViewById<MyViewPager>(R.id.vp_home_pager).layoutParams
            layoutParams.height = screenHeight
            view!!.findViewById<MyViewPager>(R.id.vp_home_pager).layoutParams = layoutParams
        }
    }

    /**
     * Each time a page is selected, this listener ends any running refresh and sizes the pager to
     * the measured height of the child at that index, or to the screen height when there is no
     * such child.
     */
    private fun Vp_Scroll() {
        view!!.findViewById<MyViewPager>(R.id.vp_home_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                view!!.findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishRefresh()
                view!!.findViewById<MyViewPager>(R.id.vp_home_pager).currentItem = position
                val rawHeight = view!!.findViewById<MyViewPager>(R.id.vp_home_pager).getChildAt(position)
                val height =
                    if (rawHeight == null) ScreenUtils.getScreenHeight() else rawHeight.measuredHeight
                val layoutParams =
                    view!!.findViewById<MyViewPager>(R.id.vp_home_pager).layoutParams
                layoutParams.height = height
                view!!.findViewById<MyViewPager>(R.id.vp_home_pager).layoutParams = layoutParams
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Starts the pager at page 0.
        view!!.findViewById<MyViewPager>(R.id.vp_home_pager).currentItem = 0
    }

    /**
     * pos must be a valid index in columnAdapter.data, or the list access throws.
     */
    fun check(pos: Int) {
        (columnAdapter.data[pos] as Homemodel).isCheck = true
        columnAdapter.notifyItemChanged(pos)
    }

    fun uncheck(pos: Int) {
        (columnAdapter.data[pos] as Homemodel).isCheck = false
        columnAdapter.notifyItemChanged(pos)
    }

    /**
     * ViewPager左右滑动监听
     */
    inner class DiscoverPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Keeps the tab highlight in step when the user swipes. MoveToCenter gets the old
         * fragmentPos before it is updated. After a tab tap, position already equals fragmentPos,
         * so nothing happens.
         */
        override fun onPageSelected(position: Int) {
            if (position != fragmentPos) {
                uncheck(fragmentPos)
                check(position)
                //居中滚动
                RecycleAnimation.MoveToCenter(view!!.findViewById(R.id.rv_column), fragmentPos, position)
                fragmentPos = position
            }
        }
    }

    /**
    *
    *eventbus刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun request(bean: MainBean) { //方法名随便起，必须加上该注解，参数根据需要写，只能有1个参数
        // A MainBean posted on the bus reloads every module on the main thread; the fragment's
        // view must exist, or view!! throws.
        onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.SmartRefresh))
        Log.d(TAG, "request: event收到")
    }
}
