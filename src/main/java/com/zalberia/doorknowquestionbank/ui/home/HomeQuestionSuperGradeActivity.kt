/*
 * Shows the result screen of a ranked practice round and lets the user open an answer review or
 * share the score on WeChat. The round result arrives as a JSON string in the launching Intent, is
 * parsed lazily into the data property, and fills the score labels and the per-item score list in
 * initData. The two analysis buttons post to the analysis endpoint; a non-empty reply is converted
 * by formatData into question beans, posted as a sticky EventBus event, and followed by starting
 * HomeQuestionSuperAnalysisActivity. Sharing goes through a bottom dialog whose image sends a
 * webpage link built from memberid and score_myself, then calls two counting endpoints and closes
 * the screen. Calls to the gateway send the stored token, and on a new token they send the request
 * again.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperAnalysisBus
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperGradeBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.InjectView
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.Util
import com.zalberia.doorknowquestionbank.ui.brush.adapter.HomeQuestionSuperGradeAdapter
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.example.admin.zkotlin.AutoHideBottomUIDialog
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.home_question_super_grade_activity.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Besides being the screen, the class is the WeChat event handler, so share results arriving in
 * onResp toast a message and report the share to the server.
 */
class HomeQuestionSuperGradeActivity : BaseBackActivity(), View.OnClickListener, IWXAPIEventHandler {
    /**
     * Image inside the share dialog; tapping it runs the whole share sequence. It is assigned in
     * share().
     */
    lateinit var ivRFIDAnim: ImageView
    /**
     * Share dialog, created in share() during initialize; tv_share only shows it, so share() must
     * run before that button can be used.
     */
    lateinit var ICCardDialog: AutoHideBottomUIDialog

