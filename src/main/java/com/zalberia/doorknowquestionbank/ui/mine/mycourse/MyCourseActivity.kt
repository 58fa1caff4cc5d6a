/*
 * Shows the user's courses in a list and routes each row's buttons to study, Q&A, group chat and
 * report screens. initialize sets up the adapter and click handlers, then fires two independent
 * GET requests. The first is the course list, which processData turns into StudyBean rows with day
 * counts; the second is the top category tree, kept in mBrushChooseBean. When the activity is
 * opened with state 1, the back button does not close it but starts a chain of requests. The chain
 * maps the passed id to an exam, finds the matching category, takes its first child, posts it as
 * the selected category, then opens MainActivity and finishes.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.brush.bean.BrushChooseBean
import com.zalberia.doorknowquestionbank.ui.brush.bean.BrushHaveNextBean
import com.zalberia.doorknowquestionbank.ui.classification.ClassificationListActivity
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.MyCourseItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.IsBuyBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.StudyBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.GroupListNewBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MapTestBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MyCourseListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.Time
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.AnswerActivity
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.course_item_layout.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Both refresh and load-more reload the whole list; there is no paging, so every call replaces the
 * rows.
 */
class MyCourseActivity : BaseCompatActivity(),OnRefreshListener,OnLoadMoreListener {

