/*
 * Runs the ranked match entry screen: it fetches the rule configuration after login, then either
 * shows the rule list or, for a shared result, jumps straight to the grade screen. Pressing the
 * start button requests a question set, turns each question into answer rows and a list of correct
 * answers, posts the set as a sticky EventBus event and opens the answering screen. The rule
 * request must finish before the question request, because it supplies pkRuleId. Both requests
 * save a fresh token from the response header and then re-issue themselves.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.HomeRankMatchBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBus
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperGradeBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.CARD_STATUS_NOT_DONE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_ANSWER_MODE_DETECTION
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_SOURCE_FROM_RANK
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_BLANK
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_MULTI
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_UNCERTAIN
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_SHORT_ANSWER
import com.zalberia.doorknowquestionbank.database.MySQLiteOpenHelper
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeRankMatchAdapter
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.home_rank_match_activity.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HomeRankMatchActivity: BaseBackActivity() {

    /**
     * Created in initialize before the start button's listener is set, so the question request
     * callbacks always find it initialized.
     */
    private lateinit var dialog: LoadingDialog
    /**
     * Built lazily with an empty list the first time initialize attaches it; initRuleList later
     * replaces its contents.
     */
    private val mAdapter: HomeRankMatchAdapter by lazy { HomeRankMatchAdapter(this,
        ArrayList()
    ) }
    /**
     * questionNumber and pkTime stay 0 until a non-shared rule response arrives; they are only
     * used to word the rule rows.
     */
    private var questionNumber: Int = 0
    private var pkTime: Int = 0
    /**
     * Stays empty until formatRule reads a non-shared rule response; the start button checks it to
     * block starting a match before the rules have loaded.
     */
    private var pkRuleId = ""

    companion object {
        /**
         * Starts the screen with a plain intent and no extras; all its data comes from the
         * network.
         */
        fun start(context: Context) {
            Intent(context, HomeRankMatchActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.home_rank_match_activity
    }

    override fun initTitle(): String {
        return ""
    }

    /**
     * Order matters: the layout views must be wired before ruleApi, whose callback fills the
     * adapter. When isonline finishes the activity, ruleApi still runs but returns early after its
     * own login check.
     */
    override fun initialize() {
        isonline()
        dialog= LoadingDialog(this)
        rv_rule.layoutManager = LinearLayoutManager(this)
        rv_rule.adapter = mAdapter

        setFullScreen()
        // Shows a toast instead of a request while pkRuleId is empty. Otherwise the loading dialog
        // opens here and is closed by questionDetailApi's callbacks or by formatData.
        tv_goPk.setOnClickListener {
            if(TextUtils.isEmpty(pkRuleId)) {
                ToastTool.show("正在为您匹配试题, 请稍候")
                return@setOnClickListener
            }
            // PK参加 / 请求
            dialog.show()
            questionDetailApi()
        }

        ruleApi()

    }

    /**
     * When the response header carries a token, it is saved and the same GET is sent again. This
     * repeats as long as the server keeps returning one, and only a response without it is parsed.
     * Its "data" field is a JSON string that formatRule parses again.
     */
    private fun ruleApi() {
        if (!SpTool.getLoginStatus()) {
            ToastTool.show("请您登录后再试")
            return
        }
        OkGo.get<String>("https://gateway.questionbank.example/question/v1/member/pk")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val token = response!!.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            // 服务端返回了新token，保存后重新请求
                            ruleApi()
                        } else {
                            // 没有新token，处理返回数据
                            if(!verifyJson(response.body())) return
                            formatRule(JSONObject(response.body()).getString("data"))
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // Only shows the exception message; pkRuleId stays empty, so the start
                        // button keeps refusing.
                        showError(response?.exception?.message.toString())
                    }
                })
    }

    /**
     * When the user is logged out, opens the login screen, shows a toast and finishes this
     * activity; when logged in it does nothing.
     */
    fun isonline() {
        if (SpTool.getLoginStatus()) {
        } else {
            LoginActivity.start(this)
            ToastTool.show("请您登录后再试")
            finish()
        }
    }


    /**
     * isShare chooses the path. 0 means the rule values are kept and the raw pkResult string is
     * stored under "pkResult" for later use. Any other value treats pkResult as a finished result
     * and leaves for the grade screen.
     */
    private fun formatRule(body: String) {
        val json = JSONObject(body)

        if(json.getInt("isShare") == 0) {
            questionNumber = json.getInt("questionNumber")
            pkTime = json.getInt("pkTime")
            pkRuleId = json.getString("pkRuleId")
            ToolData.getInstance().put(applicationContext,"pkResult",json.getString("pkResult"))
            initRuleList()
        } else {
            // 是分享的结果
            val pkResult = json.getString("pkResult")
            initShareJson(pkResult)
        }
    }

    /**
     * Fills the shared data bean from the pkResult JSON, serializes it with fastjson and hands the
     * string to the grade screen, then finishes this one.
     */
    private fun initShareJson(body: String) {
        val obj = JSONObject(body)
        data.id = obj.getString("id")
        data.sourceFrom = QUESTION_SOURCE_FROM_RANK
        data.score = obj.getInt("score")
        data.maxScore = obj.getInt("maxScore")
        data.qualifiedFlag = obj.getInt("qualifiedFlag")        // 是否合格
        data.timer = obj.getInt("timer")

        val scoreArray = obj.getJSONArray("testPageQuestionCountList")
        val scoreList = ArrayList<HomeQuestionSuperGradeBean.Score>()
        for(i in 0 until scoreArray.length()) {
            val item = HomeQuestionSuperGradeBean.Score()
            val column = scoreArray.getJSONObject(i)
            // Each score row pairs a type name with its total on the left and the earned score on
            // the right; for example "单选题", 20 and 16 give "单选题 (20)" and "16".
            item.leftText = "${column.getString("questionTypeName")} (${column.getString("totalScore")})"
            item.rightText = "${column.getString("score")}"
            scoreList.add(item)
        }
        data.scoreList =  scoreList
        val json = JSON.toJSONString(data)

        HomeQuestionSuperGradeActivity.start(this, json)

        finish()
    }

    /**
     * Builds four fixed rule rows numbered "1" to "4"; only the first two contain values. With
     * questionNumber 50 and pkTime 30, row 1 reads "系统随机生成50道题" and row 2 "30分钟内，完成做题，系统进行评分".
     */
    private fun initRuleList() {
        val list = mutableListOf<HomeRankMatchBean>()
        var temp = HomeRankMatchBean()
        temp.option = "1"
        temp.content = "系统随机生成${questionNumber}道题"
        list.add(temp)
        temp = HomeRankMatchBean()
        temp.option = "2"
        temp.content = "${pkTime}分钟内，完成做题，系统进行评分"
        list.add(temp)
        temp = HomeRankMatchBean()
        temp.option = "3"
        temp.content = "分享给朋友，发起挑战"
        list.add(temp)
        temp = HomeRankMatchBean()
        temp.option = "4"
        temp.content = "每周日24：00重新进行排名"
        list.add(temp)
        mAdapter.setNewData(list)
    }

    /**
     * Posts the current category and the pkRuleId from the rule response. A new token in the
     * header is saved and the POST is re-sent while the dialog stays open; otherwise the "data"
     * string goes to formatData.
     */
    private fun questionDetailApi() {
        val json = JSONObject()
        json.put("categoryId", SpTool.getCategoryId())
        json.put("pkRuleId", pkRuleId)

        OkGo.post<String>("https://gateway.questionbank.example/question/v1/add/question")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(json)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        // 服务端返回了新token，保存后重新请求
                        questionDetailApi()
                    } else {
                        // 没有新token，处理返回数据
                        if(!verifyJson(response.body())) {
                            // The dialog must be closed on every exit path, or it would stay over
                            // the screen, since this path does not finish the activity.
                            dialog.cancel()
                            return
                        }

                        val data = JSONObject(response.body())
                        formatData(data.getString("data"))
                        // Runs after formatData has already called finish and started the next
                        // screen; it only writes memberid again under the same key.
                        add_wancheng_two()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dialog.cancel()
                    showError("error message: ${response?.exception?.message}")
                }
            })
    }
    /**
     * Stores memberid, which formatData has just set, under the "mempk" key in ToolData.
     */
    fun add_wancheng_two() {
        ToolData.getInstance().put(applicationContext,"mempk",memberid)

    }
    /**
     * Opens the helper with the argument 2, deletes from the "memberpk" table using the where
     * clause "name" with no arguments, and closes the database.
     */
    fun delete_wancheng_two() {
        val mydatabase = MySQLiteOpenHelper(applicationContext, 2)
        val myhelper = mydatabase.readableDatabase
        myhelper.delete("memberpk", "name", null)
        myhelper.close()

    }

    /**
     * Collects correct answers across all questions, in question order: one entry per correct
     * single-choice option, plus one "|"-joined entry for each multi-choice, uncertain-choice or
     * blank question with a non-empty join. Short-answer and judge questions add nothing.
     */
    var RightList= ArrayList<String>() //存入所有正确的答案
    var memberid:String=""
    private fun formatData(body: String?) {
        val json = JSONObject(body)

        // The same memberPkId is kept in memberid, in ToolData and as the bus id.
        memberid= json.getString("memberPkId")
        ToolData.getInstance().put(applicationContext,"mempk",memberid)   //存入PK所需的id
        bus.id = json.getString("memberPkId")
        // The server gives the limit as timer; multiplying by 60 gives totalTimer, so timer 30
        // becomes 1800.
        bus.totalTimer = json.getInt("timer") * 60
        bus.sourceFrom = QUESTION_SOURCE_FROM_RANK
        // The bus is a single field reused for every call, so its question list is reset here.
        bus.data = ArrayList()
        val questionList = json.getJSONArray("questionList")
        for (i in 0 until questionList.length()) {
            val item = HomeQuestionSuperBean()
            val column = questionList.getJSONObject(i)
            item.questionId = column.getString("id")
            item.chapterId = column.getString("chapterId")
            item.chapterName = column.getString("chapterName")
            item.categoryId = column.getString("categoryId")
            item.score = column.getInt("fraction")
            item.userAnswer = ""
            item.correctAnswer = ""
            item.questionType = column.getInt("type")
            item.rightFlag = 0
            item.answerMode = QUESTION_ANSWER_MODE_DETECTION
            item.fontSpecification = QUESTION_FONT_SPECIFICATION_NORMAL
            item.sourceFrom = QUESTION_SOURCE_FROM_RANK
            item.collectFlag = column.getInt("collectFlag")
            item.stem = column.getString("stem")
            val list = mutableListOf<HomeQuestionSuperBean.Item>()
            val data = column.getJSONArray("answerList")
            // Per-question accumulator for answer text joined with "|". It restarts empty for each
            // question.
            var staus=""

            for (j in 0 until data.length()) {
                val data_item = data.getJSONObject(j)
                val data_temp = HomeQuestionSuperBean.Item()

                if(item.questionType==QUESTION_TYPE_CHOICE_SINGLE) {
                    data_temp.viewType = 1
                    data_temp.option = data_item.getString("option")
                    data_temp.content = data_item.getString("content")
                    data_temp.rightFlag = data_item.getInt("rightFlag")
                    data_temp.questionType = item.questionType
                    data_temp.fontSpecification =
                        QUESTION_FONT_SPECIFICATION_NORMAL
                    data_temp.questionCardStatus =
                        CARD_STATUS_NOT_DONE
                    // Every single-choice row gets its own option as correctAnswer, whether or not
                    // it is right; only rows with rightFlag 1 also add their option to RightList.
                    data_temp.correctAnswer=data_temp.option
                    data_temp.sourceFrom = QUESTION_SOURCE_FROM_RANK
                    data_temp.answerMode = QUESTION_ANSWER_MODE_DETECTION
                    if (1==data_temp.rightFlag)
                    {
                        data_temp.correctAnswer=data_temp.option
                        RightList.add(data_temp.option)
                    }
                }else if(item.questionType==QUESTION_TYPE_CHOICE_MULTI)
                {
                    data_temp.viewType = 1
                    data_temp.option = data_item.getString("option")
                    data_temp.content = data_item.getString("content")
                    data_temp.rightFlag = data_item.getInt("rightFlag")
                    data_temp.fontSpecification =
                        QUESTION_FONT_SPECIFICATION_NORMAL
                    data_temp.questionCardStatus =
                        CARD_STATUS_NOT_DONE
                    data_temp.questionType = item.questionType
                    data_temp.sourceFrom = QUESTION_SOURCE_FROM_RANK
                    data_temp.answerMode = QUESTION_ANSWER_MODE_DETECTION
                    if (1==data_temp.rightFlag&&1==data_temp.rightFlag)
                    {
                        // Each right option gets the join built so far. With right options A and
                        // C, A's correctAnswer is "A", C's is "A|C", and the question adds "A|C"
                        // to RightList after the loop.
                        data_temp.correctAnswer=if(TextUtils.isEmpty(staus)){data_temp.option}else{staus+"|"+data_temp.option}
                        staus=if(TextUtils.isEmpty(staus)){data_temp.option}else{staus+"|"+data_temp.option}
                    }
                }else if(item.questionType== QUESTION_TYPE_CHOICE_UNCERTAIN)
                {
                    data_temp.viewType = 1
                    data_temp.option = data_item.getString("option")
                    data_temp.content = data_item.getString("content")
                    data_temp.rightFlag = data_item.getInt("rightFlag")
                    data_temp.fontSpecification =
                        QUESTION_FONT_SPECIFICATION_NORMAL
                    data_temp.questionCardStatus =
                        CARD_STATUS_NOT_DONE
                    data_temp.questionType = item.questionType
                    data_temp.sourceFrom = QUESTION_SOURCE_FROM_RANK
                    data_temp.answerMode = QUESTION_ANSWER_MODE_DETECTION
                    if (1==data_temp.rightFlag&&1==data_temp.rightFlag)
                    {
                        data_temp.correctAnswer=if(TextUtils.isEmpty(staus))
                        {data_temp.option}
                        else
                        {staus+"|"+data_temp.option}
                        staus=if(TextUtils.isEmpty(staus)){data_temp.option}else{staus+"|"+data_temp.option}
                    }
                }else if(item.questionType==QUESTION_TYPE_BLANK)
                {
                    data_temp.viewType = 2
                    // Blank rows are numbered by position from 1, and their correctAnswer comes
                    // from the entry's content. Two blanks "北京" and "上海" give staus "北京|上海".
                    data_temp.option = (j+1).toString()
                    data_temp.content = ""
                    data_temp.fontSpecification =
                        QUESTION_FONT_SPECIFICATION_NORMAL
                    data_temp.questionCardStatus =
                        CARD_STATUS_NOT_DONE
                    data_temp.questionType = item.questionType
                    data_temp.sourceFrom = QUESTION_SOURCE_FROM_RANK
                    data_temp.answerMode = QUESTION_ANSWER_MODE_DETECTION
                    data_temp.correctAnswer=data_item.getString("content")
                    staus=if(TextUtils.isEmpty(staus)){data_temp.correctAnswer}else{staus+"|"+data_temp.correctAnswer}
                }else if(item.questionType==QUESTION_TYPE_SHORT_ANSWER)
                {
                    data_temp.viewType = 3
                    data_temp.content=""
                    data_temp.fontSpecification =
                        QUESTION_FONT_SPECIFICATION_NORMAL
                    data_temp.questionCardStatus =
                        CARD_STATUS_NOT_DONE
                    data_temp.questionType = item.questionType
                    data_temp.sourceFrom = QUESTION_SOURCE_FROM_RANK
                    data_temp.answerMode = QUESTION_ANSWER_MODE_DETECTION
                    data_temp.correctAnswer=data_item.getString("content")
                    // Overwritten on each entry, so only the last entry's content stays.
                    // Short-answer questions are excluded from RightList anyway.
                    staus=data_temp.correctAnswer

                }else if(item.questionType==QUESTION_TYPE_CHOICE_JUDGE)
                {
                    // Each judge entry becomes two rows: "正确" with option "1" is added here first,
                    // then "错误" with option "0" is added after the branch. Both carry the entry's
                    // content as correctAnswer, and only the "错误" row reads rightFlag.
                    data_temp.viewType=1
                    data_temp.rightFlag=data_item.getInt("rightFlag")
                        data_temp.fontSpecification =
                        QUESTION_FONT_SPECIFICATION_NORMAL
                    data_temp.questionCardStatus =
                        CARD_STATUS_NOT_DONE
                    data_temp.questionType = item.questionType
                    data_temp.sourceFrom = QUESTION_SOURCE_FROM_RANK
                    data_temp.answerMode = QUESTION_ANSWER_MODE_DETECTION
                    data_temp.correctAnswer=data_item.getString("content")
                    data_temp.content="错误"
                    data_temp.option="0"

                    val data_temp2 = HomeQuestionSuperBean.Item()
                    data_temp2.viewType=1
                    data_temp2.option="1"
                    data_temp2.fontSpecification =
                        QUESTION_FONT_SPECIFICATION_NORMAL
                    data_temp2.questionCardStatus =
                        CARD_STATUS_NOT_DONE
                    data_temp2.questionType = item.questionType
                    data_temp2.sourceFrom = QUESTION_SOURCE_FROM_RANK
                    data_temp2.answerMode = QUESTION_ANSWER_MODE_DETECTION
                    data_temp2.correctAnswer=data_item.getString("content")
                    data_temp2.content="正确"

                    list.add(data_temp2)


                }
                // Types that match no branch still get a row here, left with the bean's default
                // values.
                list.add(data_temp)
            }

            // Single-choice answers were already added option by option, so only these three types
            // add a joined entry here.
            if (!TextUtils.isEmpty(staus) && (item.questionType==QUESTION_TYPE_CHOICE_MULTI || item.questionType==QUESTION_TYPE_CHOICE_UNCERTAIN || item.questionType==QUESTION_TYPE_BLANK)) {
                RightList.add(staus)
            }
            item.data = list
            bus.data.add(item)
        }
        // The event is posted sticky, so the answering screen receives the latest bus even if it
        // registers after this call.
        EventBus.getDefault().postSticky(bus)

        // The activity finishes first and then closes the dialog it owns. The question screen
        // starts with RightList, which holds the correct answers gathered for this set.
        finish()
        dialog.cancel()
        HomeQuestionSuperActivity.start(this, QUESTION_SOURCE_FROM_RANK,RightList)
    }

    /**
     * Both beans are created when the activity is constructed, so they exist before any callback
     * writes into them, even though they are declared after the methods.
     */
    val data = HomeQuestionSuperGradeBean()
    val bus = HomeQuestionSuperBus()
}
