/*
 * Shows the result screen after a ranked PK quiz and lets the user share the score or open the
 * answer analysis. The JSON handed to start is read twice: initData parses it into the score,
 * time, pass flag and per-type rows, and the lazy data property parses it again into another
 * model. A tap in the share dialog opens WeChat, sends a webpage message whose link ends in the
 * member id, reports the share to two backend endpoints and closes the screen. The analysis
 * buttons post to the server, turn each returned question into a HomeQuestionSuperBean with option
 * rows, and pass the list to HomeQuestionSuperAnalysisActivity as a sticky EventBus post. Each
 * request saves the response token and sends itself again whenever LibUtils.isNewToken accepts
 * that header.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.brush.BrushGradeBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperAnalysisBus
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperGradeBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.model.HomeRankQuestionSubmitModel
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.Util
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushGradeAdapter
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
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.home_rank_grade_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Also serves as the WeChat result handler through onReq and onResp.
 */
class HomeRankGradeActivity : BaseBackActivity(), IWXAPIEventHandler {
    /**
     * Tap target inside the share dialog, bound in share(); tapping it runs the whole share
     * sequence.
     */
    lateinit var ivRFIDAnim: ImageView
    /**
     * Assigned only in share(), so the tv_share click handler relies on share() having run during
     * initialize.
     */
    lateinit var ICCardDialog: AutoHideBottomUIDialog
    /**
     * Height passed to the dialog's setDialogHeight in share().
     */
    private val dialogHeight = 460f

    /**
     * Starts with an empty list; the score rows arrive from initData through setNewData.
     */
    private val mAdapter: BrushGradeAdapter by lazy { BrushGradeAdapter(this, arrayListOf()) }

    companion object {
        /**
         * Stores the raw result JSON under the extra key "JSON"; initData and the data property
         * both read that key, so the string must parse into both HomeRankQuestionSubmitModel and
         * HomeQuestionSuperGradeBean.
         */
        fun start(context: Context, json: String) {
            val intent = Intent(context, HomeRankGradeActivity::class.java)
            intent.putExtra("JSON", json)
            context.startActivity(intent)
        }
    }
    /**
     * Parsed on first access, and the only reader is share_link_friends, so this parse runs only
     * when a share is sent.
     */
    private val data: HomeQuestionSuperGradeBean by lazy {
        JSON.parseObject(
            intent.getStringExtra("JSON"),
            HomeQuestionSuperGradeBean::class.java
        )
    }
    /**
     * The screen shows an empty title.
     */
    override fun initTitle(): String {
        return ""
    }

    override fun initLayout(): Int {
        return R.layout.home_rank_grade_activity
    }
    /**
     * Null until initialize creates it; every call goes through ?., so a call made before that
     * does nothing.
     */
    private var api: IWXAPI? = null
    /**
     * The same value registers the app and is set as userOpenId on the share request.
     */
    private val appId: String = "YOUR_WECHAT_APP_ID"

    /**
     * Requests coming from WeChat are ignored.
     */
    override fun onReq(p0: BaseReq?) {
    }

