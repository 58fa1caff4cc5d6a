/*
 * Builds a simulated exam paper or reopens a saved one, depending on the "type" extra set by the
 * companion starters. In create mode (0) it fetches the question types for the stored category,
 * lets the user set a name, a duration and a per-type count and score, checks them, and posts the
 * paper to the server. In open mode (1) it loads a saved paper's details for display only and can
 * post a request to sit that paper again. Each request passes a request code, which
 * handlerRespSuccess uses to extract "data" and hand it to the request's lambda. Both loaders fill
 * mAdapter's rows and paperModel.questionTypes in the same loop, so row i and rule i describe the
 * same question type. On a successful post the result is posted as a sticky EventBus event before
 * QuestionBankAnswerActivity is started and this screen finishes.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.SimulateDialog
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerActivity
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.SimulatedModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * 模拟考试
 */
class SimulateCreatePaperActivity : BaseCompatActivity(), View.OnClickListener {
    /**
     * Row list shown in rv_questionType; starts empty and is replaced by setNewData once a
     * loader's response arrives.
     */
    private val mAdapter: HomeAdapter by lazy { HomeAdapter(this, ArrayList<Homemodel>()) }
    /**
     * 0 means create a new paper, 1 means open an existing one; an intent without the extra falls
     * back to 0.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    /**
     * Only set by openPaper; in create mode it is null, and both places that read it substitute an
     * empty string.
     */
    private val paperId: String? by lazy { intent.getStringExtra("PaperId") }
    /**
     * Holds the editable paper state that the submit branch serialises; both loaders append to its
     * questionTypes list.
     */
    private val paperModel: PaperBean by lazy { PaperBean() }
    override fun initLayout(): Int = R.layout.simulated_create_paper_activity
    override fun initialize() {
        LogUtils.e("模拟考试3")
        findViewById<TextView>(R.id.tv_title).text = "模拟考试"
        // The answer-history link is hidden in create mode because no saved paper id exists yet.
        if (type == 0) findViewById<TextView>(R.id.tv_examHistory).visibility = View.GONE
        findViewById<TextView>(R.id.tv_SumbitPaper).text = if (type == 0) "确定" else "重新考试"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_examHistory).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_paperName).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_paperTime).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_SumbitPaper).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_questionType).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_questionType).adapter = mAdapter
        // Row edits are ignored in open mode, so a loaded paper cannot be changed; i indexes both
        // the adapter and paperModel.questionTypes.
        mAdapter.setOnChildClickListener { view, i ->
            if (type == 1) return@setOnChildClickListener
            when (view.id) {
                R.id.tv_QuestionScore -> {
                    //每题分数设置
                    val item = mAdapter.getItem(i)
                    // A score of 0 counts as unset, so the dialog opens with an empty field rather
                    // than "0".
                    val s = if (paperModel.questionTypes[i].score != 0) "${paperModel.questionTypes[i].score}" else ""
                    SimulateDialog.inputDialog(this, s, "请设置该类型每题分数(上限10分)", isNum = true) {
                        try {
                            val score = it.toString().toInt()
                            // Accepted scores run from 1 to 10; for example 12 or 0 only shows a
                            // toast and keeps the previous score.
                            when {
                                score>10-> ToastTool.show("已超出每题分数上限")
                                score < 1 -> ToastTool.show("已超出最低分数")
                                else -> {
                                    item.score = score
                                    paperModel.questionTypes[i].score = item.score
                                    mAdapter.notifyDataSetChanged()
                                    findViewById<TextView>(R.id.tv_paperAllscore).text = "${getPaperTotalCount()}分"
                                    // The stored total is recomputed from every rule as score
                                    // times count, not adjusted by the change.
                                    paperModel.totalScore = getPaperTotalCount()
                                }
                            }
                        } catch (e: Exception) {
                            // Input that toInt cannot parse, including an empty field, clears this
                            // type's score to 0 and refreshes the total.
                            item.score = 0
                            paperModel.questionTypes[i].score = item.score
                            mAdapter.notifyDataSetChanged()
                            findViewById<TextView>(R.id.tv_paperAllscore).text = "${getPaperTotalCount()}分"
                            paperModel.totalScore = getPaperTotalCount()
                        }
                    }
                }
                R.id.tv_questionNumber -> {
                    val item = mAdapter.getItem(i)
                    // As with the score, a count of 0 opens the dialog with an empty field.
                    val s = if (paperModel.questionTypes[i].count != 0) "${paperModel.questionTypes[i].count}" else ""
                    // maxCount is the number of available questions that the server reported for
                    // this type.
                    SimulateDialog.inputDialog(this, s, "请设置该类型题目数量(上限${item.maxCount}题)", isNum = true) {
                        try {
                            val value = it.toString().toInt()
                                // Counts above maxCount are rejected with a toast; with maxCount
                                // 20, entering 25 leaves the old count in place.
                                when {
                                    value > item.maxCount -> ToastTool.show("已超出题数上限")
                                    value<0->{
                                        item.needCount = 0
                                        paperModel.questionTypes[i].count = item.needCount
                                        mAdapter.notifyDataSetChanged()
                                        findViewById<TextView>(R.id.tv_paperAllscore).text = "${getPaperTotalCount()}分"
                                        paperModel.totalScore = getPaperTotalCount()
                                    }
                                    else -> {
                                        // Any count from 0 up to maxCount is stored on both the
                                        // row and the rule, then the total is refreshed.
                                        item.needCount = value
                                        paperModel.questionTypes[i].count = item.needCount
                                        mAdapter.notifyDataSetChanged()
                                        findViewById<TextView>(R.id.tv_paperAllscore).text = "${getPaperTotalCount()}分"
                                        paperModel.totalScore = getPaperTotalCount()
                                    }
                                }
                        } catch (e: Exception) {
                            // Unparsable input clears the count to 0, which drops this type from
                            // the submitted paper.
                            item.needCount = 0
                            paperModel.questionTypes[i].count = item.needCount
                            mAdapter.notifyDataSetChanged()
                            findViewById<TextView>(R.id.tv_paperAllscore).text = "${getPaperTotalCount()}分"
                            paperModel.totalScore = getPaperTotalCount()
                        }
                    }

                }
            }
        }
        // Chooses the loader: question types from the server for a new paper, or saved details for
        // an existing one.
        when (type) {
            0 -> getQuestionType()
            1 -> {
                OpenPaper()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //关闭
            R.id.iv_back -> finish()
            //查看作答记录点击
            R.id.tv_examHistory -> {
                // Passes the saved paper id, or an empty string when none was given.
                SimulateExamRecord.start(this, paperId?:"")
            }
            //试卷名称点击
            R.id.tv_paperName -> {
                // The paper name is read-only in open mode.
                if (type == 1) return
                SimulateDialog.inputDialog(this, paperModel.paperName, "请输入组卷名称", isNum = false) {
                    paperModel.paperName = it.toString()
                    findViewById<TextView>(R.id.tv_paperName).text = paperModel.paperName
                }
            }
            //考试时间点击
            R.id.tv_paperTime -> {
                if (type == 1) return
                // A duration of 0 means unset, so the dialog starts empty.
                val s = if (paperModel.duration != 0) "${paperModel.duration}" else ""
                SimulateDialog.inputDialog(this, s, "请设置试卷考试时间(上限180分钟)", isNum = true) {
                    try {
                        val i1 = it.toString().toInt()
                        // Durations must fall from 1 to 180 minutes; values outside that range
                        // show a toast and leave the duration unchanged.
                        if (i1 > 180) {
                            ToastTool.show("考试时间超出最长考试时间")
                            return@inputDialog
                        }
                        if (i1 < 1) {
                            ToastTool.show("考试时间太短啦")
                            return@inputDialog
                        }
                        paperModel.duration = i1
                        findViewById<TextView>(R.id.tv_paperTime).text = "${paperModel.duration}分钟"
                    } catch (e: Exception) {
                        // Unparsable input resets the duration to 0, which the submit check then
                        // reports as unset.
                        paperModel.duration = 0
                        findViewById<TextView>(R.id.tv_paperTime).text = "${paperModel.duration}分钟"
                    }
                }
            }
            //确认点击
            R.id.tv_SumbitPaper -> {
                // Mode 0 generates a new paper from paperModel; mode 1 asks the server for a new
                // exam from the saved paper id.
                when (type) {
                    0 -> {
                        if (paperModel.paperName.isEmpty()) {
                            ToastTool.show("请设置组卷名称哦")
                            return
                        }
                        if (paperModel.duration == 0){
                            ToastTool.show("请设置考试时间哦")
                            return
                        }
                        // The list is empty when the category has no question types or when the
                        // type request has not yet returned.
                        if (paperModel.questionTypes.size<=0){
                            ToastTool.show("该行业下暂不支持组卷，请等待更新哦！")
                            return
                        }
                        // Total questions across all types may not exceed 100; for example, counts
                        // 40, 40 and 30 give 110, and the paper is rejected.
                        var allCount=0
                        for (questiontype in paperModel.questionTypes) {
                            allCount+=questiontype.count
                        }
                        if (allCount>100){
                            ToastTool.show("组卷题数上限100道哦！")
                            return
                        }
                        // The category is read again at submit time from the same store that
                        // getQuestionType used.
                        paperModel.categoryId = SpTool.getCategoryId()
                        val jsonObj = JsonObject()
                        jsonObj.addProperty("categoryId", paperModel.categoryId)
                        jsonObj.addProperty("duration", paperModel.duration)
                        jsonObj.addProperty("name", paperModel.paperName)
                        jsonObj.addProperty("totalScore", paperModel.totalScore)
                        val questionTypes = JsonArray()
                        for (questionType in paperModel.questionTypes) {
                            // Types with count 0 are left out; any type with a count must also
                            // have a score, and submission stops at the first type that lacks one.
                            if (questionType.count != 0) {
                                if (questionType.score==0){
                                    ToastTool.show("请设置（${questionType.desc}）每题分数")
                                    return
                                }
                                val question = JsonObject()
                                question.addProperty("type", questionType.type)
                                question.addProperty("count", questionType.count)
                                question.addProperty("score", questionType.score)
                                question.addProperty("desc", questionType.desc)
                                questionTypes.add(question)
                            }
                        }
                        // The question-type list is sent as a JSON string property, not as a
                        // nested array; OpenPaper parses the same string form back out.
                        jsonObj.addProperty("questionTypes", questionTypes.toString())
                        // Request code 150001 is matched in handlerRespSuccess, which parses
                        // "data" with fastjson, so the lambda's cast to fastjson JSONObject
                        // matches.
                        postJson(
                            "https://gateway.example/question/v3/simulation/test/generate/pager",
                            jsonObj.toString(),
                            "",
                            150001,
                            true
                        ) {
                            val simulatedModel = SimulatedModel()
                            simulatedModel.json = it as JSONObject
                            // Posted as sticky so the answer activity started next can still
                            // receive the paper after it subscribes.
                            EventBus.getDefault().postSticky(simulatedModel)
                            val intent = Intent(this, QuestionBankAnswerActivity::class.java)
                            intent.putExtra("TEST_NAME", paperModel.paperName)
                            intent.putExtra("CATEGORY_ID", paperModel.categoryId)
                            intent.putExtra("TYPE", 1)
                            startActivity(intent)
                            finish()
                        }
                    }
                    1 -> {
                        val json = JsonObject()
                        // The server key is "pagerId", the same key OpenPaper uses for its details
                        // request.
                        json.addProperty("pagerId", paperId)
                        postJson(
                            "https://gateway.example/question/v3/simulation/test/generate/exam",
                            json.toString(),
                            "",
                            150002,
                            true
                        ) {
                            val simulatedModel = SimulatedModel()
                            // Code 150002 shares the fastjson branch with 150001, so the same cast
                            // applies.
                            simulatedModel.json = it as JSONObject
                            EventBus.getDefault().postSticky(simulatedModel)
                            val intent = Intent(this, QuestionBankAnswerActivity::class.java)
                            // The name and category come from the details that OpenPaper loaded;
                            // if that load has not finished, they are still empty.
                            intent.putExtra("TEST_NAME", paperModel.paperName)
                            intent.putExtra("CATEGORY_ID", paperModel.categoryId)
                            intent.putExtra("TYPE", 1)
                            startActivity(intent)
                            finish()
                        }
                    }
                }

            }
        }
    }

    /**
     * Parses a successful response by request code and passes "data" to the request's lambda,
     * which must cast it to the matching type: an org.json array for 150000, a fastjson object for
     * 150001 and 150002, and an org.json object for 150006. For any other code the callback is not
     * invoked.
     */
    override fun handlerRespSuccess(
        reqcode: Int,
        response: String,
        callback: clickCallback
    ) {
        // The base handling runs first, before "data" is extracted.
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            //题型获取
            150000 -> {
                Log.d("SIMULATE_QUESTION_TYPE", response)
                callback.onClick(org.json.JSONObject(response).getJSONArray("data"))
            }
            //创建试卷
            150001,
            150002 -> {
                Log.d("SIMULATE_CREATE_PAPER", response)
                callback.onClick(JSON.parseObject(response).getJSONObject("data"))
            }
            //打开
            150006 -> {
                Log.d("SIMULATE_PAPER_DETAIL", response)
                callback.onClick(org.json.JSONObject(response).getJSONObject("data"))
            }
        }
    }

    /**
     * 创建试卷，获取题型信息
     */
    private fun getQuestionType() {
        val params: MutableMap<String, String> = HashMap()
        // Asks for the question types that are available under the stored category.
        params["categoryId"] = SpTool.getCategoryId()
        get(
            "https://gateway.example/question/v3/simulation/test/question/type",
            params,
            "",
            150000,
            true
        ) {
            // Each element gives a type, an optional code, the available question count and a
            // description.
            val jPaarrayterns = it as JSONArray
            val arratype = ArrayList<Homemodel>()
            for (i in 0 until jPaarrayterns.length()) {
                val rule = PaperBean.questionsRule()
                val item = jPaarrayterns.getJSONObject(i)
                val itemModel = Homemodel()
                itemModel.viewType = 24
                itemModel.quetsionType = item.getInt("type").toByte()
                // If "code" is missing or not an integer, the exception is swallowed and the
                // model's default code is kept.
                try {
                    itemModel.code = item.getInt("code")
                } catch (e: Exception) {

                }
                // The server's count becomes the upper limit for this type's count dialog.
                itemModel.maxCount = item.getInt("count")
                itemModel.typeName=item.getString("desc")
                // The rule's type field takes the code value, and that is what the submit branch
                // sends as "type".
                rule.type = itemModel.code
                rule.desc = itemModel.typeName
                arratype.add(itemModel)
                paperModel.questionTypes.add(rule)
            }
            mAdapter.setNewData(arratype)
        }
    }

    /**
     * 试卷内容加载
     */
    private fun OpenPaper() {
        val params: MutableMap<String, String> = HashMap()
        params["pagerId"] = paperId?:""
        get(
            "https://gateway.example/question/v3/simulation/test/pager/details",
            params,
            "",
            150006,
            true
        ) {
            val jObject = it as org.json.JSONObject
            // questionTypes is stored as a JSON string inside the details object, so it is parsed
            // a second time.
            val jPaarrayterns = JSONArray(jObject.getString("questionTypes"))
            val arratype = ArrayList<Homemodel>()
            for (i in 0 until jPaarrayterns.length()) {
                val rule = PaperBean.questionsRule()
                val item = jPaarrayterns.getJSONObject(i)
                val itemModel = Homemodel()
                itemModel.viewType = 24
                itemModel.quetsionType = item.getInt("type").toByte()
                // The saved count fills both needCount and maxCount, so a loaded paper shows its
                // count as its limit.
                itemModel.needCount = item.getInt("count")
                itemModel.maxCount = item.getInt("count")
                itemModel.typeName=item.getString("desc")
                itemModel.score = item.getInt("score")
                rule.desc = item.getString("desc")
                rule.count = item.getInt("count")
                rule.score = item.getInt("score")
                arratype.add(itemModel)
                paperModel.questionTypes.add(rule)
            }
            // Filling the model's name and category lets the retake request pass them on to the
            // answer screen.
            paperModel.paperName=jObject.getString("name")
            paperModel.totalScore=jObject.getInt("totalScore")
            paperModel.duration=jObject.getInt("duration")
            paperModel.categoryId=jObject.getString("categoryId")
            findViewById<TextView>(R.id.tv_paperName).text=jObject.getString("name")
            findViewById<TextView>(R.id.tv_paperTime).text="${jObject.getInt("duration")}分钟"
            // The displayed total is recomputed from the rules rather than taken from the saved
            // totalScore.
            findViewById<TextView>(R.id.tv_paperAllscore).text="${getPaperTotalCount()}分"
            mAdapter.setNewData(arratype)
        }
    }

    /**
     * 总分计算
     */
    private fun getPaperTotalCount(): Int {
        // Sums score times count over all rules; for example, 2 questions at 10 points plus 4 at 5
        // points gives 40.
        var allCount = 0
        for (questionType in paperModel.questionTypes) {
            allCount +=questionType.score*questionType.count
        }
        return allCount
    }

    companion object {
        /**
         * Opens the screen in create mode with no paper id.
         */
        fun CreatePaper(context: Context) {
            val intent = Intent(context, SimulateCreatePaperActivity::class.java)
            intent.putExtra("type", 0)
            context.startActivity(intent)
        }

        /**
         * Opens the screen in open mode for the given saved paper id.
         */
        fun openPaper(context: Context, PaperId: String) {
            val intent = Intent(context, SimulateCreatePaperActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("PaperId", PaperId)
            context.startActivity(intent)
        }

    }

    /**
     * 试卷model
     */
    class PaperBean {
        /**
         * Exam length in minutes; 0 means unset and blocks submission.
         */
        var duration = 0
        var totalScore = 0
        var paperName = ""
        var categoryId = ""
        /**
         * Kept in the same order as the adapter rows, one rule per question type.
         */
        var questionTypes = arrayListOf<questionsRule>()

        /**
         * Per-type settings: how many questions to draw, the points each is worth, the server type
         * value and its label.
         */
        class questionsRule {
            var count = 0
            var score = 0
            var type = 0
            var desc = ""
        }

    }

}
