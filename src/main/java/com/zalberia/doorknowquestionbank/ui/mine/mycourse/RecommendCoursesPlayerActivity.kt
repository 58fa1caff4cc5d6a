/*
 * Plays a course's video lectures and lets the user browse, switch and buy them. The course Record
 * arrives as a sticky EventBus event while onCreate registers. initView then wires the operation
 * bar, lecture list, detail/comment tabs, player and purchase tips. Data moves through chained
 * requests: the classroom menu is fetched, the entry at currentMenuListPosition chooses which
 * chapters load, their lectures are flattened into one list, and the lecture at
 * currentCoursesPosition drives the video request, the comment tab and the free-preview cut-off.
 * ChangeBean and CourseBean events move those two positions or swap the course, then re-run
 * initView, which rebuilds adapters and reloads every list.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.GoBrowser
import com.zalberia.doorknowquestionbank.tool.JsonUtils
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.bamUI.BamButton
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.tool.getJsonString
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean
import com.zalberia.doorknowquestionbank.tool.json2Object
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.FragmentAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.OperationAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.RecomCoursesListAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.RecomMenuListAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChangeBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChildBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.FatherMealBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.Record
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.OperationBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.RecomCoursesListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.RecomMenuListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.TagCodeBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.AliyunPlayerView
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.ChooseCourseDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.WrapContentHeightViewPager
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.UserDetailTextFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.AnswerActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.BroadActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.CommentListFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.HomeClassWorkActivity
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class RecommendCoursesPlayerActivity : AliyunPlayerView(false) {
    companion object {
        /**
         * Opens the player with no extras, so the course to show must already be posted as a
         * sticky Record event. The check(Record) subscriber picks it up on registration.
         */
        fun startfree(context: Context) {
            context.startActivity(Intent(context, RecommendCoursesPlayerActivity::class.java))
        }
    }
    /**
     * Lazy and created once, so the same lecture adapter instance survives repeated initView
     * calls. Only its data is replaced.
     */
    private val recomCoursesListAdapter by lazy {
        RecomCoursesListAdapter(this, ArrayList())
    }
    var recomMenuListAdapter: RecomMenuListAdapter? = null
    var operationAdapter: OperationAdapter? = null
    var vpCoursesAdapter: FragmentAdapter? = null
    private val operationBeans = ArrayList<OperationBean>()
    private val recomMenuListBeans = ArrayList<RecomMenuListBean>()
    private val recomCoursesListBeans = ArrayList<RecomCoursesListBean>()
    var vpCoursesParticulars: WrapContentHeightViewPager? = null
    private lateinit var mTitleDataList: ArrayList<String>
    private var listMenuCurrentPage = 1
    /**
     * With a page size of 999, each request returns the whole menu in one page, and the page
     * counter is only advanced after the response.
     */
    private val listMenuSize = 999
    private var listCoursesCurrentPage = 1
    private val listCoursesSize = 999
    //当前目录的postion
    private var currentMenuListPosition = 0
    //当前课程的postion
    private var currentCoursesPosition = 0
    /**
     * Holds the moment the player view was set up, as the string from TimeUtils.getNowString.
     */
    private lateinit var startTime: String
    private lateinit var magicIndicator: MagicIndicator
    /**
     * Last progress value reported by onPlayerListenter.
     */
    private var playerPosition = 0
    /**
     * Customer-service target from the app config, opened when ll_kf is tapped. It stays empty
     * until getSysConfigApi succeeds.
     */
    private var contact: String = ""
    private lateinit var record: Record
    private var isBuy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recomend_courses_palyer_activity)
        // Registration must come before initView. A sticky Record posted earlier is delivered to
        // the main-thread subscriber here, which sets the lateinit record. initOperation then
        // reads record.id, and would throw UninitializedPropertyAccessException if no Record had
        // arrived.
        EventBus.getDefault().register(this)
        initView()
    }

    /**
     * Also re-run by the ChangeBean and CourseBean subscribers. Each pass clears or recreates the
     * operation items, menu adapter, tab titles and fragment adapter, so content from the previous
     * course does not pile up.
     */
    fun initView() {
        initOperation()
        initMenuList()
        initCoursesList()
        initVpCoursesParticulars()
        initVideoView()
        initTipView()
        getSysConfigApi()
        findViewById<LinearLayout>(R.id.ll_kf).setOnClickListener {
            GoBrowser.goBrowser(this, contact)
        }
    }

    private fun getSysConfigApi() {
        OkGo.get<String>("https://api.example/cswx-api/v3/api/sys/conf/value/app-config")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    contact = JSONObject(response.body()).getJSONObject("object").getString("contact-customer-service")
                    val url = JSONObject(response.body()).getJSONObject("object").getString("playerLogo")
                    // A JSON null read with getString comes back as the text "null", so that value
                    // is skipped as well as an empty one. Glide.with rejects a destroyed activity,
                    // so a response arriving after the screen has closed is also ignored.
                    if (url.isNotEmpty() && url != "null" && !isDestroyed) {
                        Glide.with(this@RecommendCoursesPlayerActivity).load(url)
                            .into(findViewById(R.id.iv_player_logo))
                    }
                }
            })
    }


    /**
     * 设置布局通用
     */
    fun initOperation() {
        // Clearing first keeps a repeated initView from adding the three operation entries a
        // second time.
        operationBeans.clear()
        operationAdapter = OperationAdapter(this, operationBeans)
        findViewById<RecyclerView>(R.id.rcv_courses_operation).adapter = operationAdapter
        val list = arrayOf(
                OperationBean("切换目录", R.mipmap.icon_exchange),
                OperationBean("本节答疑", R.mipmap.icon_mentoring),
                OperationBean("课后作业", R.mipmap.icon_homework)
        )
        operationBeans.addAll(list)
        // Dispatches on the entry's title, so each title here must match the text of an
        // OperationBean in the list above.
        operationAdapter!!.setOnItemClickListener { position ->
            when (operationBeans[position].title) {
                "切换目录" -> BroadActivity.startClassRoom(this, "课程目录", record.id, false)
                "本节答疑" -> {
                    // This needs the lecture list already loaded. Tapping before it arrives
                    // does nothing.
                    if (recomCoursesListBeans.size > currentCoursesPosition) {
                        val coursesId = recomCoursesListBeans[currentCoursesPosition].id
                        AnswerActivity.start(this, "lecture", coursesId, isBuy, record.id)
                    }
                }
                "视频下载" -> {
                    if (!isBuy) buyCourse()
                }
                "课后作业" -> {
                    // Like the answer entry, this does nothing until the lecture list has loaded
                    // far enough to hold the current position.
                    if (recomCoursesListBeans.size > currentCoursesPosition) {
                        HomeClassWorkActivity.start_class_wordk(this, recomCoursesListBeans[currentCoursesPosition].id, record.id)
                    }
                }
            }
        }
        operationAdapter!!.notifyDataSetChanged()
        val childBean = ChildBean()
        // Fetches the package tag tree that the choose-class dialog uses, and rebuilds it each
        // time initView runs for a course.
        getPushClassListApi(record.id)
        findViewById<BamButton>(R.id.choose_class).setOnClickListener {
            // The id is copied at click time, not when the listener is created, so the dialog
            // follows record.id after a CourseBean event changes it.
            childBean.id = record.id
            ChooseCourseDialog(childBean, record.id, this@RecommendCoursesPlayerActivity, 1).show()
        }
        //立即购买
        findViewById<BamButton>(R.id.courses_buy).setOnClickListener {
            buyCourse()
        }
    }

    /**
     * 设置目录内容
     */
    private fun initMenuList() {
        recomMenuListAdapter = RecomMenuListAdapter(this, recomMenuListBeans)
        // Always starts from page 1 with an empty list. The lecture list is loaded only after this
        // request returns.
        loadMenuList(true)
    }


    private fun loadMenuList(isClear: Boolean) {
        if (isClear) {
            recomMenuListBeans.clear()
            listMenuCurrentPage = 1
        }
        getMenuListApi()
    }

    private fun getMenuListApi() {
        OkGo.get<String>("https://api.example/cswx-api/v3/api/kc/course/classroom/${record.id}?currentPage=$listMenuCurrentPage&pageSize=$listMenuSize&classroomType=4")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d("MyCourseActivity>>>", "getMenuListApi: ${response.body()}")
                    // The payload is a JSON array in ResultBean.object. Each element becomes one
                    // menu entry, appended to the existing list.
                    val resultBean = JSON.parseObject(response.body(), ResultBean::class.java)
                    val objectArray = JSONArray(resultBean.`object`)
                    objectArray.let {
                        for (i in 0 until it.length()) {
                            recomMenuListBeans.add(Gson().fromJson(it[i].toString(), RecomMenuListBean::class.java))
                        }
                    }
                    // The menu entry at currentMenuListPosition picks the chapters to load. That
                    // position is 0 by default, or ChangeBean.parentPosition after a switch.
                    if (recomMenuListBeans.size > 0) loadCoursesList(recomMenuListBeans[currentMenuListPosition].id)
                    recomMenuListAdapter!!.notifyDataSetChanged()
                    listMenuCurrentPage++
                }
            })
    }

    /**
     *
     *
     * 设置课程列表
     */

    private fun initCoursesList() {
        findViewById<RecyclerView>(R.id.rcv_courses_list).adapter = recomCoursesListAdapter
        recomCoursesListAdapter.setOnItemClickListener { position ->
            selectRecomCourses(position)
        }
    }

    /**
     * Keeps exactly one lecture flagged as selected and records its index. It scrolls the list to
     * that row, announces the lecture on EventBus so subscribers can follow it, and requests that
     * lecture's video.
     */
    private fun selectRecomCourses(position: Int) {
        recomCoursesListBeans.forEach {
            it.isSelect = false
        }
        recomCoursesListBeans[position].isSelect = true
        currentCoursesPosition = position
        recomCoursesListAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rcv_courses_list).scrollToPosition(position)
        //课程切换
        EventBus.getDefault().post(recomCoursesListBeans[position])
        getVideoInfo()
    }

    /**
     * 添加课程列表
     */
    private fun loadCoursesList(courseId: String) {
        // Always a full reload: lectures from the previously chosen menu entry are dropped and
        // paging restarts.
        recomCoursesListBeans.clear()
        listCoursesCurrentPage = 1
        getCourseListApi(courseId)
    }

    private fun getCourseListApi(courseId: String) {
        OkGo.get<String>("https://api.example/cswx-api/v3/api/kc/classroom/chapter/$courseId?currentPage=$listCoursesCurrentPage&pageSize=$listCoursesSize&type=video&children=true")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d("MyCourseActivity>>>", "getCourseListApi: ${response.body()}")
                    val resultBean = JSON.parseObject(response.body(), ResultBean::class.java)
                    // Each array element is a chapter whose "lectures" array is flattened into one
                    // list. For example, two chapters with 3 and 2 lectures give five rows,
                    // numbered 0 to 4.
                    val objectArray = JSONArray(resultBean.`object`)
                    objectArray.let {
                        for (i in 0 until it.length()) {
                            JsonUtils.getJsonString(objectArray[i].toString(), "lectures").let { lecture ->
                                JSONArray(lecture).let { lectureArray ->
                                    for (j in 0 until lectureArray.length()) {
                                        recomCoursesListBeans.add(Gson().fromJson(lectureArray[j].toString(), RecomCoursesListBean::class.java))
                                    }
                                }
                            }
                            // The same growing list is handed over on every chapter pass, so after
                            // the loop the adapter shows every lecture.
                            recomCoursesListAdapter.setNewData(recomCoursesListBeans)
                        }
                    }
                    if (recomCoursesListBeans.size > 0) {
                        recomCoursesListBeans[0].isSelect = true
                        findViewById<TextView>(R.id.tv_courses_sum).text = "共${recomCoursesListBeans.size}个课程"
                        listCoursesCurrentPage++
                        if (currentCoursesPosition >= recomCoursesListBeans.size) currentCoursesPosition = 0
                        // These lines add tab titles and fragments to the list and adapter that
                        // initVpCoursesParticulars created in the current initView pass. The
                        // detail tab shows the course description; the comment tab is bound to the
                        // lecture selected at load time.
                        mTitleDataList.add("详情")
                        mTitleDataList.add("评论")
                        vpCoursesAdapter!!.addFragment(UserDetailTextFragment.newInstance(record.detailsDesc), true)
                        vpCoursesAdapter!!.addFragment(CommentListFragment.newInstance(recomCoursesListBeans[currentCoursesPosition].id.toString()), false)
                        vpCoursesAdapter!!.notifyDataSetChanged()
                        // The navigator reads its count from mTitleDataList, so it must be told to
                        // refresh after titles are added, or the new tabs stay hidden.
                        magicIndicator.navigator.notifyDataSetChanged()
                        selectRecomCourses(currentCoursesPosition)
                    }
                    //获取视频详情
                    getVideoInfo()
                }
            })
    }

    /**
     * 初始界面
     */
    private fun initVpCoursesParticulars() {
        magicIndicator = findViewById(R.id.mi_cousrses_particulars)
        vpCoursesParticulars = findViewById(R.id.vp_courses_particulars)
        // A fresh title list and fragment adapter on every initView mean a reload replaces the two
        // tabs rather than adding two more.
        mTitleDataList = ArrayList()

        vpCoursesAdapter = FragmentAdapter(supportFragmentManager)
        vpCoursesParticulars!!.adapter = vpCoursesAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Zero until the lecture list loads, so no tabs show before then.
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ColorTransitionPagerTitleView(context)
                commonPagerTitleView.normalColor = Color.GRAY
                commonPagerTitleView.selectedColor = context.resources.getColor(R.color.theme)
                commonPagerTitleView.text = mTitleDataList[index]
                commonPagerTitleView.textSize = 14f
                commonPagerTitleView.setOnClickListener { vpCoursesParticulars!!.currentItem = index }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(context.resources.getColor(R.color.pass_status))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vpCoursesParticulars)
        //调整高度
        vpCoursesParticulars!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(position: Int, p1: Float, p2: Int) {
            }

            // Following the height-adjust note above, the view of the newly selected fragment is
            // handed to the pager.
            override fun onPageSelected(position: Int) {
                vpCoursesParticulars!!.setViewForPosition(position, vpCoursesAdapter!!.getItem(position).view)
            }
        })
    }

    /**
     * 初始化播放控件
     */
    fun initVideoView() {
        PlayerView()
        val simpleDateFormat = TimeUtils.getNowString()
        startTime = simpleDateFormat
    }

    /**
     * 获取视频详情
     */

    private fun getVideoInfo() {
        // Runs only when a lecture exists at the current position; otherwise it shows a toast and
        // sends no request.
        if (recomCoursesListBeans.size > currentCoursesPosition) {
            // The request is keyed by the lecture's entityId, not its id. The id is passed on with
            // the videoId and name below.
            OkGo.get<String>("https://api.example/cswx-api/v3/api/kc/curriculum/${recomCoursesListBeans[currentCoursesPosition].entityId}")
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            Log.d("MyCourseActivity>>>", "getVideoInfo: ${response!!.body()}")
                            val vidStsBean = response.body().json2Object(ResultBean::class.java)
                            // An empty object means the lecture has no video, so the player
                            // request is skipped.
                            if (vidStsBean.`object`.isNullOrEmpty()) {
                                ToastTool.show("没有视频信息")
                                return
                            }
                            //播放地址的获取
                            requestVidSts(vidStsBean.`object`.getJsonString("videoId"), recomCoursesListBeans[currentCoursesPosition].id, JsonUtils.getJsonString(vidStsBean.`object`, "name"))
                            //视频试看
                            object : CountDownTimer(recomCoursesListBeans[currentCoursesPosition].freeSeconds * 1000L, 1000) {
                                override fun onFinish() {
                                }

                                override fun onTick(p0: Long) {
                                }
                            }.start()
                        }
                    })
        } else {
            ToastTool.show("没有获取到课程")
        }
    }

    private fun initTipView() {
        findViewById<ImageView>(R.id.back_icon).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.TipViewBuy).setOnClickListener {
            // The purchase button on the preview-ended tip runs the same purchase check as
            // courses_buy, for the current course id.
            CheckBuyHelper.checkBuy(this, record.id, LoginType.VEDIO)
        }
    }

    /**
     * 购买
     */
    private fun buyCourse() {
        CheckBuyHelper.checkBuy(this, record.id, LoginType.VEDIO)
    }

    /**
     * Called with player progress, per the note below. The progress is compared directly with the
     * current lecture's freeSeconds. With freeSeconds 120, any position of 120 or more shows both
     * tip overlays and stops playback; below that, the overlays are hidden. Before lectures load,
     * the overlays stay hidden.
     */
    override fun onPlayerListenter(playerPosition: Int) {
        super.onPlayerListenter(playerPosition)
        //视频播放进度每一秒执行
        this.playerPosition = playerPosition
        if (recomCoursesListBeans.size > 0 && playerPosition >= recomCoursesListBeans[currentCoursesPosition].freeSeconds) {
            findViewById<FrameLayout>(R.id.TipView).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.tip_views).visibility = View.VISIBLE
            mAliyunVodPlayerView!!.onStop()
        } else {
            findViewById<FrameLayout>(R.id.TipView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.tip_views).visibility = View.GONE
        }
    }

    /**
     *
     *      获取课程列表
     */
    private fun getPushClassListApi(id: String) {
        //进入新的界面立即拉取课程目录并使用默认配置
        val map: HashMap<String, String> = HashMap<String, String>()
        map["courseId"] = id
        map["tagList"] = "true"
        // The course id and tagList flag go as query parameters. The parsed bean is also stored in
        // ConstantPlayParameter.tagCodeBean for other screens to read.
        OkGo.get<String>("https://api.example/cswx-api/v3/api/kc/course-package/1").params(map).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val json = response.body()
                val bean = Gson().fromJson<TagCodeBean>(json, TagCodeBean::class.java)
                ConstantPlayParameter.tagCodeBean = bean
                // Rebuilt from scratch on each response, so reloading the course does not
                // duplicate groups.
                dialogData.clear()
                if (null != bean.`object`) {
                    for (i in bean.`object`!!.tagCodes!!) {
                        val fatherBean: FatherMealBean = FatherMealBean()
                        // A tag with a null parentId becomes a top-level group in the dialog data.
                        if (i.parentId == null) {
                            fatherBean.tagcodebean = i
                            dialogData.add(fatherBean)
                        }
                    }
                    // The second pass attaches each tag whose parentId equals a group's id. For
                    // example, tags 1 (no parent), 2 (parent 1) and 3 (parent 1) give one group 1
                    // holding 2 and 3. A tag whose parent is itself a child is attached to
                    // nothing.
                    for (i in 0..(dialogData.size - 1)) {
                        val fatherBean: FatherMealBean = dialogData.get(i)
                        for (j in bean.`object`!!.tagCodes!!) {
                            if (fatherBean.tagcodebean.id == j.parentId) {
                                fatherBean.childBean.add(j)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Two-level tag tree, top-level groups with their direct children, filled by
     * getPushClassListApi.
     */
    val dialogData: ArrayList<FatherMealBean> = arrayListOf()
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun check(bus: ChangeBean) {
        // A sticky ChangeBean can be delivered during registration, before or after the Record.
        // The guards store only the positions until record and the tab list exist. Later events
        // rebuild the screen at the new menu and lecture positions.
        if (::record.isInitialized) record.showName = bus.showName
        currentMenuListPosition = bus.parentPosition
        currentCoursesPosition = bus.vediopos
        if (::mTitleDataList.isInitialized) initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reciver(bus: TagCodeBean.ObjectBean.CourseBean) {
        // Switches to another course in place on the current Record. Both positions reset to the
        // start, and initView reloads every list for the new id.
        record.id = bus.id!!
        record.showName = bus.showName!!
        currentMenuListPosition = 0
        currentCoursesPosition = 0
        findViewById<TextView>(R.id.tv_courses_name).setText(record.showName)
        initView()
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun check(pushBean: Record) {
        // Receives the course to play. Arriving sticky at registration, it sets record and resets
        // both positions before initView first reads them.
        currentMenuListPosition = 0
        currentCoursesPosition = 0
        record = pushBean
        findViewById<TextView>(R.id.tv_courses_name).text = record.showName
    }
}