    /**
     * Set only when the response to industryApi arrives; until then it is uninitialized, which
     * mapExamIdTkApi checks before reading it.
     */
    private lateinit var mBrushChooseBean: BrushChooseBean
    private val mAdapter: MyCourseItemAdapter by lazy { MyCourseItemAdapter(this, ArrayList()) }
    /**
     * A value of 1 makes the back button run the category-selection chain; it is -1 when the extra
     * is absent, as with the one-argument start.
     */
    private val mIntentState:Int by lazy { intent.getIntExtra("INTENT_STATE",-1) }
    /**
     * Null when the activity is started through the one-argument start; the back handler then
     * passes an empty string.
     */
    private val mStudentIdeaId:String? by lazy { intent.getStringExtra("STUDENT_IDEA") }
    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCourseActivity::class.java))
        }
        /**
         * Passing currentStatus 1 makes the back button select a category instead of simply going
         * back.
         */
        fun start(context: Context,currentStatus:Int,studentIdeaId:String) {
            val intent = Intent(context, MyCourseActivity::class.java)
            intent.putExtra("INTENT_STATE",currentStatus)
            // The concatenation stores the id as a String extra, which getStringExtra reads back.
            intent.putExtra("STUDENT_IDEA",studentIdeaId+"")
            context.startActivity(intent)
        }
    }
    override fun initLayout(): Int = R.layout.course_item_layout

    override fun initialize() {
        study_recycle.layoutManager = LinearLayoutManager(this)
        study_recycle.adapter = mAdapter
        initClick()
        // The list request and the category request run in parallel, and their responses may
        // arrive in either order.
        getMyCourseListApi()
        childOnclick()
        industryApi()
    }

    /**
     * Sends the saved token and a fixed version header; only success is handled, so a failed
     * request leaves the screen unchanged.
     */
    private fun getMyCourseListApi() {
        val url = "https://gateway.example/cswx-api/v3/api/cu/assets/course/list"
        OkGo.get<String>(url)
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    Log.d(TAG, "onSuccess: ${response.body()}")
                    processData(response.body())
                }
            })
    }

    /**
     * Converts the course-list JSON into adapter rows, or handles an empty or expired result.
     */
    private fun processData(netWorkData: String) {
        val networkDataBean =
            Gson().fromJson(
                netWorkData,
                MyCourseListBean::class.java
            )
        // A null or empty object covers both an expired token and a user with no courses; this
        // branch returns before finishRefresh and before the adapter is touched, so earlier rows
        // stay on screen.
        if (networkDataBean.`object` == null || networkDataBean.`object`.isEmpty()) {
            // 10402: the login token has expired
            if(networkDataBean.code == 10402){
                ToastTool.showLong("身份验证信息已过期，请重新登录")
                // The 2000 ms delay keeps the toast visible before LoginActivity opens.
                Handler().postDelayed(Runnable {
                    LoginActivity.start(
                        this
                    )
                }, 2000)
            }else{
                no_course.visibility = View.VISIBLE
            }
            return
        }
        SmartRefresh.finishRefresh()
        val bookList: MutableList<StudyBean> = ArrayList()
        networkDataBean.run {
            // bookList is filled in the same order as the loop, so bookList[i] is always the bean
            // just added.
            for (i in 0..`object`.size - 1) {
                val networkCourse = `object`.get(i)
                val course = networkCourse.course
                val studyBean = StudyBean()
                studyBean.courseid = course.id
                var img = course.icon
                // Icons that HeaderToP already accepts are kept as they are; all other icons get
                // IMG_HOST prepended.
                if (!HeaderToP.judgeHeader(course.icon)) {
                    img = HttpConstant.IMG_HOST + img
                }
                studyBean.study_Img = img
                studyBean.study_title = course.showName
                studyBean.detailsDesc = course.detailsDesc

                studyBean.price = course.price.toString()
                studyBean.isFree = course.isFree
                // Any exception while reading introduction is swallowed, so the field keeps its
                // default.
                try {
                    studyBean.introduction = course.introduction
                }catch (e:Exception){

                }

                studyBean.buyTime = networkCourse.startTime
                studyBean.endTime = networkCourse.endTime
                // For example, a price of 99 gives "99" followed by a fixed currency and buy
                // label.
                studyBean.button_text = studyBean.price + "元" + " 购买课程"
                studyBean.status = networkCourse.status
                // Only the status "effective" counts as bought; any other status sends the study
                // button to the purchase check.
                studyBean.isBuy = studyBean.status == "effective"
                bookList.add(studyBean)
                timeCalculation(bookList[i])
            }
        }

        // Clearing first means rows from an earlier load are dropped rather than kept alongside
        // the new ones.
        mAdapter.clear()
        mAdapter.setNewData(bookList)
        if(mAdapter.data.size== 0){
            no_course.visibility = View.VISIBLE
        }else{
            no_course.visibility = View.GONE
        }
    }

    private fun childOnclick() {
        // i is the position of the clicked row, used to index mAdapter.data.
        mAdapter.setOnChildClickListener { view, i ->
            when (view.id) {
                R.id.file_down->{
                    getGroupList(mAdapter.data[i].courseid)
                }
                R.id.dayi->{
                    AnswerActivity.start(this, "course", mAdapter.data[i].courseid,true,mAdapter.data[i].courseid)
                }
                R.id.go_study->{
                    if (mAdapter.getItem(i).isBuy){
                        // The sticky post comes before the start so that the next screen can still
                        // receive the bean when it registers.
                        EventBus.getDefault ().postSticky(mAdapter.getItem(i))
                        StudyMenuActivity.start(this, mAdapter.data[i].study_title, mAdapter.data[i].courseid)
                    }else{
                        CheckBuyHelper.checkBuy(this, mAdapter.data[i].courseid, LoginType.VEDIO)
                    }
                }
                R.id.data_baogao->{
                    EventBus.getDefault ().postSticky(mAdapter.data[i])
                    DataReportActivity.start(this, mAdapter.data[i].courseid)
                }
            }

        }
    }

    /**
     * Looks up the chat group for this course and user. ClassifyListActivity opens in both cases;
     * the group id is empty when the code isn't 0 or the object is missing.
     */
    private fun getGroupList(id: String) {
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/chat/group/list/" + id + "/" + SpTool.getUserId())
            .headers("x-authorize-token", SpTool.getToken())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d(TAG,"getGroupList:  $id")
                    Log.d(TAG, "onSuccess------: ${response.body()}")
                    val groupListNewBean =
                        Gson().fromJson(response.body(), GroupListNewBean::class.java)
                    if (groupListNewBean.code == 0 && groupListNewBean.`object` != null) {
                        ClassifyListActivity.start(this@MyCourseActivity, groupListNewBean.`object`.id, id)
                    } else {
                        ClassifyListActivity.start(this@MyCourseActivity, "", id)
                    }
                }

                // Errors are only logged, and no screen opens.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    Log.d(TAG, "onError: ${response?.body()}")
                }
            })
    }

    /**
     * Fills the two day-count strings and appends one entry with the remaining days to the shared
     * ConstantPlayParameter.IsBuyCourse list on every call.
     */
    private fun timeCalculation(studyBean: StudyBean) {
        // One is added to the difference, so a difference of 0 shows as "1".
        studyBean.study_day_left =
                    (Time.dayDiff(TimeUtils.getNowString(), studyBean.buyTime) + 1).toString() + ""
        // A negative difference is stored as the text "false"; for example, -3 gives "false" and
        // 12 gives "12".
        studyBean.study_day_right =  if(Time.dayDiff(studyBean.endTime, TimeUtils.getNowString())<0){
                                        "false"
                                    }else{
                                        Time.dayDiff(studyBean.endTime, TimeUtils.getNowString()).toString()
                                    }
        Log.d(TAG, "timeCalculation: ${studyBean.study_day_right}")
        val isBuyBean = IsBuyBean()
        isBuyBean.courseId = studyBean.courseid
        // "false" becomes 0 surplus days; any other value is parsed back, so "12" becomes 12.
        isBuyBean.surplusDay = if (studyBean.study_day_right != "false") Integer.parseInt(studyBean.study_day_right) else 0
        ConstantPlayParameter.IsBuyCourse.add(isBuyBean)
        // This runs once per course while the adapter still holds the rows from before setNewData.
        mAdapter.notifyDataSetChanged()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getMyCourseListApi()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getMyCourseListApi()
    }


    /**
     * Fetches the top category tree; only the back-button chain in mapExamIdTkApi reads the
     * result.
     */
    private fun industryApi() {
        val url = "https://gateway.example/order/v1/top/category"
        OkGo.get<String>(url)
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    mBrushChooseBean = Gson().fromJson(
                        response.body(),
                        BrushChooseBean::class.java
                    )
                }
            })
    }
    /**
     * Step one of the chain. It returns silently if the category tree hasn't arrived or the
     * mapping has no data; each category item whose tkProductExaminationId equals the first
     * mapping's examIdTk starts its own nextExaminationApi call.
     */
    private fun mapExamIdTkApi(wxExaminationId: String) {
        val url = "https://gateway.example/question_v3/v3/question/cq/mappingExamination/selectExaminationMappingId"
        OkGo.get<String>(url)
            .params("wxExaminationId",wxExaminationId)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    val gson = Gson()
                    val mapTestBean = gson.fromJson(response.body(), MapTestBean::class.java)
                    if (!::mBrushChooseBean.isInitialized || mapTestBean.data.isNullOrEmpty()) return
                    for (i in mBrushChooseBean.data){
                        for (k in i.list){
                            if(mapTestBean.data[0].examIdTk == k.tkProductExaminationId){
                                nextExaminationApi(k.id)
                            }
                        }
                    }
                }
            })
    }
    /**
     * Step two: takes the id of the first child category in the response and passes it on.
     */
    private fun nextExaminationApi(id: String) {
        val url = String.format("https://gateway.example/order/v1/children/category/%s", id)
        OkGo.get<String>(url)
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    val gson = Gson()
                    val brushHaveNextBean = gson.fromJson(response.body(), BrushHaveNextBean::class.java)
                    multipleSubjectSelectionApi(brushHaveNextBean.data.list[0].id)
                }
            })
    }
    /**
     * Step three: posts a body of the form {"list":[id]} to select that category.
     */
    private fun multipleSubjectSelectionApi(id: String) {
        val url = "https://gateway.example/order/v1/select/category"
        val array = JSONArray()
        array.put(id+"")
        val jsonObject = JSONObject()
        jsonObject.put("list",array)

        OkGo.post<String>(url)
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    // Broadcasts RefreshBrushBus, records that a default category is set, opens
                    // MainActivity, copies the "exama" value into "exam" (empty string by
                    // default), and then closes this screen.
                    val refreshBrushBus = RefreshBrushBus()
                    EventBus.getDefault().post(refreshBrushBus)
                    SpTool.saveDefaultCategoryStatus(true)
                    MainActivity.start(this@MyCourseActivity)
                    ToolData.getInstance().put(applicationContext,"exam",ToolData.getInstance().get(applicationContext,"exama",""))
                    finish()
                }
            })
    }

    private fun initClick() {
        // Opens the category listing for the saved examination id.
        buy_course.setOnClickListener {
            ClassificationListActivity.start(
                this,
                SpTool.getExaminationId(),
                "hello"
            )
        }
        tv_title.setText("我的课程")
        iv_back.setOnClickListener {
            // State 1 replaces the normal back action with the three-step selection chain; the
            // screen then closes only after the final request succeeds.
            if(mIntentState == 1){
                mapExamIdTkApi(mStudentIdeaId?:"")
            }else{
                onBackPressed()
            }
        }

    }
}
