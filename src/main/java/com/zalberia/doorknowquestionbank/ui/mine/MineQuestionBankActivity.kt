/*
 * Shows the signed-in user's question banks as a two-level list and lets the user start studying
 * one of them. On creation it sets up the adapter and loads the bank tree from the server. Unless
 * the stored "ll" value is "1", it also asks the server for a bind status, and that status decides
 * whether the ExamTime view is shown. formatData flattens the JSON array of groups, each holding a
 * nested "list" of banks, into header rows and course rows for MineQuestionBankAdapter. All three
 * requests follow one pattern: a response that carries a non-empty x-authorize-token header is
 * saved, and the same request is sent again before any body is read.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.bean.mine.MineQuestionBankBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.home.HomeBindMobileActivity
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineQuestionBankAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.mine_question_bank_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own refresh and load-more listener; both callbacks only end the animation after 2000
 * ms and do not reload anything.
 */
class MineQuestionBankActivity : BaseBackActivity(), OnRefreshListener,
    OnLoadMoreListener {

    override fun initLayout(): Int = R.layout.mine_question_bank_activity

    override fun initTitle(): String = "我的题库"

    /**
     * Built with an empty list, so the screen shows no rows until the bank request fills it
     * through setNewData.
     */
    private val mAdapter by lazy { MineQuestionBankAdapter(this, mutableListOf()) }

    override fun initialize() {


        rv_question.layoutManager = LinearLayoutManager(this)

        rv_question.adapter = mAdapter

        // Child clicks are routed by view id; only the study button is handled, and other ids do
        // nothing.
        mAdapter.setOnChildClickListener { view, position ->
            when (view.id) {
                R.id.tv_study -> {
                    // The request is asynchronous, so the exam id on the next line is stored under
                    // "exam" before any response arrives, and it is stored whatever the outcome of
                    // the call.
                    multipleSubjectSelectionApi(mAdapter.getItem(position).categoryId)
                   ToolData.getInstance().put(applicationContext,"exam",mAdapter.getItem(position).tkProductExaminationId)

                }
            }
        }
        questionBankApi()
        // With "" as the fallback, the bind status is queried unless the stored "ll" value is
        // exactly "1".
        if (ToolData.getInstance().get(this,"ll","")!="1"){
            stata_bind()
        }
        onclick()
    }

    /**
     * Tapping ExamTime opens the mobile-binding screen and stores "MineQuestion" as 1; onDestroy
     * resets it to 0.
     */
    private fun onclick() {
        ExamTime.setOnClickListener {
            HomeBindMobileActivity.start(this)
            ToolData.getInstance().put(this,"MineQuestion",1)
        }
    }

    /**
     * Checked on every resume, so coming back with "MineQuestionRight" stored as 2 hides ExamTime;
     * nothing here makes the view visible again.
     */
    override fun onResume() {
        super.onResume()
        if (ToolData.getInstance().get(this,"MineQuestionRight",0)==2){
            ExamTime.visibility=View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ToolData.getInstance().put(this,"MineQuestion",0)
    }
    /**
     * Only a "data" value equal to the text "false" makes ExamTime visible; any other value leaves
     * the view as it was.
     */
    private fun stata_bind(){
        OkGo.get<String>("https://gateway-pro.example/user/v1/app/query/bind/2")
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    val headerToken =
                        response!!.headers().get("x-authorize-token")
                    // A refreshed token is saved and the request repeated, so this body is dropped
                    // and the visibility decision waits for the retried response.
                    if (!TextUtils.isEmpty(headerToken)) {
                        SpTool.saveToken(headerToken!!)
                        stata_bind()
                        return
                    }
                    // A body that is not a JSON object ends the callback silently.
                    val allData = try { JSONObject(response.body()) } catch (e: JSONException) { return }
                    // optString gives "" for a missing key, and "" does not match "false".
                    val wdata = allData.optString("data")
                    if (wdata=="false")
                    {
                        ExamTime.visibility=View.VISIBLE

                    }

                }
                // A null response shows the text "null", because toString is called on the null
                // message.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastTool.show(response?.message().toString())

                }
            })
    }
    /**
     * 加载数据
     */
    private fun initTestData() {
        srl_question.setOnRefreshListener(this)
        srl_question.setOnLoadMoreListener(this)
        val list = mutableListOf<MineQuestionBankBean>()
        for (price in 0..2) {
            val bean = MineQuestionBankBean()
            bean.viewType = mAdapter.typeSubject
            bean.name = "一级建造师$price"
            list.add(bean)
            for (pen in 0..3) {
                val items = MineQuestionBankBean()
                items.viewType = mAdapter.typeCourse
                items.name = "一级建造师单科题库$price"
                items.date = "有效期至2019-12-26"
                items.progress = pen
                list.add(items)
            }
        }
        mAdapter.setNewData(list)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        srl_question.finishRefresh(2000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        srl_question.finishLoadMore(2000)
    }

    /**
     * 查询单科考试科目和题量
     */
    private fun questionBankApi() {
        // On success, the empty-state panel lin_question and the list rows are shown one at a
        // time, never both.
        OkGo.get<String>("https://gateway-pro.example/question/v3/select/question/manager")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d("MineAboutUsActivity", "onSuccess: ${response.body()}")

                    val headerToken =
                        response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(headerToken)) {
                        SpTool.saveToken(headerToken!!)
                        questionBankApi()
                        return
                    }
                   // verifyJson is inherited; a false result returns here and leaves the earlier
                   // rows and panel unchanged.
                   if (!verifyJson(response.body())) return
                    val flag = JSONObject(response.body()).getString("data")
                    // getString turns a JSON null "data" into the text "null", which marks an
                    // account with no banks and shows the empty-state image and text.
                    if (flag == "null") {
                        lin_question.visibility = View.VISIBLE
                        now_null_question.setImageResource(R.mipmap.img_order)
                        text_null_question.text = "暂无相关内容"
                        return
                    } else {
                        lin_question.visibility = View.GONE
                        Log.d("MineAboutUsActivity", "formatData: ${JSONObject(response.body()).getString("data")}")
                        formatData(JSONObject(response.body()).getString("data"))
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)

                    showError(response?.message().toString())

                }

            })
    }


    /**
     * Builds one flat list: each group adds a typeSubject row with its name and id, followed by
     * one typeCourse row per entry in its "list". For example, group A with two banks and group B
     * with one give A, a1, a2, B, b1. A missing key or a wrong type throws JSONException, which
     * this method does not catch.
     */
    private fun formatData(string: String) {
        Log.d("MineAboutUsActivity", "formatData: $string")
        val json2 = JSONArray(string)
        // The loops use inclusive ranges, so each length is reduced by one; an empty array gives
        // 0..-1, which runs zero times.
        val json2Length = json2.length() - 1
        val list = mutableListOf<MineQuestionBankBean>()
        for (json1 in 0..json2Length) {
            //json1代表每个 json2的角标
            val json2Flag = json2.getJSONObject(json1)
            val bean = MineQuestionBankBean()
            bean.viewType = mAdapter.typeSubject
            val name = json2Flag.getString("name")
            bean.name = name
            val id = json2Flag.getString("id")
            bean.id = id
            list.add(bean)
            val json3 = json2Flag.getJSONArray("list")
            val json3Length = json3.length() - 1

            for (i in 0..json3Length) {
                //i代表每个 json3的角标
                val json3Flag = json3.getJSONObject(i)
                val items = MineQuestionBankBean()
                items.viewType = mAdapter.typeCourse
                val qmName = json3Flag.getString("qmName")
                items.name = qmName
                val idPen = json3Flag.getString("id")
                items.id = idPen
                val qmRemark = json3Flag.getString("qmRemark")
                items.qmRemark  =qmRemark
                val expiredDate = json3Flag.getString("expiredDate")
                // expiredDate is shown as received, after the "有效期至" prefix, without being parsed.
                items.date = "有效期至$expiredDate"
                val categoryId = json3Flag.getString("categoryId")
                items.categoryId = categoryId
                val categoryName = json3Flag.getString("categoryName")
                items.categoryName = categoryName
                val totalQuestionCount = json3Flag.getInt("totalQuestionCount")
                items.totalQuestionCount = totalQuestionCount
                val questionCount = json3Flag.getInt("questionCount")
                items.questionCount = questionCount
                val tkProductExaminationId = json3Flag.getString("tkProductExaminationId")
                items.tkProductExaminationId  =tkProductExaminationId
                val tkProductTradeId = json3Flag.getString("tkProductTradeId")
                items.tkProductTradeId = tkProductTradeId
                val fatherId = json3Flag.getString("fatherId")
                items.fatherId = fatherId
                // Float division avoids the truncation of integer division. For example, 30 of 120
                // gives 0.25, which becomes the truncated percentage 25.
                val progress = items.questionCount / items.totalQuestionCount.toFloat()
                items.progress = (progress * 100).toInt()
                list.add(items)
            }

            // The same list grows across groups, so after the last group the adapter holds every
            // row. An empty array never reaches this call, and the earlier rows stay.
            mAdapter.setNewData(list)

        }

    }


    /**
     * The body is {"list":[params]}, so the chosen category is sent as a one-element array.
     */
    private fun multipleSubjectSelectionApi(params: String) {

        val jsonArray = JSONArray().put(params)
        val jsonObject = JSONObject()
       jsonObject.put("list",jsonArray)
        OkGo.post<String>("https://gateway-pro.example/order/v1/select/category")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val headerToken =
                        response!!.headers().get("x-authorize-token")
                    // As in the other requests, a refreshed token repeats the call with the same
                    // params before the body is checked.
                    if (!TextUtils.isEmpty(headerToken)) {
                        SpTool.saveToken(headerToken!!)
                        multipleSubjectSelectionApi(params)
                        return
                    }

                    if (!verifyJson(response.body())) return
                    // RefreshBrushBus goes to the default EventBus before MainActivity is started
                    // with the argument 2, so subscribers receive it first.
                    EventBus.getDefault().post(RefreshBrushBus())
                    MainActivity.start(this@MineQuestionBankActivity,2)

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.message().toString())

                }
            })
    }

    companion object {
        /**
         * Uses a plain intent with no extras, so the screen gets all its data from the server and
         * ToolData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineQuestionBankActivity::class.java))
        }
    }

}
