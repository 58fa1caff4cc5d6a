/*
 * Shows the packages for one examination in a paged, pull-to-refresh list, with a second list of
 * recommended video courses and a floating advert button. initialize wires both lists and starts
 * both network chains. The package chain is listApi, then formatData, which appends to
 * mClassFicationAdapter; onRefresh and onLoadMore change pageIndex before calling listApi again.
 * The course chain is getStudentIdeaIds, then getExcellentChoiceListApi for each mapping id, then
 * processNetWorkData. processNetWorkData adds each ChildBean to mAdapter and starts further
 * requests that fill fields of that same bean later, with no fixed order among the responses.
 */
package com.zalberia.doorknowquestionbank.ui.classification

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.classification.ClassificationListBean
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.Foo
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.classification.adapter.ClassificationListAdapter
import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog
import com.zalberia.doorknowquestionbank.ui.constantview.ZoomImageView
import com.zalberia.doorknowquestionbank.ui.constantview.helper.AdvertBitmapUrl
import com.zalberia.doorknowquestionbank.ui.constantview.util.AnimatorUtil
import com.zalberia.doorknowquestionbank.ui.home.HomeCourseDetailActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.CourseDetailActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ExcellentChoiceItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChildBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MapTestBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.Record
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class ClassificationListActivity : BaseBackActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Set by onLoadMore and cleared by closeRefresh, so finishLoadMore is called only while a
     * load-more gesture is waiting for its response.
     */
    private var showLoadMore = false
    /**
     * Set by onRefresh and cleared by closeRefresh, so finishRefresh is called only for a
     * pull-to-refresh that is still pending.
     */
    private var showRefreshing = false
    private lateinit var addTeacherDialog: AddTeacherDialog
    private lateinit var zoomImageView: ZoomImageView


    private val mClassFicationAdapter by lazy {
        ClassificationListAdapter(this, mutableListOf())
    }
    /**
     * One-based page number sent as pageNo; onRefresh resets it to 1 and each onLoadMore adds one.
     */
    private var pageIndex = 1
    private val pageSize = 999

    /**
     * Read lazily from the extra that start puts in. It is sent to the package list, the advert QR
     * code lookup and the recommendation mapping.
     */
    private val examinationId by lazy {
        intent.getStringExtra("EXAMINATION_ID")
    }

    /**
     * Falls back to a fixed title when the launching intent carries no TITLE extra, for example
     * when the activity is opened without going through start.
     */
    override fun initTitle(): String {
        return if (intent.getStringExtra("TITLE") == null) {
            "才士题库"
        } else {
            intent.getStringExtra("TITLE")!!
        }
    }

    override fun initLayout(): Int {
        return R.layout.classification_list_activity
    }

    override fun initialize() {
        addTeacherDialog = AddTeacherDialog(this, null)
        addTeacherDialog = AddTeacherDialog(this, null)
        zoomImageView = findViewById(R.id.action_btn)
        // Starts the advert button's animation and loads the advert icon into it; the dialog gets
        // its background from the same singleton.
        AnimatorUtil.newInstance().initShotAnim(zoomImageView)
        addTeacherDialog.setBackGround(AdvertBitmapUrl.getSingleton().getAdvertDialogUrl())
        Glide.with(this).load(AdvertBitmapUrl.getSingleton().getAdvertIconUrl()).into(
            zoomImageView
        )

        //设置标题
        if (intent.getStringExtra("TITLE") == null) {
            // Repeats the fallback title on the layout's own title view, which initTitle does not
            // cover.
            findViewById<TextView>(R.id.tv_title).text = "才士题库"
        }


        findViewById<SmartRefreshLayout>(R.id.srl_classification).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_classification).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.study_recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.study_recycle).adapter = mClassFicationAdapter

        // it is the adapter position; the package id at that position opens the course detail
        // screen.
        mClassFicationAdapter.setOnItemClickListener {
            HomeCourseDetailActivity.start(this, mClassFicationAdapter.getItem(it).id)
        }


        //设置广告
        addTeacherDialog.setZoomImageView(zoomImageView)
        // Fetches the QR code once at startup. Each tap fetches it again before showing the
        // dialog, so the dialog is requested with the current examinationId each time.
        addTeacherDialog.getQrCodeById(examinationId)
        zoomImageView.setOnClickListener {
            addTeacherDialog.getQrCodeById(examinationId)
            addTeacherDialog.show()
        }


        // 初始化推荐课程
        recommendedCoursesBeans = ArrayList()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The package list and the recommendation chain are started together and fill separate
        // RecyclerViews, so neither waits for the other.
        listApi()
        getStudentIdeaIds()
        onclickRecycle()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Goes back to the first page and empties the adapter first; otherwise formatData would
        // append page 1 after the rows already shown.
        pageIndex = 1
        mClassFicationAdapter.clear()
        mClassFicationAdapter.notifyDataSetChanged()
        showRefreshing = true
        listApi()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page before the request; formatData appends its rows to the rows
        // already shown.
        pageIndex++
        showLoadMore = true
        listApi()
    }


    /**
     * Called from both outcomes of listApi. Checking each flag means that a first load with no
     * gesture in progress finishes nothing.
     */
    private fun closeRefresh() {
        if (showRefreshing) {
            findViewById<SmartRefreshLayout>(R.id.srl_classification).finishRefresh()
            showRefreshing = false
        }
        if (showLoadMore) {
            findViewById<SmartRefreshLayout>(R.id.srl_classification).finishLoadMore()
            showLoadMore = false
        }
    }


    companion object {
        /**
         * Puts in the two extras that examinationId and initTitle read; both keys must stay in
         * step with those readers.
         */
        fun start(context: Context, examinationId: String, title: String) {
            context.startActivity(Intent(context, ClassificationListActivity::class.java).apply {
                putExtra("EXAMINATION_ID", examinationId)
                putExtra("TITLE", title)
            })
        }
    }


    /**------------------------------------------------------------------------------
     * -----------------------------------推荐课程部分----------------------------------
     * ------------------------------------------------------------------------------
     */


    private lateinit var recommendedCoursesBeans: ArrayList<Record>
    private var coursePage = 1
    private val mAdapter: ExcellentChoiceItemAdapter by lazy {
        ExcellentChoiceItemAdapter(this, mutableListOf())
    }
    private val TAG = "asdasd"


    private fun onclickRecycle() {

        // Every tap on an item row opens the push detail at index 0. The tapped ChildBean is
        // posted as a sticky EventBus event, so the new activity still receives it when it
        // registers after the post.
        mAdapter.setOnItemClickListener {
            CourseDetailActivity.startPush(
                this,
                0,
                false
            )
            val childObj = mAdapter.getData()[it]
            EventBus.getDefault().postSticky(childObj)
        }

        mAdapter.setOnChildClickListener { view, position ->
            when (view.id) {
                // The three image ids map to indices 0, 1 and 2, the same slots that
                // processNetWorkData fills as img_one, img_two and img_three for the bean's first
                // three lectures.
                R.id.home_push_item_one_img_one, R.id.img -> {
                    //展示推荐的三个视频
                    //部分跳转
                    CourseDetailActivity.startPush(
                        this,
                        0,
                        false
                    )
                    val childObj = mAdapter.getData()[position]
                    EventBus.getDefault().postSticky(childObj)
                }
                R.id.home_push_item_one_img_two -> {
                    CourseDetailActivity.startPush(
                        this,
                        1,
                        false
                    )
                    val childObj = mAdapter.getData()[position]
                    EventBus.getDefault().postSticky(childObj)
                }
                R.id.home_push_item_one_img_three -> {
                    CourseDetailActivity.startPush(
                        this,
                        2,
                        false
                    )
                    val childObj = mAdapter.getData()[position]
                    EventBus.getDefault().postSticky(childObj)
                }
                // The details and choose buttons both open the choose screen at index 0 with the
                // same sticky bean.
                R.id.xiangqing -> {
                    //简介
                    CourseDetailActivity.startChoose(
                        this,
                        0,
                        false
                    )
                    val childObj = mAdapter.getData()[position]
                    EventBus.getDefault().postSticky(childObj)
                }
                R.id.chos -> {
                    CourseDetailActivity.startChoose(
                        this,
                        0,
                        false
                    )
                    val childObj = mAdapter.getData()[position]
                    EventBus.getDefault().postSticky(childObj)
                }
                // Uses id_list, which processNetWorkData fills from defaultCourseId, as the course
                // to check for purchase.
                R.id.checkBuy -> {
                    CheckBuyHelper.checkBuy(
                        this,
                        (mAdapter.getData()[position]).id_list,
                        LoginType.VEDIO
                    )
                }
                else -> {}
            }
        }
    }

    private fun listApi() {
        // The request body holds an empty keyword, the current pageNo and a pageSize of 999, so
        // one page can carry up to 999 packages.
        val jsonObject = JSONObject()
        jsonObject.put("examinationId", examinationId)
        jsonObject.put("keyword", "")
        jsonObject.put("pageNo", pageIndex)
        jsonObject.put("pageSize", pageSize)
        OkGo.post<String>("https://api.example/question/v1/setmeal/setmeal/list")
            .headers("x-authorize-token", SpTool.getToken())
            .upJson(jsonObject).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {

                    // When the response returns a new token, it is saved and the same request is
                    // sent again at once. This return skips closeRefresh, so the spinner stays
                    // until the retried request finishes.
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        listApi()
                        return
                    }

                    closeRefresh()
                    // verifyJson is inherited from the base class; when it rejects the body, the
                    // spinner has already been closed and the list is left as it was.
                    if (!verifyJson(response.body())) {
                        return
                    }
                    // data is read as a string and parsed as a JSON array in formatData.
                    val string = JSONObject(response.body()).getString("data")
                    formatData(string)
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    closeRefresh()
                    // The response message goes to the base class's showError after the spinner is
                    // closed.
                    showError(response?.message().toString())
                }
            })
    }

    private fun formatData(json: String) {
        // Each key is read with getString, so a package missing any of them throws JSONException
        // before LoadMore, and nothing from that page is added.
        val jsonArray = JSONArray(json)
        val length = jsonArray.length()
        val list = mutableListOf<ClassificationListBean>()
        for (i in 0..length - 1) {
            val jsonObject = jsonArray.getJSONObject(i)
            val bean = ClassificationListBean()
            val id = jsonObject.getString("id")
            bean.id = id
            val buyNumber = jsonObject.getString("buyNumber")
            bean.buyNumber = buyNumber
            val categoryNumber = jsonObject.getString("categoryNumber")
            bean.categoryNumber = categoryNumber
            val summary = jsonObject.getString("summary")
            bean.summary = summary
            val name = jsonObject.getString("name")
            bean.name = name
            val tagList = jsonObject.getJSONArray("tagList")
            // For an empty tagList this is -1, and the range 0..-1 is empty, so a package with no
            // tags gets an empty tag list.
            val length1 = tagList.length() - 1
            for (j in 0..length1) {
                bean.tagList.add(tagList.getString(j))
            }
            list.add(bean)
        }
        // Appends this page's rows through the adapter's LoadMore; clearing happens only in
        // onRefresh.
        mClassFicationAdapter.LoadMore(list)
    }


    //获取推荐id
    private fun getStudentIdeaIds() {
        // Maps this examination to the ids used by the course service; one course request is sent
        // for each mapped entry.
        OkGo.get<String>("https://api.example/question_v3/v3/question/cq/mappingExamination/selectExaminationMappingId")
            .params("tkExaminationId", examinationId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>) {
                    val mapTest = Gson().fromJson<MapTestBean>(
                        response.body(),
                        MapTestBean::class.java
                    )

                    // With no mapped ids, the recommended courses heading is hidden and no course
                    // request is sent, so the second list stays empty.
                    if (mapTest.data == null || mapTest.data.isEmpty()) {
                        //没有推荐课程
                        findViewById<TextView>(R.id.course_title)
                            .visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.course_title)
                            .visibility = View.VISIBLE
                        // Each mapping entry starts its own request, and its beans are appended in
                        // whatever order the responses arrive.
                        for (data in mapTest.data) {
                            getExcellentChoiceListApi(data.examIdWx)
                        }
                    }
                }

                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    // Forces a non-null exception message for showError.
                    showError(response.exception.message!!)
                }
            })
    }

    //下载推荐列表
    private fun getExcellentChoiceListApi(studentIdeaId: String) {
        val jsonObject = JSONObject()
        // Always asks for the first page of at most 20 packages per mapping id; no later page is
        // requested.
        jsonObject.put("currentPage", 1)
        jsonObject.put("pageSize", "20")
        jsonObject.put("studentIdeaId", studentIdeaId)
        Log.d(TAG, "getExcellentChoiceListApi: $jsonObject")
        OkGo.post<String>("https://api.example/cswx-api/v3/api/kc/app/course/package-list")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // verifyJson2 is inherited; when it rejects the body, nothing is added for
                    // this mapping id.
                    if (!verifyJson2(response.body())) {
                        return
                    }
                    val string = response.body()
                    Log.d(TAG, "onSuccess: $string")
                    val jsonObject1 = JSONObject(response.body())
                    // The object field holds a JSON object whose records array processNetWorkData
                    // walks.
                    val objJson = jsonObject1.getString("object")
                    processNetWorkData(objJson)
                }
            })
    }


    private fun processNetWorkData(json: String) {
        val moreList = mutableListOf<ChildBean>()
        val jsonObject = JSONObject(json)
        val objectStr = jsonObject.getString("records")
        val jsonArray = JSONArray(objectStr)
        val length = jsonArray.length()
        // Any exception in the loop is caught by runCatching. Beans added before the failing
        // record stay in mAdapter, and the rest of the records are skipped.
        runCatching {
            val index = length - 1
            for (i in 0..index) {
                //首先获取实体，添加到集合中
                val bean = ChildBean()
                val jsonObject = jsonArray.getJSONObject(i)
                val id1 = jsonObject.getString("id")
                bean.id = id1
                val id_list = jsonObject.getString("defaultCourseId")
                bean.id_list = id_list
                val sort = jsonObject.getString("sort")
                bean.sort = sort
                val priceLow = jsonObject.getString("priceLow")
                bean.priceLow = priceLow
                val priceUp = jsonObject.getString("priceUp")
                bean.priceUp = priceUp
                val title_class = jsonObject.getString("name")
                bean.title_class = title_class
                // recommendedLecture and recommendedLectureArray are read as parallel arrays by
                // the same index j. A lecture with no matching entry in the second array throws,
                // and runCatching stops the loop there.
                val recommendedLecture = JSONArray(jsonObject.getString("recommendedLecture"))
                val recommendedLectureLen = recommendedLecture.length() - 1
                val entityId_list = JSONArray(jsonObject.getString("recommendedLectureArray"))

                for (j in 0..recommendedLectureLen) {
                    val childItem = recommendedLecture.getJSONObject(j)
                    val entity = JSONObject(childItem.getString("entity"))
                    val videoId = entity.getString("videoId")
                    bean.VedioId.add(videoId)
                    bean.VedioNameList.add(childItem.getString("name"))
                    bean.IsFree.add(entity.getBoolean("isFree"))
                    bean.coverUrl.add(entity.getString("coverUrl"))
                    val entityIdItem = entityId_list.getJSONObject(j)
                    bean.courseId.add(entityIdItem.getString("courseId"))
                    bean.ChapterId.add(entityIdItem.getString("chapterId"))
                    bean.LectureId.add(childItem.getString("id"))
                    // Both lists get a 0 at index j before formatVideoDetail runs, so its later
                    // set(i, ...) replaces a slot that already exists. With three lectures, each
                    // list holds [0, 0, 0] until the responses arrive.
                    bean.WatchTimes.add(0)
                    bean.FreeWatchTime.add(0)

                    val entityId = childItem.getString("entityId")
                    val url = "https://api.example/cswx-api/v3/api/kc/curriculum/" + entityId

                    // Passes j, so the asynchronous results land in the slot of this lecture.
                    formatVideoDetail(bean, url, j, childItem.getString("id"))

                    // Only the first three lectures get a cover and duration slot on the bean. Any
                    // lecture past index 2 still adds its ids, names and cover to the lists but
                    // fills no slot.
                    if (j == 1) {
                        val coverUrl = entity.getString("coverUrl")
                        bean.img_two = coverUrl
                        val duration = entity.getInt("duration")
                        // The duration is formatted by Foo.change2 before it is stored as
                        // play_time_two.
                        val s = Foo.change2(duration)
                        bean.play_time_two = s
                    }
                    if (j == 0) {
                        val coverUrl = entity.getString("coverUrl")
                        bean.img_one = coverUrl

                        val duration = entity.getInt("duration")
                        val s = Foo.change2(duration)
                        bean.play_time_one = s
                    }
                    if (j == 2) {
                        val coverUrl = entity.getString("coverUrl")
                        bean.img_three = coverUrl

                        val duration = entity.getInt("duration")
                        val s = Foo.change2(duration)
                        bean.play_time_three = s
                    }
                }

                moreList.add(bean)
                // Added as soon as it is built, so the row is shown before getPushClassDetail
                // fills the count, details and icon.
                mAdapter.addItem(bean)
                //获取推荐课程
                val childBean = moreList[i]
                getPushClassDetail(childBean)
            }

        }
    }


    private fun getPushClassDetail(childBean: ChildBean) {
        // Asks for the detail of the bean's default course; the bean reference is captured so the
        // response updates that same row.
        OkGo.get<String>("https://api.example/cswx-api/v3/api/kc/course/detail/" + childBean.id_list)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val body = response!!.body()
                    val jsonObject1 = JSONObject(body)
                    val objectStr = jsonObject1.getString("object")
                    // The object field is passed on as a string and parsed in addDataClassDetail.
                    addDataClassDetail(objectStr, childBean)
                }
            })
    }


    private fun formatVideoDetail(
        item: ChildBean,
        url: String,
        i: Int,
        lectureId: String
    ) {
        // The curriculum response gives the watch time for slot i. When watchTime is absent, opt
        // returns null and the slot keeps 0.
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val body = response.body()
                val jsonObject1 = JSONObject(body)
                val objectStr = jsonObject1.getString("object")
                Log.d("a-a-aa-a", objectStr)
                val obj = JSONObject(objectStr)
                val opt = obj.opt("watchTime")
                // set replaces the 0 put in by processNetWorkData; the adapter is not notified
                // here.
                item.WatchTimes.set(i, if (opt != null) obj.optInt("watchTime") else 0)
            }
        })

        val url2 = "https://api.example/cswx-api/v3/api/kc/lecture/detail/" + lectureId
        // The lecture detail gives the free preview length in seconds for slot i, and 0 when the
        // key is absent.
        OkGo.get<String>(url2).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String?>) {
                val jsonObject = JSONObject(response.body())
                val obj = jsonObject.getString("object")
                Log.d("a-a--a", obj)
                val obObj = JSONObject(obj)
                val opt = obObj.opt("freeSeconds")
                item.FreeWatchTime.set(i, if (opt != null) obObj.optInt("freeSeconds") else 0)
            }
        })
    }


    private fun addDataClassDetail(
        objectStr: String,
        item: ChildBean
    ) {
        // Any missing key or bad JSON is swallowed. Fields are assigned in order, so an error
        // after soldCount leaves people_number set, img_zero unset and the adapter not refreshed.
        try {
            val jsonObject = JSONObject(objectStr)
            val soldCount = jsonObject.getString("soldCount")
            item.people_number = soldCount
            val detailsDesc = jsonObject.getString("detailsDesc")
            item.bottom_detail = detailsDesc
            val introduction = jsonObject.getString("introduction")
            item.introduction = introduction
            val soldInstructions = jsonObject.getString("soldInstructions")
            item.soldInstructions = soldInstructions

            // Uses the icon as it is when HeaderToP.judgeHeader accepts it, and otherwise puts
            // IMG_HOST in front of it. With no icon key, img_zero is IMG_HOST alone.
            val opt = jsonObject.opt("icon")
            val url = if (opt != null) {
                val icon = jsonObject.getString("icon")
                if (HeaderToP.judgeHeader(icon)) {
                    jsonObject.getString("icon")
                } else {
                    HttpConstant.IMG_HOST + jsonObject.getString("icon")
                }
            } else {
                HttpConstant.IMG_HOST
            }

            item.img_zero = url!!
            // Redraws the whole list, because this bean's position is not tracked here and the
            // other course responses may still be arriving.
            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }
}