    companion object {
        /**
         * Puts the serialized HomeQuestionSuperGradeBean under the key "JSON", the same key the
         * lazy data property reads back.
         */
        fun start(context: Context, json: String) {
            val intent = Intent(context, HomeQuestionSuperGradeActivity::class.java)
            intent.putExtra("JSON", json)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until initialize creates it; every use goes through a safe call, so a share
     * attempt before then does nothing.
     */
    private var api: IWXAPI? = null

    /**
     * Starts with an empty list and receives the score list in initData.
     */
    private val mAdapter by lazy { HomeQuestionSuperGradeAdapter(this, mutableListOf()) }

    private lateinit var dialog: LoadingDialog
    /**
     * Height handed to the share dialog through setDialogHeight.
     */
    private val dialogHeight: Float = 460f
    private val appId = "YOUR_WECHAT_APP_ID"
    /**
     * Filled by selectmemberid from stored data; it is appended to the share link and to the share
     * counting path, so it must be read before either runs.
     */
    private var memberid = ""
    /**
     * Score placed in the share description; it keeps 5 until initData copies the real score in.
     */
    private var score_myself = 5
    /**
     * Base of the shared link; the member id is appended directly after the final '=' with no
     * encoding.
     */
    private var url = "http://admin.quizapp.example/admin/view/goTkApp.html?type=pk&typeid=001&toview=pkview&viewsource="


    /**
     * Order matters: initData fills the views from the intent data, share() creates the dialog the
     * tv_share listener shows, the WeChat API is created and registered, and the member id is read
     * last.
     */
    override fun initialize() {
        dialog = LoadingDialog(this)
        ll_errorAnalysis.setOnClickListener(this)
        ll_allAnalysis.setOnClickListener(this)

        rv_grade.layoutManager = LinearLayoutManager(this)
        rv_grade.isNestedScrollingEnabled = false
        rv_grade.adapter = mAdapter
        initData()
        tv_share.setOnClickListener {
            ICCardDialog.show()
        }
        share()
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, appId, false)
        // Repeated right before sending in the share dialog click handler.
        regToWx()//将应用的appId注册到微信
        selectmemberid()
    }

    private fun regToWx() {
        //将该app注册到微信
        api?.registerApp(appId)
    }

    override fun initLayout(): Int {
        return R.layout.home_question_super_grade_activity
    }

    override fun initTitle(): String {
        return ""
    }

    /**
     * Parsed with fastjson on first access, which is initData during initialize; a missing or
     * malformed extra fails at that point.
     */
    private val data: HomeQuestionSuperGradeBean by lazy {
        JSON.parseObject(intent.getStringExtra("JSON"), HomeQuestionSuperGradeBean::class.java)
    }

    override fun onClick(v: View?) {
        // Both buttons act only when the result came from the ranking source; otherwise a tap does
        // nothing. The error button asks for type 0, the full review for type 1.
        when (v!!.id) {
            R.id.ll_errorAnalysis -> {
                if (data.sourceFrom == QuestionConstant.QUESTION_SOURCE_FROM_RANK) {
                    getRankAnalysisApi(0)
                }
            }
            R.id.ll_allAnalysis -> {
                if (data.sourceFrom == QuestionConstant.QUESTION_SOURCE_FROM_RANK) {
                    getRankAnalysisApi(1)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds the share dialog; it can't be cancelled by back or outside touch, so it closes only
     * through the image tap. That tap registers and opens WeChat, refreshes memberid, sends the
     * friend link, reports the share to both counting endpoints, then dismisses the dialog and
     * finishes the activity without waiting for the requests.
     */
    fun share() {
        ICCardDialog = AutoHideBottomUIDialog(this)
        ICCardDialog.setContentView(R.layout.dialog_entry_ic_card)
        ICCardDialog.setDialogHeight(dialogHeight)
        ICCardDialog.setCancelable(false)
        ivRFIDAnim = ICCardDialog.findViewById<View>(R.id.ivAnim) as ImageView
        ivRFIDAnim.setOnClickListener {
            api?.registerApp(appId)
            api?.openWXApp()
            selectmemberid()
            selectmemberid()
            share_link_friends()
            todayRankStatisticsApi()
            today_share()
            ICCardDialog.dismiss()
            finish()
        }
        ICCardDialog.setOnDismissListener {
            Log.i("TAG", "cancel shareDialog dismiss")
        }
    }

    fun share_OK() {
        ToastTool.show("分享成功")
    }

    fun share_NO() {
        ToastTool.show("分享失败")
    }

    /**
     * The adapter gets data.scoreList as it is, and score_myself takes data.score for the share
     * text.
     */
    private fun initData() {
        mAdapter.setNewData(data.scoreList)
        tv_score.text ="${data.score}"
        score_myself = data.score
        tv_maxScore.text = "${data.maxScore}分"
        // Minutes and seconds are not zero padded: a timer of 125 gives 2 and 5, shown as "2:5".
        tv_useTime.text = "${data.timer / 60}:${data.timer % 60}"
        // A qualifiedFlag of 0 selects the passing text, images and green colors; any other value
        // selects the failing set in red, including the status bar color.
        if (data.qualifiedFlag == 0) {
            tv_isQualified.text = "合格"
            iv_titleBg.setImageResource(R.mipmap.brush_grade_pass_title_title)
            iv_titleIcon.setImageResource(R.mipmap.brush_grade_pass_title)
            tv_isQualified.setTextColor(Color.parseColor("#3CCB85"))
            StatusBarUtil.setColor(this, Color.parseColor("#00CC96"))
        } else {
            tv_isQualified.text = "不合格"
            iv_titleBg.setImageResource(R.mipmap.brush_grade_failed_title_bg)
            iv_titleIcon.setImageResource(R.mipmap.brush_grade_failed_title)
            tv_isQualified.setTextColor(Color.parseColor("#F5414C"))
            StatusBarUtil.setColor(this, Color.parseColor("#FF1C1D"))
        }
    }

    /**
     * Tells the user the record has no wrong questions. The window alpha is lowered to 0.6 while
     * the dialog is open, and both buttons restore it to 1.0, close the dialog and cancel the
     * loading dialog.
     */
    fun online() {
        //设置透明度
        val lp = window.attributes
        lp.alpha = 0.6f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val online = Off_Online(this, R.style.MyDialog)
        online.setTitle("错题提示")
        online.setMessage("本次记录暂无错题")
        online.setYesOnclickListener("返回") {
            online.dismiss()
            //取消设置透明度
            lp.alpha = 1.0f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.cancel()
        }
        online.setNoOnclickListener("确定") {
            online.dismiss()
            //取消设置透明度
            lp.alpha = 1.0f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.cancel()
        }
        online.show()
    }


    /**
     * Asks the server for the questions of this ranked round, keyed by data.id; type 0 comes from
     * the error analysis button and 1 from the full analysis button.
     */
    private fun getRankAnalysisApi(type: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("memberPkId", data.id)
        jsonObject.put("type", type)
        OkGo.post<String>("https://gateway-pro.quizapp.example/question/v1/select/analysis")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .upJson(jsonObject)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val tokenStr = response.headers().get("x-authorize-token")
                        // When LibUtils reports a new token in the response header, the same
                        // request is sent again with the same type and this response is dropped.
                        if (LibUtils.isNewToken(tokenStr)) {
                            getRankAnalysisApi(type)
                            return
                        }
                        if (!verifyJson(response.body())) {
                            return
                        }
                        // An empty array or empty string under "data" means nothing to review, so
                        // the hint dialog is shown instead of opening the analysis screen.
                        if (JSONObject(response.body()).getString("data").toString() == "[]" || JSONObject(response.body()).getString("data").toString() == "") {
                            online()
                        } else {
                            formatData(response.body())

                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }
                })
    }

    /**
     * Turns each entry of the "data" array into a HomeQuestionSuperBean with its answer items,
     * sets correctAnswer from the items, and hands the whole list over as one sticky event. Any
     * missing key makes org.json throw, so the whole conversion stops and no screen opens.
     */
    private fun formatData(value: String) {
        val resultJson = JSONObject(value)
        val baseData = HomeQuestionSuperAnalysisBus()
        baseData.data = ArrayList()
        val jsonArray: JSONArray = resultJson.getJSONArray("data")
        // questionNumber is the question's position in the reply; the blank case below also uses
        // it for the item label.
        for (questionNumber in 0 until jsonArray.length()){
            val information = HomeQuestionSuperBean()
            val eachQuestion = jsonArray.getJSONObject(questionNumber)
            information.questionId = eachQuestion.getString("id")
            information.chapterId = eachQuestion.getString("chapterId")
            information.chapterName = eachQuestion.getString("chapterName")
            information.categoryId = eachQuestion.getString("categoryId")
            information.score = eachQuestion.getInt("fraction")
            information.userAnswer = eachQuestion.getString("userAnswer")
            // Left empty here and replaced after the answer loop with the joined correct answers.
            information.correctAnswer = ""
            information.questionType = eachQuestion.getInt("type")
            information.analysis = eachQuestion.getString("analysis")
            information.rightFlag = 0
            information.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_DETECTION
            information.fontSpecification = QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
            information.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
            information.collectFlag = eachQuestion.getInt("collectFlag")
            information.stem = eachQuestion.getString("stem")
            // Collects the correct answer text over all answer entries of one question; each
            // question type decides whether to replace it or add to it.
            val rightAnswer = StringBuilder()
            val jsonArrayAnswer: JSONArray = eachQuestion.getJSONArray("answerList")
            // This local list shadows the class property of the same name, so inside the loop data
            // means the answer items of the current question.
            val data: MutableList<HomeQuestionSuperBean.Item> = ArrayList()
            for (indexCount in 0 until jsonArrayAnswer.length()) {
                val item = HomeQuestionSuperBean.Item()
                val eachAnswer = jsonArrayAnswer.getJSONObject(indexCount)
                // Each answer entry becomes one item, or two for a judge question; a type not
                // listed still gets an item with only default values, added at the end of the
                // loop.
                when (information.questionType) {
                    QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE -> {
                        item.viewType = 1
                        item.option = eachAnswer.getString("option")
                        item.content = eachAnswer.getString("content")
                        item.rightFlag = eachAnswer.getInt("rightFlag")
                        item.questionType = information.questionType
                        item.fontSpecification = QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
                        // A right option is marked correct; otherwise it is an error when the
                        // user's answer contains the option text, else not done. With userAnswer
                        // "AB", a wrong option "B" becomes an error and a wrong "C" stays not
                        // done. The check is a substring match.
                        item.questionCardStatus =
                                if (1 == item.rightFlag) QuestionConstant.CARD_STATUS_CORRECT else if (information.userAnswer.contains(item.option)) QuestionConstant.CARD_STATUS_ERROR else QuestionConstant.CARD_STATUS_NOT_DONE
                        item.correctAnswer = item.option
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = information.userAnswer
                        if (1 == item.rightFlag) {
                            // Cleared first, so if several options are flagged right only the last
                            // one is kept.
                            rightAnswer.setLength(0)
                            rightAnswer.append(item.option)
                        }
                    }
                    QuestionConstant.QUESTION_TYPE_CHOICE_MULTI -> {
                        item.viewType = 1
                        item.option = eachAnswer.getString("option")
                        item.content = eachAnswer.getString("content")
                        item.rightFlag = eachAnswer.getInt("rightFlag")
                        item.fontSpecification = QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = information.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = information.userAnswer
                        item.questionCardStatus =
                                if (1 == item.rightFlag) QuestionConstant.CARD_STATUS_CORRECT else if (information.userAnswer.contains(item.option)) QuestionConstant.CARD_STATUS_ERROR else QuestionConstant.CARD_STATUS_NOT_DONE
                        // Right options are joined with "|": options A and C flagged right give
                        // "A|C".
                        if (1 == item.rightFlag && 1 == item.rightFlag) {
                            if (TextUtils.isEmpty(rightAnswer)) {
                                rightAnswer.append(item.option)
                            } else {
                                rightAnswer.append("|").append(item.option)
                            }
                        }
                    }
                    QuestionConstant.QUESTION_TYPE_CHOICE_UNCERTAIN -> {
                        item.viewType = 1
                        item.option = eachAnswer.getString("option")
                        item.content = eachAnswer.getString("content")
                        item.rightFlag = eachAnswer.getInt("rightFlag")
                        item.fontSpecification =
                                QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = information.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = information.userAnswer
                        item.questionCardStatus =
                                if (1 == item.rightFlag) QuestionConstant.CARD_STATUS_CORRECT else if (information.userAnswer.contains(item.option)) QuestionConstant.CARD_STATUS_ERROR else QuestionConstant.CARD_STATUS_NOT_DONE
                        if (1 == item.rightFlag && 1 == item.rightFlag) {
                            if (TextUtils.isEmpty(rightAnswer)) {
                                rightAnswer.append(item.option)
                            } else {
                                rightAnswer.append("|").append(item.option)
                            }
                        }
                    }
                    // Each answer entry is one blank; its content is the expected text, and all
                    // blanks are joined with "|" in order, such as "x|y" for two blanks.
                    QuestionConstant.QUESTION_TYPE_BLANK -> {
                        item.viewType = 2
                        // Label is the question's 1-based position in the reply, not the blank's
                        // position.
                        item.option = "${questionNumber + 1}"
                        item.content = ""
                        item.fontSpecification = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = information.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = information.userAnswer
                        item.correctAnswer = eachAnswer.getString("content")
                        if (TextUtils.isEmpty(rightAnswer)) {
                            rightAnswer.append(item.correctAnswer)
                        } else {
                            rightAnswer.append("|").append(item.correctAnswer)
                        }
                    }
                    // The expected text replaces what was gathered, so with several entries the
                    // last one's content becomes the correct answer.
                    QuestionConstant.QUESTION_TYPE_SHORT_ANSWER -> {
                        item.viewType = 3
                        item.content = ""
                        item.fontSpecification =
                                QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = information.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = information.userAnswer
                        item.correctAnswer = eachAnswer.getString("content")
                        rightAnswer.setLength(0)
                        rightAnswer.append(item.correctAnswer)
                    }
                    // One answer entry produces two items: "1" labelled 正确 and "0" labelled 错误,
                    // with item1 added to the list before item. The correct answer is the entry's
                    // rightFlag as text, "1" or "0".
                    QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE -> {
                        item.viewType = 1
                        item.rightFlag = eachAnswer.getInt("rightFlag")
                        item.fontSpecification =
                                QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = information.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.correctAnswer = eachAnswer.getString("content")
                        item.userAnswer = information.userAnswer
                        rightAnswer.setLength(0)
                        rightAnswer.append(item.rightFlag.toString())
                        item.content = "错误"
                        item.option = "0"
                        // The "0" item takes the opposite flag: an entry rightFlag of 1 leaves
                        // this item at 0 and the "1" item at 1, so only the "1" item can be marked
                        // correct.
                        item.rightFlag = 1 - item.rightFlag
                        item.questionCardStatus =
                                if (1 == item.rightFlag) QuestionConstant.CARD_STATUS_CORRECT else if (information.userAnswer.contains(item.option)) QuestionConstant.CARD_STATUS_ERROR else QuestionConstant.CARD_STATUS_NOT_DONE
                        val item1 = HomeQuestionSuperBean.Item()
                        item1.viewType = 1
                        item1.option = "1"
                        // Keeps the entry's flag unchanged, so it is correct exactly when the
                        // statement is true.
                        item1.rightFlag = eachAnswer.getInt("rightFlag")
                        item1.fontSpecification =
                                QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item1.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item1.questionType = information.questionType
                        item1.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item1.userAnswer = information.userAnswer
                        item1.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item1.questionCardStatus =
                                if (1 == item1.rightFlag) QuestionConstant.CARD_STATUS_CORRECT else if (information.userAnswer.contains(item1.option)) QuestionConstant.CARD_STATUS_ERROR else QuestionConstant.CARD_STATUS_NOT_DONE
                        item1.correctAnswer = eachAnswer.getString("content")
                        item1.content = "正确"
                        data.add(item1)
                    }
                }
                // For a judge question this adds the "0" item after item1.
                data.add(item)
            }
            information.correctAnswer = rightAnswer.toString()
            information.data = data
            baseData.data.add(information)
        }
        // Posted as sticky before the next screen starts, so a subscriber that registers
        // afterwards still receives the question list.
        EventBus.getDefault().postSticky(baseData)
        HomeQuestionSuperAnalysisActivity.start(this)
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Only the OK, user cancel and auth denied codes show a message; any other code does nothing.
     * A successful share also reports the share to the server.
     */
    override fun onResp(resp: BaseResp?) {
        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                Toast.makeText(applicationContext, "分享成功", Toast.LENGTH_SHORT).show()
                todayRankStatisticsApi()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(applicationContext, "分享取消", Toast.LENGTH_SHORT).show()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                Toast.makeText(applicationContext, "分享失败", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Sends a plain text message with a timestamp transaction and no scene set.
     */
    private fun sendReq() {
        val textObj = WXTextObject()
        textObj.text = "text"

        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = textObj.text

        val req = SendMessageToWX.Req()
        req.message = msg
        req.transaction = System.currentTimeMillis().toString()
        api?.sendReq(req)
    }

    // 分享链接给好友
    private fun share_link_friends() {
        // The link carries the member id read by selectmemberid just before this call.
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url + memberid

        val msg = WXMediaMessage(webpage)
        msg.title = "我还没出手,你就倒下了！ "
        msg.description = "我在示例学堂的PK挑战赛中得了 $score_myself 分,不服来战!"

        val thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        // The transaction is "webpage" followed by the current time in milliseconds, so requests
        // sent in the same millisecond share an id.
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // Sends to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.userOpenId = appId
        api?.sendReq(req)
    }

    /**
     * Builds the same link and message as share_link_friends, also sent to a chat session.
     */
    private fun share_link_around() {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url + memberid

        val msg = WXMediaMessage(webpage)
        msg.title = "我还没出手,你就倒下了！ "
        msg.description = "我在示例学堂的PK挑战赛中得了 $score_myself 分,不服来战!"

        val thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.userOpenId = appId
        api?.sendReq(req)
    }

    /**
     * Prefixes the given type to the current time in milliseconds.
     */
    private fun buildTransaction(type: String): String {
        return type + System.currentTimeMillis()
    }

    /**
     * Builds a view from the home_title_push layout and injects it through InjectView.
     */
    fun test() {
        val view = InjectView.instance().make(R.layout.home_title_push)
        InjectView.instance().inject(view)
    }

    /**
     * Reads the stored "mempk" value with an empty default, so memberid becomes "" when nothing is
     * stored.
     */
    fun selectmemberid() {
        memberid = ToolData.getInstance().get(applicationContext, "mempk", "").toString()
    }


    /**
     * Reports the share of this member to the server through a GET request with the member id
     * appended to the path; an empty memberid leaves the path ending in a slash.
     */
    private fun todayRankStatisticsApi() {
        OkGo.get<String>("https://gateway-pro.quizapp.example/question/v1/add/pk/share/number/" + memberid)
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val tokenStr = response.headers().get("x-authorize-token")
                        // The new token is saved first and the request is repeated, so the repeat
                        // sends the new token.
                        if (LibUtils.isNewToken(tokenStr)) {
                            SpTool.saveToken(tokenStr!!)
                            todayRankStatisticsApi()
                            return
                        }
                        // Nothing in a valid reply is used; it is only checked.
                        if (!verifyJson(response.body())) {
                            return
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // Any failure shows a fixed message asking the user to share again,
                        // whatever the exception was.
                        showError("分享失败，请重新分享")
                    }
                })
    }

    /**
     * Marks the daily share task through a PUT request without a body, with the same token
     * handling as todayRankStatisticsApi.
     */
    private fun today_share() {
        OkGo.put<String>("https://gateway-pro.quizapp.example/question/v1/app/add/member/today/task/twe")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        val tokenStr = response.headers().get("x-authorize-token")
                        if (LibUtils.isNewToken(tokenStr)) {
                            SpTool.saveToken(tokenStr!!)
                            today_share()
                            return
                        }
                        if (!verifyJson(response.body())) {
                            return
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // Shows the exception message; with no response or exception this shows
                        // the text "null".
                        showError(response?.exception?.message.toString())
                    }
                })
    }
}