    /**
     * Only ERR_OK also reports the share through todayRankStatisticsApi; -2 and -4 just show a
     * toast, and a null response or any other code does nothing.
     */
    override fun onResp(p0: BaseResp?) {
        when (p0?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {//分享成功
                Toast.makeText(applicationContext, "分享成功", Toast.LENGTH_SHORT).show()
                todayRankStatisticsApi()

            }
            -2 -> {
                Toast.makeText(applicationContext, "分享取消", Toast.LENGTH_SHORT).show()

            }
            -4 -> {
                Toast.makeText(applicationContext, "分享失败", Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * Order matters: the LoadingDialog is created first because the analysis clicks and callbacks
     * show and cancel it, and selectmemberid fills memberid before any share link is built.
     * share() builds the dialog that tv_share opens. The WeChat API is created last.
     */
    override fun initialize() {
        dialog= LoadingDialog(this)
        selectmemberid()
        onClicklin()

        // Colours the status bar to match the red header.
        StatusBarUtil.setColor(this, Color.parseColor("#d81f1e"))
        rv_grade.layoutManager = LinearLayoutManager(this)
        rv_grade.isNestedScrollingEnabled = false
        rv_grade.adapter = mAdapter

        initData()



        // Opens the dialog built by share() below; the handler can only run after initialize has
        // returned.
        tv_share.setOnClickListener {
            ICCardDialog.show()
        }
        share()

        api = WXAPIFactory.createWXAPI(this, appId, false);
        regToWx()
    }

    /**
     * Registers appId with the API created in initialize; it is registered again before each
     * share.
     */
    private fun regToWx() {
        //将应用的appId注册到微信
        api?.registerApp(appId)
    }
    /**
     * Base share link; share_link_friends appends memberid to it.
     */
    private var url:String="http://admin.questionbank.example/admin/view/goTkApp.html?type=pk&typeid=001&toview=pkview&viewsource="
    /**
     * Builds the share dialog once. Its tap registers and opens WeChat, reports the share count,
     * rereads the member id, sends the link message, reports the daily task, then dismisses the
     * dialog and closes the screen.
     */
    fun share(){
        ICCardDialog = AutoHideBottomUIDialog(this)
        ICCardDialog.setContentView(R.layout.dialog_entry_ic_card)
        ICCardDialog.setDialogHeight(dialogHeight)
        // The back key cannot close the dialog; in this code only the ivAnim tap dismisses it.
        ICCardDialog.setCancelable(false)
        ivRFIDAnim = ICCardDialog.findViewById(R.id.ivAnim)
        ivRFIDAnim.setOnClickListener {
            api?.registerApp(appId)
            api?.openWXApp()
            todayRankStatisticsApi()
            // Refreshes memberid before share_link_friends appends it to the link.
            selectmemberid()
            share_link_friends()
            today_share()
            ICCardDialog.dismiss()
            // The screen closes right away and does not wait for the two requests started above.
            finish()
        }
        ICCardDialog.setOnDismissListener {
            Log.i("TAG", "cancel shareDialog dismiss")
        }
    }
    private var score_myself=5

    //微信分享链接给朋友
    private fun share_link_friends() {
        val webPage = WXWebpageObject()

        // With no stored member id the link is only the base URL.
        webPage.webpageUrl = url+memberid

        val msg = WXMediaMessage(webPage)

        msg.title = "我还没出手,你就倒下了！ ";
        // Reading data here triggers the lazy parse of the intent extra.
        score_myself=data.score
        // fenshu comes from initData; a score of 85 reads "得了 85 分".
        msg.description = "我在示例题库的PK挑战赛中得了 $fenshu 分,不服来战!";

        // The launcher icon becomes the thumbnail; Util.bmpToByteArray turns it into the bytes
        // that WeChat expects.
        val thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        val req = SendMessageToWX.Req();
        // Gives each request its own transaction string.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; //SendMessageToWX.Req.WXSceneSession 是分享到好友会话  SendMessageToWX.Req.WXSceneTimeline 是分享到朋友圈

        req.userOpenId = appId;
        api?.sendReq(req);
    }
    /**
     * Appends the current time in milliseconds to the type, so "webpage" becomes "webpage"
     * followed by that millisecond count; a null type gives a "null" prefix.
     */
    private fun buildTransaction(type: String?): String {
        return type + System.currentTimeMillis()
    }

    /**
     * Empty until selectmemberid reads the stored value.
     */
    private var memberid: String=""
    /**
     * Score text set in initData and used in the share description.
     */
    private var fenshu: String=""
    /**
     * Reads the key "mempk" through ToolData with "" as the default and keeps the result as text.
     */
    fun selectmemberid() {
        memberid = ToolData.getInstance().get(applicationContext, "mempk", "").toString()
    }


    /**
     * GET request that counts a PK share, with memberid appended to the path and the stored token
     * and a fixed version header sent along.
     */
    private fun todayRankStatisticsApi() {
        OkGo.get<String>("https://gateway.questionbank.example/question/v1/add/pk/share/number/" + memberid)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A new token in the response header is saved, and the same request is sent
                    // again instead of reading this body.
                    val token = response.headers().get("x-authorize-token")
                    if (LibUtils.isNewToken(token)) {
                        SpTool.saveToken(token!!)
                        todayRankStatisticsApi()
                        return
                    }
                    verifyJson(response.body())

                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                   // A transport error shows a fixed "share failed, please share again" message.
                   showError("分享失败，请重新分享")
                }
            })
    }
    /**
     * PUT with no body that marks the daily share task. It follows the same token refresh pattern
     * as todayRankStatisticsApi.
     */
    private fun today_share() {//每日分享
        OkGo.put<String>("https://gateway.questionbank.example/question/v1/app/add/member/today/task/twe")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val token = response.headers().get("x-authorize-token")
                    if (LibUtils.isNewToken(token)) {
                        SpTool.saveToken(token!!)
                        today_share()
                        return
                    }
                    verifyJson(response.body())

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // Shows the exception message, which becomes the text "null" when no exception
                    // message is present.
                    showError("${response?.exception?.message}")
                }
            })
    }
    /**
     * Created at the start of initialize; shown before analysis requests and cancelled when they
     * end.
     */
    private lateinit var dialog: LoadingDialog
    /**
     * Fills the score panel from the intent JSON, parsed here as HomeRankQuestionSubmitModel.
     */
    private fun initData(){

            val bean = JSON.parseObject(
                intent.getStringExtra("JSON"),
                HomeRankQuestionSubmitModel::class.java
            )

            tv_score.text = bean.data.score.toString()
        // Kept as text for the share description.
        fenshu= bean.data.score.toString()
            tv_maxScore.text = "${bean.data.maxScore}分"
            // timer is in seconds and is split into minutes and seconds without zero padding, so
            // 125 shows "2:5".
            tv_useTime.text = "${bean.data.timer / 60}:${bean.data.timer % 60}"

            // A qualifiedFlag of 0 means passed, with green text and pass artwork. Any other value
            // shows failed in red.
            if (bean.data.qualifiedFlag == 0) {
                tv_isQualified.text = "合格"
                iv_titleBg.setImageResource(R.mipmap.brush_grade_pass_title_title)
                iv_titleIcon.setImageResource(R.mipmap.brush_grade_pass_title)
                tv_isQualified.setTextColor(Color.parseColor("#3CCB85"))
            } else {
                tv_isQualified.text = "不合格"
                iv_titleBg.setImageResource(R.mipmap.brush_grade_failed_title_bg)
                iv_titleIcon.setImageResource(R.mipmap.brush_grade_failed_title)
                tv_isQualified.setTextColor(Color.parseColor("#F5414C"))
            }

            val list = ArrayList<BrushGradeBean>()
            // One row per question type; a type named 单选 with totalScore 20 and score 16 gives a
            // left text of "单选 (20)" and a right text of "16".
            for (i in 0 until bean.data.testPageQuestionCountList.size) {
                val gradeBean = BrushGradeBean()
                gradeBean.leftText =
                    "${bean.data.testPageQuestionCountList[i].questionTypeName} (${bean.data.testPageQuestionCountList[i].totalScore})"
                gradeBean.rightText = "${bean.data.testPageQuestionCountList[i].score}"
                list.add(gradeBean)
            }
            // Replaces whatever the adapter held with the new rows.
            mAdapter.setNewData(list)



    }

    /**
     * Each button shows the loading dialog before its request. It is cancelled by formatData, by
     * either notice dialog's buttons, or when verifyJson rejects the body.
     */
    fun onClicklin(){
         //错题解析
        ll_errorAnalysis.setOnClickListener{
            dialog.show()
            getRankAnalysisApi(0)
        }
        //全部解析
        tv_allAnalysis.setOnClickListener{
            dialog.show()
            getRankAnalysisApi(1)
        }
    }
    /**
     * type 0 asks for the wrong-answer analysis and 1 asks for every question, as chosen by the
     * two buttons above.
     */
    private fun getRankAnalysisApi(type : Int) {

        val json = JSONObject()
        // The member id is read again from ToolData here rather than taken from the memberid
        // field.
        json.put("memberPkId", ToolData.getInstance().get(applicationContext, "mempk", ""))
        json.put("type", type)
        OkGo.post<String>("https://gateway.questionbank.example/question/v1/select/analysis")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(json)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val token = response.headers().get("x-authorize-token")
                    if (LibUtils.isNewToken(token)) {
                        SpTool.saveToken(token!!)
                        // Retries with the same type after saving the new token.
                        getRankAnalysisApi(type)
                        return
                    }
                    // A body rejected by verifyJson stops here and cancels the loading dialog.
                    if (!verifyJson(response.body())) {
                        dialog.cancel()
                        return
                    }
                    // 无错题时弹出提示，否则解析数据
                    if(JSONObject(response.body()).getString("data").toString()=="[]"||JSONObject(response.body()).getString("data").toString()==""){
                        online()

                    }else {
                        formatData(response.body())
                    }

                }


                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // Network failures appear in the notice dialog, with the exception message as
                    // its text.
                    online_t("${response?.exception?.message}")
                }
            }
            )

    }
    /**
     * Shows a system notice with the given message over a dimmed window. The attributes object lp
     * is captured, so each button dismisses the dialog, writes alpha 1 back through it and cancels
     * the loading dialog.
     */
    fun online_t(aa:String){
        //窗口透明度条件
        val lp: WindowManager.LayoutParams = window.attributes
        // Lowers the window alpha to 0.6 while the notice is open.
        lp.alpha = 0.6f
        window.attributes = lp
        //加暗代码
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Off_Online is built with the MyDialog style and receives its title, message and two
        // button handlers here.
        val online: Off_Online= Off_Online(this, R.style.MyDialog)
        online.setTitle("系统提示")
        online.setMessage(aa)
        online.setYesOnclickListener("返回") {
            online.dismiss()
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.cancel()
        }
        online.setNoOnclickListener("确定") {
            online.dismiss()
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.cancel()
        }
        online.show()

    }

    /**
     * Same dim-and-restore flow as online_t, but with a fixed title and a fixed "no wrong answers
     * in this record" message.
     */
    fun online(){
        //窗口透明度条件
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = 0.6f
        window.attributes = lp
        //加暗代码
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val online:Off_Online= Off_Online(this, R.style.MyDialog)
        online.setTitle("错题提示")
        online.setMessage("本次记录暂无错题")
        online.setYesOnclickListener("返回") {
            online.dismiss()
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.cancel()
        }
        online.setNoOnclickListener("确定") {
            online.dismiss()
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.cancel()
        }
        online.show()

    }
    /**
     * Turns the analysis response into one HomeQuestionSuperBean per question, with option rows
     * built according to the question type, then posts the result and opens the analysis screen.
     */
    private fun formatData(data: String) {
        val mRes = JSONObject(data)

        val bus = HomeQuestionSuperAnalysisBus()
        bus.data = ArrayList()
        // org.json throws here if data is missing or is not an array; the empty case was already
        // sent to online() by the caller.
        val questionObject = mRes.getJSONArray("data")
        for (i in 0 until questionObject.length()) {
            val bean = HomeQuestionSuperBean()
            val info = questionObject.getJSONObject(i)
            bean.questionId = info.getString("id")
            bean.chapterId = info.getString("chapterId")
            bean.chapterName = info.getString("chapterName")
            bean.categoryId = info.getString("categoryId")
            // The question's score comes from the "fraction" field.
            bean.score = info.getInt("fraction")
            bean.userAnswer = info.getString("userAnswer")
            // Blank for now; the combined answer built in the option loop is stored after that
            // loop.
            bean.correctAnswer = ""
            bean.questionType = info.getInt("type")
            bean.analysis = info.getString("analysis")
            bean.rightFlag = 0
            bean.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_DETECTION
            bean.fontSpecification = QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
            bean.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
            bean.collectFlag = info.getInt("collectFlag")
            bean.stem = info.getString("stem")
            val dataParent = ArrayList<HomeQuestionSuperBean.Item>()
            // Collects the correct answer across all options of this one question.
            var correctAnswer = ""
            val answerList = info.getJSONArray("answerList")
            for (j in 0 until answerList.length()) {
                val childInfo = answerList.getJSONObject(j)
                val item = HomeQuestionSuperBean.Item()
                // The question type picks how each answerList entry becomes a row. For a type
                // matched by none of the branches, the blank item is still added below.
                when (bean.questionType) {
                    // Single choice: a row flagged right is marked correct, a wrong row the user
                    // picked is marked an error, and any other row is marked not done. The correct
                    // answer ends up as the last option flagged right.
                    QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE -> {//单选
                        item.viewType = 1
                        item.option = childInfo.getString("option")
                        item.content = childInfo.getString("content")
                        item.rightFlag = childInfo.getInt("rightFlag")
                        item.questionType = bean.questionType
                        item.fontSpecification = QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
                        if (1 == item.rightFlag) {
                            item.questionCardStatus = QuestionConstant.CARD_STATUS_CORRECT
                        } else {
                            // contains is a substring test, so a userAnswer of "AC" counts as
                            // picking both option A and option C.
                            if (bean.userAnswer!!.contains(item.option!!)) {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_ERROR
                            } else {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                            }
                        }
                        item.correctAnswer = item.option
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = bean.userAnswer
                        // 拼接
                        if (1 == item.rightFlag) {
                            correctAnswer = item.option!!
                        }
                    }
                    // Multiple choice uses the same row status rules, but the right options are
                    // joined with "|", so right options A and C give "A|C".
                    QuestionConstant.QUESTION_TYPE_CHOICE_MULTI -> {//多选
                        item.viewType = 1
                        item.option = childInfo.getString("option")
                        item.content = childInfo.getString("content")
                        item.rightFlag = childInfo.getInt("rightFlag")
                        item.fontSpecification = QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = bean.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = bean.userAnswer
                        if (1 == item.rightFlag) {
                            item.questionCardStatus = QuestionConstant.CARD_STATUS_CORRECT
                        } else {
                            if (bean.userAnswer!!.contains(item.option!!)) {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_ERROR
                            } else {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                            }
                        }
                        // 拼接
                        if (1 == item.rightFlag) {
                            if ( 1 == item.rightFlag ){
                                if (TextUtils.isEmpty(correctAnswer)) {
                                    correctAnswer = item.option!!
                                } else {
                                    correctAnswer = "$correctAnswer|${item.option}"
                                }
                            }
                        }
                    }
                    // Uncertain-choice questions build rows and join the correct answer the same
                    // way as multiple choice.
                    QuestionConstant.QUESTION_TYPE_CHOICE_UNCERTAIN -> {
                        item.viewType = 1
                        item.option = childInfo.getString("option")
                        item.content = childInfo.getString("content")
                        item.rightFlag = childInfo.getInt("rightFlag")
                        item.fontSpecification = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = bean.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = bean.userAnswer
                        if (1 == item.rightFlag) {
                            item.questionCardStatus = QuestionConstant.CARD_STATUS_CORRECT
                        } else {
                            if (bean.userAnswer!!.contains(item.option!!)) {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_ERROR
                            } else {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                            }
                        }
                        // 拼接
                        if (1 == item.rightFlag) {
                            if ( 1 == item.rightFlag ){
                                if (TextUtils.isEmpty(correctAnswer)) {
                                    correctAnswer = item.option!!
                                } else {
                                    correctAnswer = "$correctAnswer|${item.option}"
                                }
                            }
                        }
                    }
                    // Fill-in-the-blank: each entry is one blank, numbered from 1 in option, and
                    // its content becomes that blank's answer. The answers are joined with "|", so
                    // blanks x and y give "x|y".
                    QuestionConstant.QUESTION_TYPE_BLANK -> {//填空
                        item.viewType = 2
                        item.option = (j + 1).toString()// 序号
                        item.content = ""
                        item.fontSpecification = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = bean.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = bean.userAnswer
                        item.correctAnswer = childInfo.getString("content")
                        // 拼接
                        if (TextUtils.isEmpty(correctAnswer)) {
                            correctAnswer = item.correctAnswer!!
                        } else {
                            correctAnswer = "$correctAnswer|${item.correctAnswer}"
                        }
                    }
                    // Short answer: correctAnswer is overwritten for each entry, so the content of
                    // the last entry is kept.
                    QuestionConstant.QUESTION_TYPE_SHORT_ANSWER -> {//简答
                        item.viewType = 3
                        item.content = ""
                        item.fontSpecification = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = bean.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.userAnswer = bean.userAnswer
                        item.correctAnswer = childInfo.getString("content")
                        correctAnswer = item.correctAnswer!!
                    }
                    // True/false: one server entry becomes two rows, 错误 with option "0" and 正确
                    // with option "1".
                    QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE -> {//判断
                        item.viewType = 1
                        item.rightFlag = childInfo.getInt("rightFlag")
                        item.fontSpecification = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item.questionType = bean.questionType
                        item.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item.correctAnswer = childInfo.getString("content")
                        item.userAnswer = bean.userAnswer
                        // Stores the server's rightFlag as text before it is flipped for the 错误
                        // row below.
                        correctAnswer = item.rightFlag.toString()
                        // Flips the flag for the 错误 row. A server rightFlag of 1 gives
                        // correctAnswer "1", 错误 a flag of 0 and 正确 a flag of 1, so 正确 is marked
                        // correct and 错误 is marked an error only if userAnswer contains "0".
                        item.rightFlag = if (1 == item.rightFlag) 0 else 1
                        item.option = "0"
                        if (1 == item.rightFlag) {
                            item.questionCardStatus = QuestionConstant.CARD_STATUS_CORRECT
                        } else {
                            if (bean.userAnswer!!.contains(item.option!!)) {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_ERROR
                            } else {
                                item.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                            }
                        }
                        item.content = "错误"
                        // The 正确 row keeps the server's rightFlag unchanged.
                        val item2 = HomeQuestionSuperBean.Item()
                        item2.viewType = 1
                        item2.option ="1"
                        item2.fontSpecification = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item2.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                        item2.questionType = bean.questionType
                        item2.sourceFrom = QuestionConstant.QUESTION_SOURCE_FROM_RANK
                        item2.userAnswer = bean.userAnswer
                        item2.answerMode = QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
                        item2.rightFlag = childInfo.getInt("rightFlag")
                        if (1 == item2.rightFlag) {
                            item2.questionCardStatus = QuestionConstant.CARD_STATUS_CORRECT
                        } else {
                            if (bean.userAnswer!!.contains(item2.option!!)) {
                                item2.questionCardStatus = QuestionConstant.CARD_STATUS_ERROR
                            } else {
                                item2.questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                            }
                        }
                        item2.correctAnswer = childInfo.getString("content")
                        item2.content = "正确"
                        // Added before item at the end of the loop body, so 正确 always comes before
                        // 错误.
                        dataParent.add(item2)
                    }
                }
                dataParent.add(item)
            }
            bean.correctAnswer = correctAnswer
            bean.data = dataParent
            bus.data.add(bean)
            // Cancelled once per question; cancelling an already closed loading dialog again has
            // no further visible effect here.
            dialog.cancel()
        }
        // 发送
        EventBus.getDefault().postSticky(bus)
        HomeQuestionSuperAnalysisActivity.start(this)
    }
}
