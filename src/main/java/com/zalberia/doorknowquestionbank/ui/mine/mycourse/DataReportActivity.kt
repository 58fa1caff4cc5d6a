/*
 * Shows one course's learning statistics in four sections: video, live, question bank and
 * homework. At start it registers with EventBus, binds one staggered-grid RecyclerView to its own
 * ReportAdapter per section, then sends four GET requests, one per category, each carrying the
 * stored token. Each successful response goes by its category string to a handler that unhides
 * that section, parses the JSON "object" field into a Reportmodel and appends one ReportBean per
 * metric. A sticky StudyBean event fills the header with the course name and remaining days, and
 * onDestroy undoes the EventBus registration.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.ui.mine.adapter.ReportBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ReportAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.StudyBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.Reportmodel
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class DataReportActivity : BaseCompatActivity() {

    /**
     * Read lazily from the extra that start() puts in. If the Activity is opened without it, the
     * value is null and the request path ends in the text "null".
     */
    private val courseId by lazy {
        intent.getStringExtra("courseId")
    }

    /**
     * Each category string is used twice: as a path segment in the request URL and as the key that
     * onSuccess compares to pick a handler.
     */
    val video = "video"
    val live = "live"
    val question = "question"
    private val homework = "homework"

    private val videoCode = 123456
    private val liveCode = 1234567
    private val questionCode = 12345678
    private val homeworkCode = 123456789

    /**
     * The four sections each get their own adapter, and each starts with an empty list. A grid
     * stays empty until its request succeeds and its handler calls addItem.
     */
    private val courseAdapter by lazy {
        ReportAdapter(this, ArrayList())
    }

    private val liveAdapter by lazy {
        ReportAdapter(this, ArrayList())
    }

    private val questionAdapter by lazy {
        ReportAdapter(this, ArrayList())
    }

    private val homeworkAdapter by lazy {
        ReportAdapter(this, ArrayList())
    }

    companion object {
        /**
         * This is the entry point that supplies the courseId the requests depend on.
         */
        fun start(context: Context, courseId: String) {
            val intent = Intent(context, DataReportActivity::class.java)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int {
        return R.layout.data_activity
    }

    /**
     * The subscriber is sticky, so a StudyBean posted before this screen opened is delivered as
     * soon as register runs.
     */
    override fun initialize() {

        EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        //设置瀑布流布局
        InitViewRecycle()
        GetReport()
    }

    /**
     * The span counts match the item counts: 4 for video and live, which add four metrics each,
     * and 3 for question and homework, which add three. With these counts each section fills
     * exactly one row.
     */
    private fun InitViewRecycle() {
        findViewById<RecyclerView>(R.id.CourseRecycle).layoutManager =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.CourseRecycle).adapter = courseAdapter

        findViewById<RecyclerView>(R.id.BroadcastRecycle).layoutManager =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.BroadcastRecycle).adapter = liveAdapter

        findViewById<RecyclerView>(R.id.QuestionRecycle).layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.QuestionRecycle).adapter = questionAdapter

        findViewById<RecyclerView>(R.id.HomeworkRecycle).layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.HomeworkRecycle).adapter = homeworkAdapter
    }

    /**
     * 请求数据统计接口
     */
    private fun GetReport() {
        // The four requests run independently and may finish in any order. Order does not matter
        // because each handler writes only to its own section and adapter.
        getReport(video)
        getReport(live)
        getReport(question)
        getReport(homework)
    }

    /**
     * Builds the path from the category and courseId and sends the token as a header. Only
     * onSuccess is overridden, so a failed request changes nothing and its section stays hidden.
     */
    private fun getReport(str: String) {
        OkGo.get<String>("https://gateway-pro.example/cswx-api/v3/api/kc/statistic/$str/${courseId}")
            .headers("x-authorize-token", SpTool.getToken())
            .execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>) {

                    // Any string that is not video, live or question falls through to the homework
                    // handler, so a new category needs its own branch here.
                    if (str == video) {//视频

                        videoReport(response)
                    } else if (str == live) {//直播

                        liveReport(response)
                    } else if (str == question) {//题库

                        questionReport(response)
                    } else {//作业

                        homeworkReport(response)
                    }
                }
            })
    }

    /**
     * JSONObject.getString throws if the body has no "object" field, and the section would already
     * be visible at that point. Every call appends four more items and never clears the old ones.
     * For example, videoTotalCount 12 shows as "12" followed by " 讲".
     */
    fun videoReport(response: Response<String>) {

        findViewById<LinearLayout>(R.id.item_i).visibility = View.VISIBLE
        Log.d("videoCode", JSONObject(response.body()).getString("object"))
        val report = Gson().fromJson(
            JSONObject(response.body()).getString("object"),
            Reportmodel::class.java
        )

        val reportBean1 = ReportBean()
        reportBean1.rightText = " 讲"
        reportBean1.bottomText = "总课程"
        reportBean1.leftText = report.videoTotalCount.toString()
        reportBean1.tv_Color = "#489AFF"
        courseAdapter.addItem(reportBean1)

        val reportBean2 = ReportBean()
        reportBean2.rightText = " 讲"
        reportBean2.bottomText = "已学习"
        reportBean2.leftText = report.videoFinishCount.toString()
        reportBean2.tv_Color = "#489AFF"
        courseAdapter.addItem(reportBean2)

        //累计时间
        val reportBean3 = ReportBean()
        reportBean3.rightText = " 时"
        reportBean3.bottomText = "累计学习时长"
        reportBean3.leftText = report.videoWatchTime.toString()
        reportBean3.tv_Color = "#489AFF"
        courseAdapter.addItem(reportBean3)

        val reportBean4 = ReportBean()
        reportBean4.rightText = " %"
        reportBean4.bottomText = "完成率"
        reportBean4.leftText = report.videoCompleteAccuracy.toString()
        reportBean4.tv_Color = "#489AFF"
        courseAdapter.addItem(reportBean4)
    }

    /**
     * This reads the same video-prefixed fields of Reportmodel as videoReport. Only the labels,
     * the colour and the target adapter differ.
     */
    fun liveReport(response: Response<String>) {

        findViewById<LinearLayout>(R.id.item_ii).visibility = View.VISIBLE
        Log.d("liveCode", JSONObject(response.body()).getString("object"))
        val report = Gson().fromJson(
            JSONObject(response.body()).getString("object"),
            Reportmodel::class.java
        )

        // The four items go into the grid in insertion order: total, studied, accumulated time,
        // completion rate.
        val reportBean1 = ReportBean()
        reportBean1.rightText = " 讲"
        reportBean1.bottomText = "总数量"
        reportBean1.leftText = report.videoTotalCount.toString()
        reportBean1.tv_Color = "#FFB448"
        liveAdapter.addItem(reportBean1)

        val reportBean2 = ReportBean()
        reportBean2.rightText = " 讲"
        reportBean2.bottomText = "已学习"
        reportBean2.leftText = report.videoFinishCount.toString()
        reportBean2.tv_Color = "#FFB448"
        liveAdapter.addItem(reportBean2)

        //累计时间
        val reportBean3 = ReportBean()
        reportBean3.rightText = " 时"
        reportBean3.bottomText = "累计学习时长"
        reportBean3.leftText = report.videoWatchTime.toString()
        reportBean3.tv_Color = "#FFB448"
        liveAdapter.addItem(reportBean3)

        val reportBean4 = ReportBean()
        reportBean4.rightText = " %"
        reportBean4.bottomText = "完成率"
        reportBean4.leftText = report.videoCompleteAccuracy.toString()
        reportBean4.tv_Color = "#FFB448"
        liveAdapter.addItem(reportBean4)
    }

    /**
     * Adds three items and no time item, which is why this grid has 3 spans.
     */
    fun questionReport(response: Response<String>) {

        findViewById<LinearLayout>(R.id.item_iii).visibility = View.VISIBLE
        Log.d("questionCode", JSONObject(response.body()).getString("object"))
        val report = Gson().fromJson(
            JSONObject(response.body()).getString("object"),
            Reportmodel::class.java
        )

        // Question counts carry the " 题" suffix instead of " 讲".
        val reportBean1 = ReportBean()
        reportBean1.rightText = " 题"
        reportBean1.bottomText = "总数量"
        reportBean1.leftText = report.questionTotalCount.toString()
        reportBean1.tv_Color = "#5ED488"
        questionAdapter.addItem(reportBean1)

        val reportBean2 = ReportBean()
        reportBean2.rightText = " 题"
        reportBean2.bottomText = "已学习"
        reportBean2.leftText = report.questionFinishCount.toString()
        reportBean2.tv_Color = "#5ED488"
        questionAdapter.addItem(reportBean2)

        val reportBean4 = ReportBean()
        reportBean4.rightText = " %"
        reportBean4.bottomText = "完成率"
        reportBean4.leftText = report.questionAccuracy.toString()
        reportBean4.tv_Color = "#5ED488"
        questionAdapter.addItem(reportBean4)
    }

    /**
     * This reads the same question-prefixed fields as questionReport, with a different colour and
     * adapter.
     */
    fun homeworkReport(response: Response<String>) {

        findViewById<LinearLayout>(R.id.item_iv).visibility = View.VISIBLE
        Log.d("homeworkCode", JSONObject(response.body()).getString("object"))
        val report = Gson().fromJson(
            JSONObject(response.body()).getString("object"),
            Reportmodel::class.java
        )

        val reportBean1 = ReportBean()
        reportBean1.rightText = " 题"
        reportBean1.bottomText = "总数量"
        reportBean1.leftText = report.questionTotalCount.toString()
        reportBean1.tv_Color = "#FF6B6B"
        homeworkAdapter.addItem(reportBean1)

        val reportBean2 = ReportBean()
        reportBean2.rightText = " 题"
        reportBean2.bottomText = "已学习"
        reportBean2.leftText = report.questionFinishCount.toString()
        reportBean2.tv_Color = "#FF6B6B"
        homeworkAdapter.addItem(reportBean2)

        // This completion-rate item is the third of three and matches the 3-span homework grid.
        val reportBean3 = ReportBean()
        reportBean3.rightText = " %"
        reportBean3.bottomText = "完成率"
        reportBean3.leftText = report.questionAccuracy.toString()
        reportBean3.tv_Color = "#FF6B6B"
        homeworkAdapter.addItem(reportBean3)
    }

    /**
     * Runs on the main thread, so it can touch views directly. Because it is sticky, it also
     * receives the most recent StudyBean posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun check(bus: StudyBean) {
        findViewById<TextView>(R.id.tv_courseName).text = bus.study_title
        findViewById<TextView>(R.id.learn_day).text = bus.study_day_left

        // study_day_right is an integer string, or "false" for an expired course (MyCourseActivity).
        // "false", zero or below hides the remaining-days views and shows the expired label instead.
        if (bus.study_day_right != "false" && bus.study_day_right.toInt() > 0) {
            findViewById<TextView>(R.id.learn_day_yue).text = bus.study_day_right
        } else {
            findViewById<TextView>(R.id.left_tv).visibility = View.GONE
            findViewById<TextView>(R.id.learn_day_yue).visibility = View.GONE
            findViewById<TextView>(R.id.day_tv).text = "已到期"
        }
    }

    /**
     * Matches the register call in initialize, so the bus no longer holds this Activity or sends
     * it events after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

}
