/*
 * Shows one question fetched by the QuestionId extra, lets the user answer it on a paged list,
 * records the answer on the server, and reveals the correct answer, the analysis and a comment
 * thread. init wires the adapters and requests the question; the reply goes to initTestData, which
 * builds one QuestionBankAnswerBean whose rows depend on question type and any stored answer. An
 * answer flows from the adapter's listener to the record APIs, which call setAnswerSuccess first
 * to rewrite the rows. Replies are dispatched by request code in the two handlerRespSuccess
 * overrides, and dialogConfirmStatus decides what a confirm and some replies do next.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.bean.bus_comment_detail
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity
import com.zalberia.doorknowquestionbank.model.UserBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.NewActivity.ArticleCmmentList
import com.zalberia.doorknowquestionbank.ui.NewActivity.CommentDetailsActivity
import com.zalberia.doorknowquestionbank.ui.home.HomeRankActivity2
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerAdapter
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.AnalysisPushBus
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankSelectChapterBean
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.RefreshScheduleBus
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionPop
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.ErrorCorrectionSubmitSuccessPop
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.PromptNormalDialog
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerModePop
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerSetPop
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankDirectoryPop
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.SubmitAnalysisPop
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionRightPop
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own click listener: onClick dispatches by view id. initView registers it on
 * ll_input and iv_share, and the same method also holds the branches for the card, directory,
 * submit and collection ids.
 */
class QuestionBankAnswerCreateActivity : BaseBackActivity(), View.OnClickListener {

    //初始化控价
    private var tvTestName: TextView? = null
    private var tvIndex: TextView? = null
    private var tvQuestionCount: TextView? = null
    private var rvQuestion: RecyclerView? = null
    private var ivDirectory: ImageView? = null
    private var ivCard: ImageView? = null
    private var ivCollection: ImageView? = null
    private var ivMode: ImageView? = null
    private var tvDirectory: TextView? = null
    private var tvCard: TextView? = null
    private var tvCollection: TextView? = null
    private var tvMode: TextView? = null
    private var llCard: LinearLayout? = null
    private var llCollection: LinearLayout? = null
    private var llDirectory: LinearLayout? = null
    private lateinit var llMode: LinearLayout
    private var question_brush_mode_i: LinearLayout? = null
    private var tv_submit: TextView? = null
    private var iv_right: ImageView? = null
    private var rightPop: BrushQuestionRightPop? = null
    /**
     * Created in initView with the app id string and no signature check; nothing else in this
     * class reads it.
     */
    private var api: IWXAPI? = null
    //初始化数据


    private var mAdapter: QuestionBankAnswerAdapter? = null

    /**
     * Title shown in tvTestName. It starts from the TEST_NAME extra, is replaced when the
     * directory pop reports a new chapter, and is passed as TITLE to both grade screens.
     */
    private var testName: String? = null

    /**
     * Read from the CATEGORY_ID extra and sent with the collection, testing-log, mode-switch,
     * time-sync, error-correction and analysis requests. clearHistoryRecord reads
     * SpTool.getCategoryId() instead of this field.
     */
    private var categoryId: String? = null

    /**
     * Starts from the CHAPTER_ID extra and is overwritten by the directory pop's change listener,
     * so later requests go out with the chapter the user picked last.
     */
    private var chapterId: String? = null

    /**
     * Read from the COLUMN_ID extra; the requests send it under the keys testPageRuleId or
     * testRulePageId.
     */
    private var columnId: String? = null

    private var courseName: String? = null

    /**
     * Question id that the 70008 reply hands to switchModeApi when dialogConfirmStatus is the
     * plain mode-switch status.
     */
    private var nowPaperId: String? = null

    //考试记录ID
    private var memberExamLogId: String? = null


    /**
     * When non-null it is added as id to the rollback-log and clear-history requests; when null
     * those requests carry no id.
     */
    private var rollbackId: String? = null

    /**
     * JSON array of QuestionBankSelectChapterBean; when the extra is empty no directory pop is
     * built and the directory button only shows a message.
     */
    private var directoryJson: String? = null

    /**
     * Position the user last picked in the directory pop, written by its change listener.
     */
    private var directoryJsonDefault: Int = 0

    //做题集合
    private var saCard: SparseArray<ArrayList<QuestionBankAnswerCardBean>>? = null

    /**
     * Adapter position of the question on screen. The collection toggle, the confirm dialog, error
     * correction and analysis submission all read the question at this index, and auto-advance in
     * setAnswerSuccess moves it forward.
     */
    private var index: Short = 0

    /**
     * Answer mode. initTestData sets it to 0, which builds practice rows and sends answers through
     * addAnswerRecordApi; any other value sends them through addAnswerRecordOnDetectionApi.
     */
    private var questionMode: Byte = 2
    /**
     * Target mode for switchModeApi, sent as answerModel while the current mode goes as preMode.
     */
    private var wantGoMode: Byte = 0

    private val modelId: String = ""

    /**
     * Sent as timer or time in the submit, switch, rollback and clear requests and passed as TIMER
     * to the grade screens.
     */
    private var timer: Short = 0
    private var totalTime = 0
    private var timeDisposable: Disposable? = null

    /**
     * Set once in init; synchronizeTimeApi sends it as the start of the study session with the
     * current time as the end.
     */
    private var beginTime: String? = null
    /**
     * Question id stored by addHistoryRecordApi so the 70009 reply can pass it to switchModeApi.
     */
    private var Questionid:String? = null

    /**
     * Indexed by the questionType byte from the server, 0 to 5. A type outside that range throws
     * inside initTestData's try block, so the question is dropped and the empty-adapter check
     * closes the screen.
     */
    private val questionTypeName = arrayOf(
        "【单项选择题】", "【多项选择题】", "【不定项选择题】",
        "【填空题】", "【简答题】", "【判断题】"
    )

    //初始化弹窗
    private var cardPop: QuestionBankAnswerCardPop? = null
    /**
     * Built lazily by the getters below; each popup is created once and reused.
     */
    private var setPop: QuestionBankAnswerSetPop? = null
    private var directoryPop: QuestionBankDirectoryPop? = null
    private var modelPop: QuestionBankAnswerModePop? = null
    /**
     * Set true in onDestroy.
     */
    private var IsDestory = false

    //提交弹窗
    private var dialog: PromptNormalDialog? = null

    // 是否自动下一题
    private var automaticNext: Byte = 1

    /**
     * 是否提交(弹窗提示)
     */
    private var dialogConfirmStatus: Byte = 0

    /**
     * Static helpers for starting the screen and formatting time.
     */
    companion object {

        /**
         * Only TEST_NAME and QuestionId are put here, so extras that init also reads, such as
         * CHAPTER_ID, CATEGORY_ID or DIRECTORY_JSON, come back null when the screen is opened this
         * way.
         */
        fun start(context: Context, testName: String, id: String) {
            val intent = Intent(context, QuestionBankAnswerCreateActivity::class.java)
            intent.putExtra("TEST_NAME", testName)
            intent.putExtra("QuestionId", id)
            context.startActivity(intent)
        }

        /**
         * Formats the current wall-clock time as yyyy-MM-dd HH:mm:ss in the default locale and
         * time zone; used for beginTime and for the end time in synchronizeTimeApi.
         */
        private fun getNowTime(): String {
            val simpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return simpleDateFormat.format(Date(System.currentTimeMillis()))
        }


        /**
         * Renders a view into a bitmap through its drawing cache. A null view gives null.
         */
        fun getViewBp(v: View?): Bitmap? {
            return if (null == v) {
                null
            } else {
                // The drawing cache must be on and built before drawingCache is read for the
                // bitmap copy further down.
                v.isDrawingCacheEnabled = true
                v.buildDrawingCache()
                val bitmap: Bitmap?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // On HONEYCOMB and later the view is measured at exactly its current size and
                    // laid out at its current x and y, so the bitmap matches what is on screen.
                    v.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            v.width,
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            v.height,
                            View.MeasureSpec.EXACTLY
                        )
                    )
                    v.layout(
                        v.getX().toInt(),
                        v.getY().toInt(),
                        v.getX().toInt() + v.measuredWidth,
                        v.getY().toInt() + v.getMeasuredHeight()
                    )
                } else {
                    // Older platforms measure with UNSPECIFIED specs and lay out at the origin, so
                    // the size comes from the view's own wrap size.
                    v.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        )
                    )
                    v.layout(0, 0, v.measuredWidth, v.getMeasuredHeight())
                }
                bitmap = Bitmap.createBitmap(
                    v.drawingCache, 0, 0,
                    v.measuredWidth, v.getMeasuredHeight()
                )
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.BLACK)
                v.layout(0, 0, v.measuredWidth, v.measuredHeight)
                v.draw(canvas)
                // The cache is turned off and destroyed after drawing so it does not keep memory
                // for this view.
                v.isDrawingCacheEnabled = false
                v.destroyDrawingCache()
                bitmap
            }
        }

    }

    /**
     * Layout resource that holds every id looked up in initView and in the comment code.
     */
    override fun initLayout(): Int? {
        return R.layout.question_bank_answer_create_activity
    }

    override fun isUseEventBus(): Boolean {
        return false
    }

    override fun initTitle(): String? {
        return null
    }

    override fun onBack() {
        super.onBack()
    }

    /**
     * Binds the views. rvComment must be found here because init sets its layout manager and
     * adapter right after.
     */
    override fun initView() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)
        tvTestName = findViewById(R.id.tv_testName)
        tvIndex = findViewById(R.id.tv_index)
        tvQuestionCount = findViewById(R.id.tv_questionCount)
        rvQuestion = findViewById(R.id.rv_question)
        ivDirectory = findViewById(R.id.iv_directory)
        ivCard = findViewById(R.id.iv_card)
        ivCollection = findViewById(R.id.iv_collection)
        ivMode = findViewById(R.id.iv_mode)
        tvDirectory = findViewById(R.id.tv_directory)
        tvCard = findViewById(R.id.tv_card)
        tvCollection = findViewById(R.id.tv_collection)
        tvMode = findViewById(R.id.tv_mode)
        llMode = findViewById<LinearLayout>(R.id.ll_Mode)
        iv_right = findViewById(R.id.iv_right)

        // The comment list; init attaches a vertical LinearLayoutManager and the HomeAdapter to
        // it.
        rvComment = findViewById<View>(R.id.rv_comment) as RecyclerView
        // Only these two views get the activity as click listener here.
        findViewById<LinearLayout>(R.id.ll_input).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
    }

    /**
     * Handles replies to requests posted without a callback; the request code picks the follow-up,
     * and super runs first so the base class sees every reply.
     */
    override fun handlerRespSuccess(
        reqcode: Int,
        response: String
    ) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            // Parses the data object of the reply and builds the question from it the same way
            // init's callback does.
            70007 -> {
                val jsonObjectList =
                    JSON.parseObject(response).getJSONObject("data")
                initTestData(jsonObjectList)
            }
            // Reply to the hand-over request from submitPaperApi when its type is not 1. What
            // happens next depends on dialogConfirmStatus, which the caller set before showing the
            // dialog.
            70008 -> {
                if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_MODE) {
                    switchModeApi(wantGoMode, nowPaperId)
                } else if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SCORING) {
                    // Grade flow: qualifiedFlag must be present in data or the !! throws. The
                    // whole reply, not just data, is passed on as the JSON argument.
                    val qualifiedFlag = JSON.parseObject(response).getJSONObject("data").getByte("qualifiedFlag")!!
                    val json = JSONObject.parseObject(response)
                    openQuestionBankGradeActivity(qualifiedFlag,0,json)
                } else if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_EXIT) {
                    // Both exit statuses end up in synchronizeTimeApi, whose 7001 reply finishes
                    // the activity.
                    synchronizeTimeApi()
                } else if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SUBMIT_EXIT) {
                    synchronizeTimeApi()
                }
            }
            // Reply to the rollback-log request from addHistoryRecordApi: either exit through the
            // time sync or switch mode using the question id that addHistoryRecordApi stored.
            70009 -> {
                if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_EXIT) {
                    synchronizeTimeApi()
                } else if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE) {
                    switchModeApi(wantGoMode, Questionid)
                }
            }
            // Collection and testing-log replies are only logged; the UI already changed before
            // these requests went out.
            70011 -> {
                Log.d("Question","收藏")
            }
            70012 -> {
                Log.d("Question","增加做题记录")
            }
            // Clear-history reply starts the chain clear, then time sync, then 7001, then finish.
            70014 -> {
                //应对清除做题记录功能
                synchronizeTimeApi()
            }
            // Reply to synchronizeTimeApi. Every path that syncs time closes the screen here.
            7001 -> {
                finish()
            }
            // Reply to either error correction or analysis submission, which share this code:
            // shows the thanks popup centered over tvIndex and dims the window.
            70016->{
                getErrorCorrectionSubmitSuccessPop().setContentMessage("感谢您的反馈。\n您反馈的问题我们将会认真确认！")
                getErrorCorrectionSubmitSuccessPop().showAtLocation(
                    tvIndex,
                    Gravity.CENTER, 0, 0
                )
                LibUtils.setBackgroundAlpha(0.5f, this)
            }
            // Reply to the simulation exam-over request from submitPaperApi(1). Its data object
            // goes to the grade screen with type 1, which opens the simulation grade activity.
            150004 -> {
                Log.d("SIMULATE_EXAM_OVER",response)
                val jsonObjectList =
                    JSONObject.parseObject(response).getJSONObject("data")
                openQuestionBankGradeActivity(0.toByte(),1,jsonObjectList)
            }
            110007->{
                Log.d("HOME_QUESTION_LOG",response)
            }
        }
    }

     /**
      * Handles replies to requests posted with a callback: each code parses its own part of the
      * reply and passes it to callback.onClick. Callers cast the result, so the type each code
      * produces must not change: 130000 gives an org.json array, 130001 and 100 give org.json
      * objects, 110005 gives a fastjson object, 5000 a UserBean.
      */
     override fun handlerRespSuccess(
         reqcode: Int,
         response: String,
         callback: clickCallback
     ) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            // Top-level comment page from getComment; only data.records is passed on, as an
            // org.json JSONArray.
            130000->{
                Log.d("RequestCode",response)
                val json = org.json.JSONObject(response)
                val jsonArray = json.getJSONObject("data").getJSONArray("records")
                callback.onClick(jsonArray)
            }
            // Reply to a newly added comment or reply; the org.json data object carries id,
            // content, flag, createTime and author for the local row.
            130001 -> {
                val json = org.json.JSONObject(response)
                callback.onClick(json.getJSONObject("data"))
            }

            // Reply page from the pageForExt request in geterror; the callback reads records and
            // total from this data object.
            100->{
                Log.d("RequestCode",response)
                val json = org.json.JSONObject(response)
                callback.onClick(json.getJSONObject("data"))
            }
            // Member details: data is read as a string and mapped by Gson into a UserBean. Fields
            // missing in JSON stay null, which is why the callers fall back with ?:.
            5000-> {
                var userBean = Gson().fromJson(org.json.JSONObject(response).getString("data"), UserBean::class.java)
                callback.onClick(userBean)
            }
            // No body is parsed; the callback only learns that the request succeeded.
            70006->{
                callback.onClick(true)
            }

            // Question detail request from init. The data object is a fastjson JSONObject because
            // initTestData reads it with getByte and getInteger.
            110005->{
                Log.d("HOME_QUESTION_DETAIL",response)
                val json = JSONObject.parseObject(response).getJSONObject("data")
                callback.onClick(json)
            }

            // Simulation testing-log reply: the raw response string is passed on, and
            // addAnswerRecordOnDetectionApi parses data.id out of it.
            150003->{
                Log.d("SIMULATE_EXAM_LOG",response)
                callback.onClick(response)
            }

            //做题记录
            40003 -> {
                try {
                    val model = QuestionBankAnswerBean.testmodel()
                    val jsonObject: JSONObject = JSON.parseObject(response).getJSONObject("data")
                    model.doQuestionNum = jsonObject.getInteger("sumCount")
                    model.ErrorNum = jsonObject.getInteger("sumCount") - jsonObject.getInteger("rightCount")
                    callback.onClick(model)
                } catch (e: Exception) {
                }
            }
            // Only the first record becomes a note row of viewType 55 with its author's decoded
            // nick name and head image; an empty records array sends null to the callback.
            70004->{
                Log.d("NoteRequest",response)
                val json = JSON.parseObject(response).getJSONObject("data")
                var list = json.getJSONArray("records")
                if (list.size>0){
                var NoteJson: JSONObject = list.getJSONObject(0)
                var item = QuestionBankAnswerBean.QuestionBankItem()
                item.viewType = 55
                val noteAuthor = NoteJson.getJSONObject("user")
                item.UserName = HomeRankActivity2.decode2(noteAuthor.getString("nickName"))
                item.UserHeader = noteAuthor.getString("headImg")
                item.Content = NoteJson.getString("content")
                item.CreateTime = NoteJson.getString("createTime")
                item.Fabulous = 0
                item.IsFabulous = false
                callback.onClick(item)}else{
                    callback.onClick(null)
                }
            }
            // Every record becomes a note row, with a viewType 54 separator after each one except
            // the last. Three records give note, separator, note, separator, note, five rows in
            // all.
            70005-> {
                Log.d("NoteRequest",response)
                val json = JSON.parseObject(response).getJSONObject("data")
                var list = json.getJSONArray("records")
                val questionBankItems: MutableList<QuestionBankAnswerBean.QuestionBankItem> =
                mutableListOf()
                if (list.size>0){
                    for( i in 0 ..list.size-1) {
                        val noteJson: JSONObject = list.getJSONObject(i)
                        val item = QuestionBankAnswerBean.QuestionBankItem()
                        item.viewType = 55
                        item.Content = noteJson.getString("content")
                        item.CreateTime = noteJson.getString("createTime")
                        val noteAuthor = noteJson.getJSONObject("user")
                        item.UserHeader = noteAuthor.getString("headImg")
                        item.UserName = HomeRankActivity2.decode2(noteAuthor.getString("nickName"))
                        item.IsFabulous = false
                        item.Fabulous = 0
                        questionBankItems.add(item)
                        //添加分割线
                        if (list.size - 1 !=i){
                            val itemseparator: QuestionBankAnswerBean.QuestionBankItem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            itemseparator.viewType = 54
                            questionBankItems.add(itemseparator)

                        }
                    }
                }
                // Null, not an empty list, reaches the callback when there were no records.
                if (questionBankItems.size>0) {
                    callback.onClick(questionBankItems)
                }else {
                    callback.onClick(null)
                }
            }
        }
    }

    /**
     * Reads the extras, builds the directory pop when a chapter list was passed, sets up both
     * lists and their listeners, and asks the server for the question. Order matters: saCard,
     * fontSize and mAdapter must exist before the question reply reaches initTestData.
     */
    override fun init() {
        beginTime = getNowTime()
        //获取章节名称，ID
        testName = intent.getStringExtra("TEST_NAME")
        chapterId = intent.getStringExtra("CHAPTER_ID")
        columnId = intent.getStringExtra("COLUMN_ID")
        directoryJson = intent.getStringExtra("DIRECTORY_JSON")
        courseName = intent.getStringExtra("COURSE_NAME")
        // DIRECTORY_JSON is optional; without it directoryPop stays null and the directory button
        // shows a message instead of the pop.
        if (!TextUtils.isEmpty(directoryJson)) {
            val jsonToJava: List<QuestionBankSelectChapterBean> =
                JSON.parseArray(directoryJson, QuestionBankSelectChapterBean::class.java)
            directoryPop =  QuestionBankDirectoryPop(
                this@QuestionBankAnswerCreateActivity, jsonToJava,
                intent.getByteExtra("DIRECTORY_JSON_DEFAULT", 0),
                intent.getStringExtra("COURSE_NAME")
            )
            // Picking a chapter updates the title, chapterId and the saved position, but does not
            // reload any question.
            directoryPop!!.setOnDirectoryChangeListener(object :QuestionBankDirectoryPop.OnDirectoryChangeListener{
                override fun change(s1: String?, s2: String?, pos: Int) {
                    directoryJsonDefault = pos
                    testName = s1
                    tvTestName!!.text = testName
                    chapterId = s2

                }
            })
        }

        // tvTestName was bound in initView, so initView must run before init.
        tvTestName!!.text = testName

        //获取考试ID
        categoryId = intent.getStringExtra("CATEGORY_ID")

        //初始化做题记录卡片集合
        saCard = SparseArray()

        //题目字体大小
        fontSize = 52

        //初始化做题列表
        rvQuestion!!.layoutManager =
            LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        // The snap helper stops scrolling on one page at a time, so each question fills the
        // horizontal list alone.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rvQuestion)
        (rvQuestion!!.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations =
            false
        // Starts empty; initTestData adds the question once the reply arrives.
        mAdapter = QuestionBankAnswerAdapter(
            this@QuestionBankAnswerCreateActivity,
            ArrayList<QuestionBankAnswerBean>()
        )

        rvQuestion!!.adapter = mAdapter

        // Comment list adapter; rows of viewType 4 are top-level comments and their callBackList
        // holds the reply rows.
        commentAdapter = HomeAdapter(this, java.util.ArrayList<Homemodel>())
        rvComment!!.layoutManager = LinearLayoutManager(this)
        rvComment!!.adapter = commentAdapter

        // Called when the user answers the question at pos. Works out whether the answer counts as
        // right and what score it earns, reformats the answer for the server and sends it through
        // the API that matches the mode.
        mAdapter!!.setOnAnswerListener(QuestionBankAnswerAdapter.OnAnswerListener { pos ->
            //大题分值
            val item: QuestionBankAnswerBean = mAdapter!!.getItem(pos.toInt())
            var userFraction: Byte = 0
            var score = 0.toByte()

            //是否正确
            if (item.correctAnswer.contains(
                    item.userAnswer,
                    false
                )
            ) {
                // A right answer earns the question's full fraction as score and sends 1 as the
                // right flag; otherwise both stay 0.
                userFraction = 1
                score = item.fraction
            }

            //发送给服务器的少了个|
            var userAnswer: String? = null
            // For choice and judgment types the stored answer begins with a separator that the
            // server does not take, so the first character is dropped: "|A|C" becomes "A|C".
            // Fill-in and short answers go as they are, and an empty answer stays empty.
            userAnswer =
                if (item.questionType == 1.toByte() || item.questionType == 2.toByte() || item.questionType == 0.toByte() || item.questionType == 5.toByte()) {
                    if (TextUtils.isEmpty(item.userAnswer)) {
                        ""
                    } else {
                        item.userAnswer.substring(1)
                    }
                } else {
                    item.userAnswer
                }
            // Mode 0 logs a practice exercise; other modes log a test or simulation entry and also
            // send the score.
            if (questionMode == 0.toByte()) {
                addAnswerRecordApi(
                    item.paperId,
                    userFraction, userAnswer, pos
                )
            } else {
                addAnswerRecordOnDetectionApi(
                    item.paperId,
                    userAnswer, userFraction, score, pos,item
                )
            }
        })

        // Only getError does work; the note callbacks have empty bodies, so adding or loading
        // notes does nothing on this screen.
        mAdapter!!.setOnNoteListener(object :QuestionBankAnswerAdapter.OnNoteListener{
            override fun onAddNote(
                b: Boolean?,
                questionId: String?,
                callback: clickCallback?
            ) {

            }

            override fun onAllMineNote(pos: Int) {

            }

            override fun OnLoadMore(tag: Int, callback: clickCallback) {
            }

            override fun onFabulouclick(
                bean: QuestionBankAnswerBean.QuestionBankItem,
                position: Int,
                callback: clickCallback
            ) {

            }

            override fun OnFirstLoad(pos: Int, callback: clickCallback) {
            }

            // The adapter asks for the error statistics; geterror answers and also loads the
            // comment section.
            override fun getError(pos: Int, callback: clickCallback) {
                geterror(pos,callback)
            }
        })

        //请求题目数据
        val map = HashMap<String, String>()
        val questionId = intent.getStringExtra("QuestionId")
        if (questionId != null) {
            map["id"] = questionId
        }
        // Code 110005 makes the callback handler return the fastjson data object, which is why the
        // cast here is to fastjson's JSONObject.
        post("https://gateway.example/social/v3/gather/question/getById", map, "", 110005, true) { any ->
            val jsonResp = any as JSONObject
            initTestData(jsonResp)
        }
        // Only top-level comment rows, viewType 4, open the detail screen. The row is posted as a
        // sticky event before the activity starts so the detail screen can read it when it
        // subscribes.
        commentAdapter!!.setOnItemClickListener { position ->
            val comment = commentAdapter!!.getItem(position)
            if (comment.viewType != 4) {
                return@setOnItemClickListener
            }
            val bus_comment_detail = bus_comment_detail()
            bus_comment_detail.model = comment
            EventBus.getDefault().postSticky(bus_comment_detail)
            CommentDetailsActivity.start(
                this@QuestionBankAnswerCreateActivity,
                commentAdapter!!.getItem(position).commentId
            )
        }

        // Same as the row click, for clicks inside a comment's nested area; pos is the comment row
        // and the other arguments are not used.
        commentAdapter!!.setSecondItemClickListener(object :HomeAdapter.OnSecondItemClickListener{
            override fun click(pos: Int, position: Int, any: Any) {
                val articleComment: Homemodel = commentAdapter!!.getItem(pos)
                if (articleComment.viewType != 4) {
                    return
                }
                val bus_comment_detail = bus_comment_detail()
                bus_comment_detail.model = articleComment
                EventBus.getDefault().postSticky(bus_comment_detail)
                CommentDetailsActivity.start(
                    this@QuestionBankAnswerCreateActivity,
                    commentAdapter!!.getItem(pos).commentId
                )
            }


        })
        //查看全部与回复
        commentAdapter!!.setOnChildClickListener { view, i ->
            when (view!!.id) {
                // Opens the full comment list for the question, but only when the QuestionId extra
                // exists.
                R.id.LookAll -> {
                    val lookQuestionId = intent.getStringExtra("QuestionId")
                    if (lookQuestionId != null) {
                        ArticleCmmentList.start(
                            this,
                            lookQuestionId
                        )
                    }
                }

                // Reply to the comment at row i: the typed text is posted with the comment's id as
                // the source, and the reply is merged into that row's callBackList.
                R.id.visible -> CommentBottomView.inputDialog(
                    this,
                    ""
                ) { comment ->
                    val request = JsonObject()
                    request.addProperty("infoSourceId", commentAdapter!!.getItem(i).commentId)
                    request.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
                    request.addProperty("content", comment.toString())
                    postJson(
                        "https://gateway.example/social/v3/info/comment/add",
                        request.toString(),
                        "",
                        130001
                    ) { any ->
                        val jsonObject = any as org.json.JSONObject
                        // The row shows at most two replies plus a count row at index 2; a new
                        // reply fills the list up to that shape and then replaces the newest slot.
                        val articleComment: Homemodel = commentAdapter!!.getItem(i)
                        val list = ArrayList<Homemodel>()
                        if (articleComment.callBackList == null) {
                            articleComment.callBackList = list
                        }
                        // Trace: 0 or 1 replies, the reply is appended. 2 replies, a count row
                        // with commentNumber 3 is appended and the new reply replaces index 0.
                        // From 3 rows on, index 0 is replaced and the count at index 2 goes up by
                        // one, so [r1, r2, 3] becomes [new, r2, 4].
                        when (articleComment.callBackList!!.size) {
                            0 -> {
                                val second_Bean: Homemodel = Homemodel()
                                second_Bean.viewType = 5
                                second_Bean.commentTime = (jsonObject.getString("createTime"))
                                second_Bean.content = (jsonObject.getString("content"))
                                second_Bean.landlordName = SpTool.getNickname()
                                second_Bean.childAuthorId = (jsonObject.getString("author"))
                                articleComment.callBackList!!.add(second_Bean)
                            }
                            1 -> {
                                val first_Bean: Homemodel = Homemodel()
                                first_Bean.viewType = 5
                                first_Bean.commentTime = (jsonObject.getString("createTime"))
                                first_Bean.content = (jsonObject.getString("content"))
                                first_Bean.landlordName = SpTool.getNickname()
                                first_Bean.childAuthorId = (jsonObject.getString("author"))
                                articleComment.callBackList!!.add(first_Bean)
                            }
                            2 -> {
                                val contents: Homemodel = Homemodel()
                                contents.viewType = 5
                                contents.commentNumber = 3
                                list.add(contents)
                                articleComment.callBackList!!.add(contents)
                                val third_bean: Homemodel = Homemodel()
                                third_bean.commentTime = (jsonObject.getString("createTime"))
                                third_bean.content = (jsonObject.getString("content"))
                                third_bean.landlordName = SpTool.getNickname()
                                third_bean.childAuthorId = (jsonObject.getString("author"))
                                articleComment.callBackList!![0] = third_bean
                            }

                            else -> {
                                val newest_bean: Homemodel = Homemodel()
                                newest_bean.commentTime = (jsonObject.getString("createTime"))
                                newest_bean.content = (jsonObject.getString("content"))
                                newest_bean.landlordName = SpTool.getNickname()
                                newest_bean.childAuthorId = (jsonObject.getString("author"))
                                articleComment.callBackList!![0] = newest_bean
                                val content_number: Homemodel = commentAdapter!!.getItem(i)
                                    .callBackList!![2]
                                content_number.commentNumber = content_number.commentNumber + 1
                            }
                        }
                        // Only the touched row is redrawn, so other rows keep their state.
                        commentAdapter!!.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Answers the adapter's error request: builds the counts from the first question's totalCount
     * and rightCount, shows the bottom comment bar, loads the question's comments, and hands the
     * counts back after a delay.
     */
    private fun geterror(pos: Int, callback: clickCallback) {

        val model = QuestionBankAnswerBean.testmodel()
        // Only item 0 is read; this screen holds one question. A total of 10 with 7 right gives
        // ErrorNum 3.
        model.doQuestionNum = (mAdapter!!.getItem(0) as QuestionBankAnswerBean).totalCount
        model.ErrorNum = (mAdapter!!.getItem(0) as QuestionBankAnswerBean).totalCount - (mAdapter!!.getItem(0) as QuestionBankAnswerBean).rightCount
        val linearLayout = findViewById<LinearLayout>(R.id.bottom_comment)
        linearLayout.setVisibility(View.VISIBLE)
        getComment(object : clickCallback {
            override fun onClick(any: Any?) {
                // Code 130000 hands over the records array as an org.json JSONArray.
                val array = any as org.json.JSONArray
                val arrayList3 = java.util.ArrayList<Homemodel>()
                var i = 0
                while (i <array.length()) {
                    val jsonObject: org.json.JSONObject = array.getJSONObject(i)
                    val item = Homemodel()
                    item.viewType = 4
                    item.commentId = jsonObject.getString("id")
                    item.commentContent = jsonObject.getString("content")
                    // A missing flag throws and ends the whole callback; a missing likeupNum only
                    // leaves the like count at 0.
                    val isFabulous = jsonObject.getBoolean("flag")
                    var fabulous = 0
                    try {
                        fabulous = jsonObject.getInt("likeupNum")
                    } catch (e: java.lang.Exception) {
                    }
                    item.commentIsFabulous = isFabulous
                    item.commentFabulous = fabulous
                    item.commentTime = jsonObject.getString("createTime")
                    // Default name until the member details request below replaces it.
                    item.commentName = "题库学员"
                    item.authorId = jsonObject.getString("author")
                    // Only the last comment of the page gets the see-all text.
                    if (i == array.length() - 1) {
                        item.isLastComment = "查看全部评论"
                    }
                    arrayList3.add(item)
                    i++

                }
                // The new page replaces what was shown. Each lambda below captures its own item
                // and j, so late replies update the right row.
                commentAdapter!!.setNewData(arrayList3)
                for (j in 0 until commentAdapter!!.data.size) {
                    val item: Homemodel = commentAdapter!!.getItem(j)
                    get(
                        "https://gateway.example/user/v1/member/query/details/" + item.authorId,
                        HashMap(),
                        "",
                        5000
                    ) { any1 ->
                        val userBean = any1 as UserBean
                        // Details fill only rows whose header is still empty; null fields in the
                        // UserBean keep the old values.
                        if (item.commentHeader == null || item.commentHeader!!.length == 0) {
                            item.commentName = userBean.nickName ?: item.commentName
                            item.commentHeader = userBean.headImgUrl ?: item.commentHeader
                            item.authorId = userBean.id ?: item.authorId
                            commentAdapter!!.notifyItemChanged(j)
                        }
                    }
                    // Replies are fetched only when the row has none cached, at most three per
                    // comment.
                    if (item.callBackList.isNullOrEmpty()) {
                        //获取评论的评论,取前3条
                        val request = JsonObject()
                        request.addProperty("infoSourceType", "SOURCE_TYPE_COMMENT")
                        request.addProperty("infoSourceId", item.commentId)
                        request.addProperty("current", 1)
                        request.addProperty("size", 3)
                        postJson(
                            "https://gateway.example/social/v3/info/comment/pageForExt",
                            request.toString(),
                            "",
                            100
                        ) { any12 ->
                            val jsonObjectS = any12 as org.json.JSONObject
                            val jsonArray = jsonObjectS.getJSONArray("records")
                            val arrayLists = java.util.ArrayList<Homemodel>()
                            //最多两条回复，第三项显示总数
                            val last = if (jsonArray.length() <= 2) jsonArray.length() - 1 else 2
                            var k = 0
                            while (k <= last) {
                                val jsonObject: org.json.JSONObject = jsonArray.getJSONObject(k)
                                val homemodel: Homemodel = Homemodel()
                                homemodel.viewType = 51
                                if (k == 2) {
                                    homemodel.commentNumber =
                                        jsonObjectS.getInt("total")
                                    arrayLists.add(homemodel)
                                    break
                                }
                                homemodel.commentTime = (jsonObject.getString("createTime"))
                                homemodel.content = (jsonObject.getString("content"))
                                homemodel.landlordName = "题库学员"
                                homemodel.childAuthorId = (jsonObject.getString("author"))
                                arrayLists.add(homemodel)
                                k++
                            }
                            // The row is replaced and redrawn only when at least one reply row was
                            // built.
                            if (arrayLists.size > 0) {
                                item.callBackList = arrayLists
                                commentAdapter!!.notifyItemChanged(j)
                            }
                            //批量
                            for (m in 0 until arrayLists.size) {
                                // Index 2 is the count row and has no author, so no member lookup
                                // is sent for it.
                                if (m != 2) {
                                    get(
                                        "https://gateway.example/user/v1/member/query/details/" + arrayLists[m].childAuthorId,
                                        HashMap(),
                                        "",
                                        5000
                                    ) { any13 ->
                                        val userBean = any13 as UserBean
                                        // Only the shown name is updated; a null nick name keeps
                                        // the default.
                                        item.callBackList!![m].landlordName = userBean.nickName ?: item.callBackList!![m].landlordName
                                        commentAdapter!!.notifyItemChanged(j)
                                    }
                                }
                            }
                        }
                    }
                }
                //展示评论
                if (commentAdapter!!.data.size > 0) {
                    // With comments the list shows and the empty-state layout is hidden; otherwise
                    // the empty image and text are shown.
                    findViewById<View>(R.id.rv_question_comment)
                        .setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.ll_nodate).setVisibility(
                        View.GONE
                    )
                } else {
                    // 显示无评论数据
                    (findViewById<View>(R.id.iv_nodata) as ImageView?)!!.visibility = View.VISIBLE
                    (findViewById<View>(R.id.tv_nodate) as TextView).text = "暂无相关评论"
                }
            }
        })

        // The counts go back about two seconds later on the UI thread, whether or not the comment
        // requests have finished; a plain thread is used so the UI thread is not blocked while
        // waiting.
        Thread {
            Thread.sleep(2000)
            runOnUiThread { callback.onClick(model) }
        }.start()
    }

    /**
     * Asks for the first page of three top-level comments on the question; code 130000 passes the
     * records array to the callback.
     */
    private fun getComment(callback: clickCallback) {
        //获取题目的评论,取前3条
        val jsonObject = JsonObject()
        jsonObject.addProperty("infoSourceType", "SOURCE_TYPE_QUESTION")
        jsonObject.addProperty("infoSourceId", intent.getStringExtra("QuestionId"))
        jsonObject.addProperty("current", 1)
        jsonObject.addProperty("size", 3)
        postJson(
            "https://gateway.example/social/v3/info/comment/pageForExt",
            jsonObject.toString(),
            "",
            130000,
            callback
        )
    }


    var commentAdapter: HomeAdapter? = null
    private var rvComment: RecyclerView? = null
    /**
     * The first two ids are the ones initView registers; the rest share this method for the
     * answer-card, directory, submit and collection buttons.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_share -> CommentBottomView.IvShare(this,"")
            // Posts a top-level comment on the question and shows it at once as a local row built
            // from the reply and the stored user profile.
            R.id.ll_input -> {
                CommentBottomView.inputDialog(
                    this,
                    "",
                    clickCallback { any: Any? ->
                        //评论
                        val request = JsonObject()
                        request.addProperty("infoSourceId", intent.getStringExtra("QuestionId"))
                        request.addProperty("infoSourceType", "SOURCE_TYPE_QUESTION")
                        request.addProperty("content", any.toString())
                        postJson(
                            "https://gateway.example/social/v3/info/comment/add",
                            request.toString(),
                            "",
                            130001
                        ) { any1 ->
                            val `object` = any1 as org.json.JSONObject
                            val contents = Homemodel()
                            contents.viewType = 4
                            contents.commentId = (`object`.getString("id"))
                            contents.commentContent = (`object`.getString("content"))
                            val isFabulous = `object`.getBoolean("flag")
                            val fabulous = 0
                            contents.commentIsFabulous = (isFabulous)
                            contents.commentFabulous = (fabulous)
                            contents.commentTime = (`object`.getString("createTime"))
                            // Name, avatar and author come from SpTool, so the new row needs no
                            // member details request.
                            contents.commentName = SpTool.getNickname()
                            contents.commentHeader = (SpTool.getHeadPortrait())
                            contents.authorId = SpTool.getUserId()
                            // The first comment hides the empty state. Every new comment goes on
                            // top.
                            if (commentAdapter!!.size <= 0) {
                                findViewById<View>(R.id.ll_nodate)
                                    .visibility = View.GONE
                                findViewById<View>(R.id.rv_question_comment)
                                    .visibility = View.VISIBLE
                                commentAdapter!!.addItem(contents)
                            } else {
                                if (commentAdapter!!.size in 1..2) {
                                    commentAdapter!!.addItem(0, contents)
                                } else {
                                    commentAdapter!!.addItem(0, contents)
                                }
                            }
                            // A full refresh follows because addItem may change every position
                            // below the inserted row.
                            commentAdapter!!.notifyDataSetChanged()
                        }
                    })
            }

            //答题卡
            R.id.ll_card -> {
                // Shows the answer card at the bottom of the screen, anchored on tvIndex, and dims
                // the window behind it.
                getCardPop().showAtLocation(
                    tvIndex,
                    Gravity.BOTTOM,
                    0,
                    0
                )
                LibUtils.setBackgroundAlpha(0.5f, this)
            }
            //题集
            R.id.ll_directory -> if (questionMode == 1.toByte()) {
                // In mode 1 this button hands in the paper: unanswered questions are counted, for
                // example 5 questions with 3 submitted gives 2, and the dialog asks for
                // confirmation when any are left.
                var handCount: Short = 0
                if (mAdapter!!.itemCount > 0) {
                    for (i in 0 until mAdapter!!.itemCount) {
                        if (!CodeConstant.isTrue(mAdapter!!.getItem(i).submitStatus)) {
                            handCount++
                        }
                    }
                }
                // Must be set before the dialog is shown because onDialogConfirm and the 70008
                // reply both branch on it.
                dialogConfirmStatus =
                    DIALOG_CONFIRM_STATUS_SCORING
                if (handCount > 0) {
                    getDialog().setMessage("您还有" + handCount + "道题未完成, 您确认交卷么?")
                    getDialog().show()
                } else {
                    // With nothing left the paper goes straight to the hand-over request.
                    submitPaperApi(0)
                }
            } else if (questionMode == 0.toByte() ||
                questionMode == 2.toByte()
            ) {
                // Modes 0 and 2 open the chapter directory when one was passed in.
                if (directoryPop != null) {
                    directoryPop!!.showAtLocation(
                        tvIndex,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                    LibUtils.setBackgroundAlpha(0.5f, this)
                } else {
                    showSnackBar(tvCard!!, "暂无相关的目录")
                }
            }
            //交卷
            R.id.tv_submit -> {
                // Same count as the directory branch, but with nothing unanswered it calls
                // submitPaperApi(1), which sends the simulation exam-over request.
                var handCount: Short = 0
                if (mAdapter!!.itemCount > 0) {
                    for (i in 0 until mAdapter!!.itemCount) {
                        if (!CodeConstant.isTrue(mAdapter!!.getItem(i).submitStatus)) {
                            handCount++
                        }
                    }
                }
                dialogConfirmStatus =
                    DIALOG_CONFIRM_STATUS_SCORING
                if (handCount > 0) {
                    getDialog().setMessage("您还有" + handCount + "道题未完成, 您确认交卷么?")
                    getDialog().show()
                } else {
                    submitPaperApi(1)
                }
            }
            //收藏
            R.id.ll_collection -> {
                // Toggles collection for the question at index: the request is sent, then the
                // local flag, icon and toast change without waiting for the reply.
                val question =
                    mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean
                var isCollection = 0.toByte()
                // An uncollected question asks for 1 (collect); a collected one asks for 0
                // (cancel).
                isCollection = if (!CodeConstant.isTrue(question.collectionFlag)) {
                    1
                } else {
                    0
                }
                collectionApi(
                    isCollection,
                    question.paperId,
                    index
                )
                (mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean).collectionFlag = if (isCollection == 1.toByte()) {
                    127
                } else {
                    -128
                }
                ivCollection!!.setImageResource(
                    if (CodeConstant.isTrue((mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean).collectionFlag)) {
                        R.mipmap.ic_question_bank_collection_check
                    } else {
                        R.mipmap.ic_question_bank_collection_normal
                    }
                )
                Toast.makeText(
                    this,
                    if (CodeConstant.isTrue((mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean)
                            .collectionFlag)
                    ) "收藏成功" else "取消收藏成功",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
            }
        }
    }

    /**
     * Values for dialogConfirmStatus. onDialogConfirm and the 70008 and 70009 replies branch on
     * them, so each must stay distinct.
     */
    private val DIALOG_CONFIRM_STATUS_SWITCH_MODE: Byte = 1
    private val DIALOG_CONFIRM_STATUS_SWITCH_EXIT: Byte = 2
    private val DIALOG_CONFIRM_STATUS_SCORING: Byte = 3
    private val DIALOG_CONFIRM_STATUS_SUBMIT_EXIT: Byte = 4
    private val DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE: Byte = 5
    private val DIALOG_CONFIRM_STATUS_CLEAR_HISTORY_EXIT: Byte = 6

    /**
     * Set to 52 in init and copied into every row that initTestData and setAnswerSuccess build.
     */
    private var fontSize: Byte = 0

    /**
     * 初始化考试/练习数据
     */
    private fun initTestData(jsonObjectList: JSONObject) {
        // Builds one QuestionBankAnswerBean and its card entry from the question JSON, then
        // appends it to mAdapter. The JSON needs id, stem, answer, exerciseRightCount and
        // exerciseTotalCount; questionType, analysis and gatherExercise.answer may be missing.
        LogUtils.i("QuetsionList",jsonObjectList.toString())
        //清空卡片数据
        saCard!!.clear()
        // Mode is forced to 0 here, so the practice branch below builds the rows and answers go
        // through addAnswerRecordApi.
        questionMode = 0
        //是否下一题状态
        automaticNext = SpTool.getAutomaticStatus().toByte()
        // The card pop must learn the mode before card items are added to it.
        getCardPop().setMode(questionMode)
        setTitleText("集题广益")
        //题型
        var questionType: Byte = 0
        // A missing or null questionType leaves 0, the single-choice layout.
        try {
            questionType = jsonObjectList.getByte("questionType")!!
        } catch (e: Exception) {
        }
        //做题记录
        var answer: String? = null
        // A missing gatherExercise leaves answer null, which becomes the empty string below.
        try {
            answer = jsonObjectList.getJSONObject("gatherExercise").getString("answer")
        } catch (e: Exception) {
        }

        // Everything that builds the question is in one try; any failure drops the question and is
        // only logged, and the empty-adapter check at the end then closes the screen.
        try {
            val userAnswer: String = if (TextUtils.isEmpty(answer)) "" else answer!!
            val question = QuestionBankAnswerBean()
            question.questionMode = questionMode
            question.IsPreloading = true
            question.analysis = jsonObjectList.getString("analysis")
            question.questionType = questionType
            question.IsCloseNote = true
            question.paperId = jsonObjectList.getString("id")
            //试题分值改为答对题数和总题数
            question.rightCount = jsonObjectList.getInteger("exerciseRightCount")!!
            question.totalCount = jsonObjectList.getInteger("exerciseTotalCount")!!
            //做题记录
            question.userAnswer = userAnswer
            //是否提交
            question.submitStatus = if (!TextUtils.isEmpty(userAnswer)) 127 else -128
            //集合列表
            val questionItems = java.util.ArrayList<QuestionBankAnswerBean.QuestionBankItem>()
            //题型
            val itemType = QuestionBankAnswerBean.QuestionBankItem()
            // Row order is type label, stem, answer rows, then the reveal rows, and finally a
            // viewType 5 separator; setAnswerSuccess relies on that separator being last.
            itemType.viewType = 1
            itemType.fontSize = fontSize
            itemType.name = questionTypeName[questionType.toInt()]
            questionItems.add(itemType)

            //题目
            val itemQuestion = QuestionBankAnswerBean.QuestionBankItem()
            // The stem row carries the type so the adapter can render it for each type.
            itemQuestion.viewType = 2
            itemQuestion.name = jsonObjectList.getString("stem")
            itemQuestion.questionType = questionType
            itemQuestion.fontSize = fontSize

            questionItems.add(itemQuestion)

            //添加做题卡题型
            if(saCard!!.get(questionType.toInt()) == null){
                // Each question type gets one header card (viewType -128) the first time that type
                // is seen; question cards are appended after it.
                val sacardlist = java.util.ArrayList<QuestionBankAnswerCardBean>()
                val cardType = QuestionBankAnswerCardBean()

                cardType.viewType = -128
                cardType.name = questionTypeName[questionType.toInt()]
                sacardlist.add(cardType)
                saCard!!.put(questionType.toInt(), sacardlist)
            }
            // Card entry for this question: viewType 127, the question's fraction, and the
            // submitted state copied from the bean.
            val cardQuestion = QuestionBankAnswerCardBean()
            cardQuestion.viewType = 127
            cardQuestion.fraction = question.fraction
            //放入做题卡片
            cardQuestion.submitStatus =
                if (CodeConstant.isTrue(question.submitStatus)) {
                    127
                } else {
                    -128
                }
            // Position 0 because the adapter holds only this question.
            cardQuestion.questionPos = 0
            //正确答案，带|符号
            val sbCorrect = StringBuilder()
            //选项与答案
            val arrayRightAnswer: JSONArray = jsonObjectList.getJSONArray("answer")
            if (questionMode == 0.toByte()) {
                // Choice types 0, 1 and 2 share one layout; viewType 3 is an option row.
                if (questionType == 0.toByte() || questionType == 1.toByte() || questionType == 2.toByte()) {
                    //单选，多选，不定项选择题
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val itemOption = QuestionBankAnswerBean.QuestionBankItem()
                        itemOption.viewType = 3
                        itemOption.name = option.getString("option")
                        itemOption.content = option.getString("content")
                        itemOption.rightFlag = option.getByte("rightFlag")!!
                        // The stored answer is a separator-joined string such as "|A|C", so
                        // options A and C come back checked.
                        itemOption.checked = if (userAnswer.contains(itemOption.name, false)) 127 else -128
                        itemOption.fontSize = fontSize
                        // Once submitted: checked and right shows 3, checked and wrong 5, an
                        // unchecked right option 3 for single choice and 4 otherwise, and every
                        // other option 1. Before submission every option is 1.
                        if (CodeConstant.isTrue(question.submitStatus)) {
                            if (CodeConstant.isTrue(itemOption.checked)) {
                                itemOption.choiceStatus = if (itemOption.rightFlag == 1.toByte()) 3 else 5
                            } else if (itemOption.rightFlag == 1.toByte()) {
                                itemOption.choiceStatus = if (questionType == 0.toByte()) 3 else 4
                            } else {
                                itemOption.choiceStatus = 1
                            }
                        } else {
                            itemOption.choiceStatus = 1
                        }
                        questionItems.add(itemOption)
                        // Right options are collected as "|A|C", the same form as the user's
                        // answer, so the answer listener can compare the two.
                        if (itemOption.rightFlag == 1.toByte()) {
                            sbCorrect.append("|")
                            sbCorrect.append(itemOption.name)
                        }
                    }
                    // A question that already has an answer gets the reveal rows at once: divider
                    // 6, correct answer 7, user answer 8, analysis 9, and a viewType 15 row when
                    // the analysis is empty.
                    if (CodeConstant.isTrue(question.submitStatus)) {
                        val divider = QuestionBankAnswerBean.QuestionBankItem()
                        divider.viewType = 6
                        questionItems.add(divider)
                        //显示正确答案
                        val titleCorrect = QuestionBankAnswerBean.QuestionBankItem()
                        titleCorrect.viewType = 7
                        titleCorrect.name = sbCorrect.toString().replace("|", "")
                        titleCorrect.fontSize = fontSize
                        questionItems.add(titleCorrect)
                        val myAnswer = QuestionBankAnswerBean.QuestionBankItem()
                        myAnswer.viewType = 8
                        myAnswer.name = userAnswer.replace("|", "")
                        myAnswer.fontSize = fontSize
                        // The match is made on the strings with separators removed: "AC" against
                        // "AC" gives 127, anything else -128.
                        myAnswer.rightFlag = if (TextUtils.equals(titleCorrect.name, myAnswer.name)) 127 else -128
                        questionItems.add(myAnswer)
                        val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                        itemAnalysis.viewType = 9
                        itemAnalysis.name = question.analysis
                        itemAnalysis.fontSize = fontSize
                        questionItems.add(itemAnalysis)
                        if (TextUtils.isEmpty(question.analysis)) {
                            val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                            itemAddAnalysis.viewType = 15
                            itemAddAnalysis.name = ""
                            itemAddAnalysis.fontSize = fontSize
                            questionItems.add(itemAddAnalysis)
                        }
                    } else if (questionType == 1.toByte() || questionType == 2.toByte()) {
                        val itemShowAnswer = QuestionBankAnswerBean.QuestionBankItem()
                        itemShowAnswer.viewType = 4
                        itemShowAnswer.fontSize = fontSize
                        questionItems.add(itemShowAnswer)
                    }
                } else if (questionType == 3.toByte()) {
                    //填空题
                    val strArrayAnswer =
                        userAnswer.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val itemBlank = QuestionBankAnswerBean.QuestionBankItem()
                        itemBlank.viewType = 11
                        itemBlank.blankPosition = i.toByte()
                        itemBlank.fontSize = fontSize
                        questionItems.add(itemBlank)
                        val itemFill = QuestionBankAnswerBean.QuestionBankItem()
                        itemFill.viewType = 10
                        itemFill.blankPosition = i.toByte()
                        // Inputs are locked (-128) once the question has an answer and open (127)
                        // before.
                        itemFill.enable = if (CodeConstant.isTrue(question.submitStatus)) -128 else 127
                        itemFill.fontSize = fontSize
                        itemFill.content = if (strArrayAnswer.isEmpty()) {
                            ""
                        } else {
                            // Inputs are prefilled from the stored answer only when the question
                            // is already submitted.
                            if (CodeConstant.isTrue(question.submitStatus)) strArrayAnswer.getOrElse(i) { "" } else ""
                        }
                        questionItems.add(itemFill)
                        sbCorrect.append("|")
                        sbCorrect.append(option.getString("content"))
                    }
                    if (!CodeConstant.isTrue(question.submitStatus)) {
                        val itemShowAnswer = QuestionBankAnswerBean.QuestionBankItem()
                        itemShowAnswer.viewType = 4
                        itemShowAnswer.fontSize = fontSize
                        questionItems.add(itemShowAnswer)
                    } else {
                        val divider = QuestionBankAnswerBean.QuestionBankItem()
                        divider.viewType = 6
                        questionItems.add(divider)
                        // sbCorrect starts with a separator, so "|x|y" splits to ["", "x", "y"]
                        // and the loop starts at 1 to skip the empty first piece, giving blank 1
                        // with x and blank 2 with y.
                        val strArrayCorrect =
                            sbCorrect.toString().split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        val sbUserAnswer = StringBuilder()
                        val sbCorrectText = StringBuilder()
                        for (positionFill in 1 until strArrayCorrect.size) {
                            sbCorrectText.append("第")
                            sbCorrectText.append(positionFill)
                            sbCorrectText.append("空（")
                            sbCorrectText.append(strArrayCorrect[positionFill])
                            sbCorrectText.append("）")
                            sbUserAnswer.append("第")
                            sbUserAnswer.append(positionFill)
                            sbUserAnswer.append("空（")
                            sbUserAnswer.append(strArrayAnswer[positionFill - 1])
                            sbUserAnswer.append("）")
                        }
                        val titleCorrect = QuestionBankAnswerBean.QuestionBankItem()
                        titleCorrect.viewType = 7
                        titleCorrect.name = sbCorrectText.toString()
                        titleCorrect.fontSize = fontSize
                        questionItems.add(titleCorrect)
                        val myAnswer = QuestionBankAnswerBean.QuestionBankItem()
                        myAnswer.viewType = 8
                        myAnswer.name = sbUserAnswer.toString()
                        myAnswer.fontSize = fontSize
                        myAnswer.rightFlag = if (TextUtils.equals(titleCorrect.name, myAnswer.name)) 127 else -128
                        questionItems.add(myAnswer)
                        val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                        itemAnalysis.viewType = 9
                        itemAnalysis.name = question.analysis
                        itemAnalysis.fontSize = fontSize
                        questionItems.add(itemAnalysis)
                        if (TextUtils.isEmpty(question.analysis)) {
                            val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                            itemAddAnalysis.viewType = 15
                            itemAddAnalysis.name = ""
                            itemAddAnalysis.fontSize = fontSize
                            questionItems.add(itemAddAnalysis)
                        }
                    }
                } else if (questionType == 4.toByte()) {
                    //简答题
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val itemTitle = QuestionBankAnswerBean.QuestionBankItem()
                        itemTitle.viewType = 12
                        itemTitle.blankPosition = i.toByte()
                        itemTitle.fontSize = fontSize
                        questionItems.add(itemTitle)
                        val itemInput = QuestionBankAnswerBean.QuestionBankItem()
                        itemInput.viewType = 13
                        itemInput.blankPosition = i.toByte()
                        itemInput.fontSize = fontSize
                        // The same full answer string goes into every input row; it is not split
                        // per entry.
                        itemInput.content = userAnswer
                        itemInput.enable = if (CodeConstant.isTrue(question.submitStatus)) -128 else 127
                        questionItems.add(itemInput)
                        sbCorrect.append("|")
                        sbCorrect.append(option.getString("content"))
                    }
                    if (!CodeConstant.isTrue(question.submitStatus)) {
                        val itemShowAnswer = QuestionBankAnswerBean.QuestionBankItem()
                        itemShowAnswer.viewType = 4
                        itemShowAnswer.fontSize = fontSize
                        questionItems.add(itemShowAnswer)
                    } else {
                        val divider = QuestionBankAnswerBean.QuestionBankItem()
                        divider.viewType = 6
                        questionItems.add(divider)
                        val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                        itemAnalysis.viewType = 9
                        itemAnalysis.name = question.analysis
                        itemAnalysis.fontSize = fontSize
                        questionItems.add(itemAnalysis)
                        if (TextUtils.isEmpty(question.analysis)) {
                            val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                            itemAddAnalysis.viewType = 15
                            itemAddAnalysis.name = ""
                            itemAddAnalysis.fontSize = fontSize
                            questionItems.add(itemAddAnalysis)
                        }
                    }
                } else if (questionType == 5.toByte()) {
                    //判断题
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val rightFlag: Byte = option.getByte("rightFlag")!!
                        val itemOption = QuestionBankAnswerBean.QuestionBankItem()
                        itemOption.viewType = 14
                        itemOption.content = "正确"
                        itemOption.name = "1"
                        itemOption.fontSize = fontSize
                        itemOption.checked = if (userAnswer.contains(itemOption.name, false)) 127 else -128
                        if (CodeConstant.isTrue(question.submitStatus)) {
                            if (CodeConstant.isTrue(itemOption.checked)) {
                                // Submitted: a checked row whose name matches rightFlag shows 3, a
                                // checked non-matching row 5; unchecked rows show 3 when they
                                // match and 6 otherwise. With rightFlag 1 and answer "|1", the
                                // true row is 3 and the false row 6.
                                itemOption.choiceStatus =
                                    if (itemOption.name.contains(rightFlag.toString(), false)) 3 else 5
                            } else {
                                itemOption.choiceStatus =
                                    if (itemOption.name.contains(rightFlag.toString(), false)) 3 else 6
                            }
                        } else {
                            itemOption.choiceStatus = 6
                        }
                        questionItems.add(itemOption)
                        val itemOption2 = QuestionBankAnswerBean.QuestionBankItem()
                        itemOption2.viewType = 14
                        itemOption2.fontSize = fontSize
                        itemOption2.content = "错误"
                        itemOption2.name = "0"
                        itemOption2.checked = if (userAnswer.contains(itemOption2.name, false)) 127 else -128
                        if (CodeConstant.isTrue(question.submitStatus)) {
                            if (CodeConstant.isTrue(itemOption2.checked)) {
                                itemOption2.choiceStatus =
                                    if (itemOption2.name.contains(rightFlag.toString(), false)) 3 else 5
                            } else {
                                itemOption2.choiceStatus =
                                    if (itemOption2.name.contains(rightFlag.toString(), false)) 3 else 6
                            }
                        } else {
                            itemOption2.choiceStatus = 6
                        }
                        questionItems.add(itemOption2)
                        sbCorrect.append("|")
                        sbCorrect.append(option.getString("rightFlag"))
                    }
                    if (CodeConstant.isTrue(question.submitStatus)) {
                        val divider = QuestionBankAnswerBean.QuestionBankItem()
                        divider.viewType = 6
                        questionItems.add(divider)
                        val titleCorrect = QuestionBankAnswerBean.QuestionBankItem()
                        titleCorrect.viewType = 7
                        // The right answer is true when any collected rightFlag is "1".
                        titleCorrect.name = if (sbCorrect.toString().contains("1", false)) "正确" else "错误"
                        titleCorrect.fontSize = fontSize
                        questionItems.add(titleCorrect)
                        val myAnswer = QuestionBankAnswerBean.QuestionBankItem()
                        myAnswer.viewType = 8
                        myAnswer.name = if (userAnswer.contains("1", false)) "正确" else "错误"
                        myAnswer.fontSize = fontSize
                        myAnswer.rightFlag = if (TextUtils.equals(titleCorrect.name, myAnswer.name)) 127 else -128
                        questionItems.add(myAnswer)
                        val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                        itemAnalysis.viewType = 9
                        itemAnalysis.name = question.analysis
                        itemAnalysis.fontSize = fontSize
                        questionItems.add(itemAnalysis)
                        if (TextUtils.isEmpty(question.analysis)) {
                            val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                            itemAddAnalysis.viewType = 15
                            itemAddAnalysis.name = ""
                            itemAddAnalysis.fontSize = fontSize
                            questionItems.add(itemAddAnalysis)
                        }
                    }
                }
            } else if (questionMode == 1.toByte()) {
                if (questionType == 0.toByte() || questionType == 1.toByte() || questionType == 2.toByte()) {
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val itemOption = QuestionBankAnswerBean.QuestionBankItem()
                        itemOption.viewType = 3
                        itemOption.name = option.getString("option")
                        itemOption.content = option.getString("content")
                        itemOption.rightFlag = option.getByte("rightFlag")!!
                        itemOption.checked = if (userAnswer.contains(itemOption.name, false)) 127 else -128
                        itemOption.fontSize = fontSize
                        itemOption.choiceStatus = if (CodeConstant.isTrue(itemOption.checked)) 2 else 1
                        questionItems.add(itemOption)
                        if (itemOption.rightFlag == 1.toByte()) {
                            sbCorrect.append("|")
                            sbCorrect.append(itemOption.name)
                        }
                    }
                } else if (questionType == 3.toByte()) {
                    val strArrayAnswer =
                        userAnswer.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val itemBlank = QuestionBankAnswerBean.QuestionBankItem()
                        itemBlank.viewType = 11
                        itemBlank.blankPosition = i.toByte()
                        itemBlank.fontSize = fontSize
                        questionItems.add(itemBlank)
                        val itemFill = QuestionBankAnswerBean.QuestionBankItem()
                        itemFill.viewType = 10
                        itemFill.blankPosition = i.toByte()
                        itemFill.enable = 127
                        itemFill.fontSize = fontSize
                        itemFill.content = if (strArrayAnswer.isEmpty()) {
                            ""
                        } else {
                            if (CodeConstant.isTrue(question.submitStatus)) strArrayAnswer.getOrElse(i) { "" } else ""
                        }
                        questionItems.add(itemFill)
                        sbCorrect.append("|")
                        sbCorrect.append(option.getString("content"))
                    }
                } else if (questionType == 4.toByte()) {
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val itemTitle = QuestionBankAnswerBean.QuestionBankItem()
                        itemTitle.viewType = 12
                        itemTitle.blankPosition = i.toByte()
                        itemTitle.fontSize = fontSize
                        questionItems.add(itemTitle)
                        val itemInput = QuestionBankAnswerBean.QuestionBankItem()
                        itemInput.viewType = 13
                        itemInput.blankPosition = i.toByte()
                        itemInput.fontSize = fontSize
                        itemInput.content = userAnswer
                        itemInput.enable = 127
                        questionItems.add(itemInput)
                        sbCorrect.append("|")
                        sbCorrect.append(option.getString("content"))
                    }
                } else if (questionType == 5.toByte()) {
                    for (i in 0 until arrayRightAnswer.size) {
                        val option = arrayRightAnswer.getJSONObject(i)
                        val itemOption = QuestionBankAnswerBean.QuestionBankItem()
                        itemOption.viewType = 14
                        itemOption.content = "正确"
                        itemOption.name = "1"
                        itemOption.fontSize = fontSize
                        itemOption.checked = if (userAnswer.contains(itemOption.name, false)) 127 else -128
                        itemOption.choiceStatus = if (CodeConstant.isTrue(itemOption.checked)) 7 else 6
                        questionItems.add(itemOption)
                        val itemOption2 = QuestionBankAnswerBean.QuestionBankItem()
                        itemOption2.viewType = 14
                        itemOption2.fontSize = fontSize
                        itemOption2.content = "错误"
                        itemOption2.name = "0"
                        itemOption2.checked = if (userAnswer.contains(itemOption2.name, false)) 127 else -128
                        itemOption2.choiceStatus = if (CodeConstant.isTrue(itemOption2.checked)) 7 else 6
                        questionItems.add(itemOption2)
                        sbCorrect.append("|")
                        sbCorrect.append(option.getString("rightFlag"))
                    }
                }
                // Every type except single choice and judgment gets the viewType 4 row in this
                // mode.
                if (questionType != 0.toByte() && questionType != 5.toByte()) {
                    val itemShowAnswer = QuestionBankAnswerBean.QuestionBankItem()
                    itemShowAnswer.viewType = 4
                    itemShowAnswer.fontSize = fontSize
                    questionItems.add(itemShowAnswer)
                }
            } else if (questionType == 0.toByte() || questionType == 1.toByte() || questionType == 2.toByte()) {
                for (i in 0 until arrayRightAnswer.size) {
                    val option = arrayRightAnswer.getJSONObject(i)
                    val itemOption = QuestionBankAnswerBean.QuestionBankItem()
                    itemOption.viewType = 3
                    itemOption.name = option.getString("option")
                    itemOption.content = option.getString("content")
                    itemOption.rightFlag = option.getByte("rightFlag")!!
                    itemOption.checked = if (userAnswer.contains(itemOption.name, false)) 127 else -128
                    itemOption.fontSize = fontSize
                    itemOption.choiceStatus = if (itemOption.rightFlag == 1.toByte()) 3 else 1
                    questionItems.add(itemOption)
                    if (itemOption.rightFlag == 1.toByte()) {
                        sbCorrect.append("|")
                        sbCorrect.append(itemOption.name)
                    }
                }
                val divider = QuestionBankAnswerBean.QuestionBankItem()
                divider.viewType = 6
                questionItems.add(divider)
                val titleCorrect = QuestionBankAnswerBean.QuestionBankItem()
                titleCorrect.viewType = 7
                titleCorrect.name = sbCorrect.toString().replace("|", "")
                titleCorrect.fontSize = fontSize
                questionItems.add(titleCorrect)
                val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                questionItems.add(itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize
                    questionItems.add(itemAddAnalysis)
                }
            } else if (questionType == 3.toByte()) {
                for (i in 0 until arrayRightAnswer.size) {
                    val option = arrayRightAnswer.getJSONObject(i)
                    val itemBlank = QuestionBankAnswerBean.QuestionBankItem()
                    itemBlank.viewType = 11
                    itemBlank.blankPosition = i.toByte()
                    itemBlank.fontSize = fontSize
                    questionItems.add(itemBlank)
                    val itemFill = QuestionBankAnswerBean.QuestionBankItem()
                    itemFill.viewType = 10
                    itemFill.blankPosition = i.toByte()
                    itemFill.enable = -128
                    itemFill.fontSize = fontSize
                    itemFill.content = option.getString("content")
                    questionItems.add(itemFill)
                    sbCorrect.append("|")
                    sbCorrect.append(option.getString("content"))
                }
                val divider = QuestionBankAnswerBean.QuestionBankItem()
                divider.viewType = 6
                questionItems.add(divider)
                val strArrayCorrect =
                    sbCorrect.toString().split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val sbCorrectText = StringBuilder()
                for (positionFill in 1 until strArrayCorrect.size) {
                    sbCorrectText.append("第")
                    sbCorrectText.append(positionFill)
                    sbCorrectText.append("空（")
                    sbCorrectText.append(strArrayCorrect[positionFill])
                    sbCorrectText.append("）")
                }
                val titleCorrect = QuestionBankAnswerBean.QuestionBankItem()
                titleCorrect.viewType = 7
                titleCorrect.name = sbCorrectText.toString()
                titleCorrect.fontSize = fontSize
                questionItems.add(titleCorrect)
                val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                questionItems.add(itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize
                    questionItems.add(itemAddAnalysis)
                }
            } else if (questionType == 4.toByte()) {
                for (i in 0 until arrayRightAnswer.size) {
                    val option = arrayRightAnswer.getJSONObject(i)
                    val itemTitle = QuestionBankAnswerBean.QuestionBankItem()
                    itemTitle.viewType = 12
                    itemTitle.blankPosition = i.toByte()
                    itemTitle.fontSize = fontSize
                    questionItems.add(itemTitle)
                    val itemInput = QuestionBankAnswerBean.QuestionBankItem()
                    itemInput.viewType = 13
                    itemInput.blankPosition = i.toByte()
                    itemInput.fontSize = fontSize
                    itemInput.content = ""
                    itemInput.enable = -128
                    questionItems.add(itemInput)
                    sbCorrect.append("|")
                    sbCorrect.append(option.getString("content"))
                }
                val divider = QuestionBankAnswerBean.QuestionBankItem()
                divider.viewType = 6
                questionItems.add(divider)
                val titleCorrect = QuestionBankAnswerBean.QuestionBankItem()
                titleCorrect.viewType = 7
                titleCorrect.name = sbCorrect.toString().replace("|", "")
                titleCorrect.fontSize = fontSize
                questionItems.add(titleCorrect)
                val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                questionItems.add(itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize
                    questionItems.add(itemAddAnalysis)
                }
            } else if (questionType == 5.toByte()) {
                for (i in 0 until arrayRightAnswer.size) {
                    val option = arrayRightAnswer.getJSONObject(i)
                    val rightFlag: Byte = option.getByte("rightFlag")!!
                    val itemOption = QuestionBankAnswerBean.QuestionBankItem()
                    itemOption.viewType = 14
                    itemOption.content = "正确"
                    itemOption.name = "1"
                    itemOption.fontSize = fontSize
                    itemOption.checked = if (userAnswer.contains(itemOption.name, false)) 127 else -128
                    itemOption.choiceStatus = if (itemOption.name.contains(rightFlag.toString(), false)) 3 else 6
                    questionItems.add(itemOption)
                    val itemOption2 = QuestionBankAnswerBean.QuestionBankItem()
                    itemOption2.viewType = 14
                    itemOption2.fontSize = fontSize
                    itemOption2.content = "错误"
                    itemOption2.name = "0"
                    itemOption2.checked = if (userAnswer.contains(itemOption2.name, false)) 127 else -128
                    itemOption2.choiceStatus = if (itemOption2.name.contains(rightFlag.toString(), false)) 3 else 6
                    questionItems.add(itemOption2)
                    sbCorrect.append("|")
                    sbCorrect.append(option.getString("rightFlag"))
                }
                val divider = QuestionBankAnswerBean.QuestionBankItem()
                divider.viewType = 6
                questionItems.add(divider)
                val titleCorrect = QuestionBankAnswerBean.QuestionBankItem()
                titleCorrect.viewType = 7
                titleCorrect.name = if (sbCorrect.toString().contains("1", false)) "正确" else "错误"
                titleCorrect.fontSize = fontSize
                questionItems.add(titleCorrect)
                val itemAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                questionItems.add(itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis = QuestionBankAnswerBean.QuestionBankItem()
                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize
                    questionItems.add(itemAddAnalysis)
                }
            }
            //添加正确答案
            question.correctAnswer = sbCorrect.toString()
            // Card status in mode 0: unanswered 1, answered wrong 2, answered right 3; other modes
            // always get 1.
            if (question.questionMode == 0.toByte()) {
                if (CodeConstant.isTrue(question.submitStatus)) {
                    if (question.isCorrect) {
                        cardQuestion.answerStatus = 3
                    } else {
                        cardQuestion.answerStatus = 2
                    }
                } else {
                    cardQuestion.answerStatus = 1
                }
                cardQuestion.correct = if (question.isCorrect) {
                    127
                } else {
                    -128
                }
            } else {
                cardQuestion.answerStatus = 1
            }
            // The list for this type exists because it was created above when missing.
            saCard!!.get(questionType.toInt()).add(cardQuestion)
            val itemSeparator = QuestionBankAnswerBean.QuestionBankItem()
            // This separator must stay the last row: setAnswerSuccess inserts its new rows at size
            // - 1 to keep them above it.
            itemSeparator.viewType = 5
            questionItems.add(itemSeparator)
            //添加集合
            question.questionItems= questionItems
            mAdapter!!.addItem(question)
        } catch (e: Exception) {
            val message = e.message
            if (message != null) {
                Log.d("errorQuestion", message)
            }
        }
        // Runs after the try, so both a failed parse and a question that was never added close the
        // screen with a message.
        if (mAdapter!!.data.size == 0) {
            Toast.makeText(
                this@QuestionBankAnswerCreateActivity,
                "没有找到相关试题",
                Toast.LENGTH_SHORT
            ).show()
            closeActivity()
        }
    }

    /**
     * Copies fontSize into every row of every question and redraws the whole list.
     */
    private fun setFontSize() {
        if (mAdapter!!.itemCount > 0) {
            for (i in 0 until mAdapter!!.itemCount) {

                val data:QuestionBankAnswerBean= mAdapter!!.getItem(i) as QuestionBankAnswerBean
                val datas = data.questionItems
                for (k in datas.indices){
                    datas[k].fontSize = fontSize
                }
                }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Lazy dialog. Callers set the message and dialogConfirmStatus before show(); the confirm
     * button always goes to onDialogConfirm.
     */
    private fun getDialog(): PromptNormalDialog {
        if (dialog == null) {
            dialog = PromptNormalDialog(this@QuestionBankAnswerCreateActivity)
            dialog!!.setOnConfirmListener {
                onDialogConfirm()
            }
        }
        return dialog!!
    }

    /**
     * Carries out the action that dialogConfirmStatus names at the moment the user confirms.
     */
    private fun onDialogConfirm() {
        //是否切换
        //是否提交阅卷
        if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_MODE ||
            dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SCORING
        ) {
            // A missing TYPE extra gives -1, so the hand-over request is sent; only TYPE 1 sends
            // the simulation exam-over request.
            submitPaperApi(intent.getIntExtra("TYPE", -1))
        }
        //暂存退出
        else if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_EXIT ||
            dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SWITCH_MODE_FROM_PRACTICE
        ) {
            // Saves a rollback entry for the question on screen; a missing question or null
            // paperId shows the save-failed toast and closes the screen.
            try {
                val question =
                    mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean
                addHistoryRecordApi(question.paperId!!)
            } catch (e: java.lang.Exception) {
                ToastTool.show("保存失败")
                finish()
            }
            //提交并退出
        } else if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_SUBMIT_EXIT) {
            // The screen closes right after the submit request is sent, without waiting for its
            // reply.
            submitPaperApi(intent.getIntExtra("TYPE", -1))
            closeActivity()
            //清除记录并退出
        } else if (dialogConfirmStatus == DIALOG_CONFIRM_STATUS_CLEAR_HISTORY_EXIT) {
            // Clearing starts the chain that ends with the time sync reply closing the screen.
            val question =
                mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean
            clearHistoryRecord(question.paperId!!)
        }
    }

    /**
     * 获取答题卡
     */
    private fun getCardPop(): QuestionBankAnswerCardPop {
        // Created with an empty list; initTestData sets its mode and onCardClick and
        // onClearHistoryClick are its listeners.
        if (cardPop == null) {
            cardPop = QuestionBankAnswerCardPop(
                this@QuestionBankAnswerCreateActivity, ArrayList()
            )
            cardPop!!.setOnCardClickListener(QuestionBankAnswerCardPop.OnCardClickListener { position -> onCardClick(position) })
            cardPop!!.setOnClearHistoryClickListener { onClearHistoryClick() }
        }
        return cardPop!!
    }

    /**
     * Jumps the list to the tapped question, redraws it, and sets the collection icon from that
     * question's flag.
     */
    private fun onCardClick(position: Short) {
        rvQuestion!!.scrollToPosition(position.toInt())
        mAdapter!!.notifyItemChanged(position.toInt())

        if (CodeConstant.isTrue(
                (mAdapter!!.getItem(position.toInt()) as QuestionBankAnswerBean)
                .collectionFlag
        )) {
            ivCollection!!.setImageResource(R.mipmap.ic_question_bank_collection_check)
        } else {
            ivCollection!!.setImageResource(R.mipmap.ic_question_bank_collection_normal)
        }
    }

    /**
     * 清空记录
     */
    private fun onClearHistoryClick() {
        // Clearing records is offered only in mode 0; other modes ignore the tap.
        if (questionMode == 0.toByte()) {
            dialogConfirmStatus =
                DIALOG_CONFIRM_STATUS_CLEAR_HISTORY_EXIT
            getDialog().setMessage("亲，确定要清除本章做题记录吗？清除后将无法恢复噢！")
            getDialog().show()
        }
    }

    /**
     *
     * @param isPass 是否合格
     * @param type 0 普通交卷，其他为模拟考试
     * @param jsonOver 模拟考试交卷结果
     */
    private fun openQuestionBankGradeActivity(isPass: Byte,type:Int, jsonOver: JSONObject) {
        // Non-zero type opens the simulation grade screen and closes this one. Type 0 opens the
        // normal grade screen with IS_PASS and then syncs time, whose reply closes this screen.
        if (type != 0){
            val intent1 = Intent(
                this@QuestionBankAnswerCreateActivity,
                QuestionBankGradeSimulateActivity::class.java
            )
            // The question data and card data go to the grade screen as JSON strings in a sticky
            // GradeBus event, so they need not fit in the intent.
            var date: String? = JSON.toJSONString(mAdapter!!.getData())

            val json1: String? = JSON.toJSONString(getCardPop().getmData())
            intent1.putExtra(
                "CATEGORY_ID",
                categoryId
            ) //题库ID
            intent1.putExtra(
                "CHAPTER_ID",
                chapterId
            ) //题目集ID
            intent1.putExtra(
                "TITLE",
                testName
            ) //标题
            intent1.putExtra("TIMER", timer) //时针
            intent1.putExtra("examId", jsonOver.getString("examId"))
            intent1.putExtra("score", jsonOver.getInteger("score")!!)
            intent1.putExtra("examId", memberExamLogId)
            intent1.putExtra("totalScore", jsonOver.getInteger("totalScore")!!)
            intent1.putExtra("listTrue", true)
            val gradeBus = GradeBus()
            gradeBus.data = date
            gradeBus.card = json1
            EventBus.getDefault().postSticky(gradeBus)
            openActivity(intent1)
            finish()
        }else{
            val intent1 = Intent(
                this@QuestionBankAnswerCreateActivity,
                QuestionBankGradeActivity::class.java
            )
            var date: String? = JSON.toJSONString(mAdapter!!.getData())
            val json1: String? = JSON.toJSONString(getCardPop().getmData())
            intent1.putExtra("CATEGORY_ID", categoryId)
            intent1.putExtra("CHAPTER_ID", chapterId)
            intent1.putExtra("TITLE", testName)
            intent1.putExtra("TIMER", timer)
            intent1.putExtra("IS_PASS", isPass)
            val gradeBus = GradeBus()
            gradeBus.data = date
            gradeBus.card = json1
            EventBus.getDefault().postSticky(gradeBus)
            openActivity(intent1)
            synchronizeTimeApi()

        }
    }

    /**
     * Marks the question at pos as submitted and turns its rows into the answered layout, updates
     * the card, and in some cases moves to the next question. It runs before the answer request is
     * sent.
     */
    private fun setAnswerSuccess(pos: Short) {
        var question = mAdapter!!.getItem(pos.toInt()) as QuestionBankAnswerBean
        question.submitStatus = 127
        val arrayQuestionBankItem = question.questionItems
        if (questionMode == 0.toByte()) {
            if (question.questionType == 0.toByte() ||
                question.questionType == 1.toByte() ||
                question.questionType == 2.toByte()
            ) {
                // Index loop instead of an iterator because rows are removed while walking; i--
                // after a removal keeps the row that slides into slot i from being skipped.
                var i = 0
                while (i < arrayQuestionBankItem.size) {
                    val item = arrayQuestionBankItem[i]
                    //选项
                    if (item.viewType == 3.toByte()) {
                        // Same status rules as initTestData. With right answer "|A|C" and A and B
                        // checked in a multi choice question: A becomes 3, C 4, B 5, D 1.
                        if (question.correctAnswer.contains(
                                item.name,
                                false
                            )
                        ) {
                            //单选
                            if (question.questionType == 0.toByte()) {
                                item.choiceStatus = 3
                            }
                            //多选
                            else if (CodeConstant.isTrue(
                                    item.checked
                                )
                            ) {
                                item.choiceStatus = 3
                            } else {
                                item.choiceStatus = 4
                            }
                        } else {
                            if (CodeConstant.isTrue(item.checked)) {
                                item.choiceStatus = 5
                            } else {
                                item.choiceStatus = 1
                            }
                        }
                    } else if (item.viewType == 4.toByte()) {
                        arrayQuestionBankItem.removeAt(i)
                        i--
                    }
                    i++
                }
                val id1: QuestionBankAnswerBean.QuestionBankItem = QuestionBankAnswerBean.QuestionBankItem()
                id1.viewType = 6
                // Inserting at size - 1 keeps the trailing separator last. For rows type, stem, A,
                // B, C, D, separator, the divider goes in at 6 and the separator moves to 7; each
                // later insert does the same.
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, id1)
                val titleCorrect: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                titleCorrect.viewType = 7
                titleCorrect.name = question.correctAnswer.replace("|", "")
                titleCorrect.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, titleCorrect)
                val myAnswer: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                myAnswer.viewType = 8
                myAnswer.name = question.userAnswer.replace("|", "")
                myAnswer.fontSize = fontSize

                myAnswer.rightFlag = if (TextUtils.equals(
                        titleCorrect.name,
                        myAnswer.name
                    )
                ) 127 else -128
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, myAnswer)

                val itemAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()
                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                        QuestionBankAnswerBean.QuestionBankItem()

                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize
                    arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, itemAddAnalysis)
                }
            } else if (question.questionType == 3.toByte()) {
                // Fill-in: every row is locked, and the viewType 4 row is removed.
                var i = 0
                while (i < arrayQuestionBankItem.size) {
                    val item = arrayQuestionBankItem[i]
                    item.enable = -128
                    if (item.viewType == 4.toByte()) {
                        arrayQuestionBankItem.remove(item)
                        i--
                    }
                    i++
                }

                val divider: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                divider.viewType = 6
                arrayQuestionBankItem.add(divider)

                val strCorrect: String = question.correctAnswer
                val strArrayCorrect =
                    strCorrect.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val userAnswer: String = question.userAnswer
                val strArrayAnswer =
                    userAnswer.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val sbUserAnswer = StringBuilder()
                val sbCorrect = StringBuilder()
                var positionFill = 1
                // Builds matching texts for the right answers and for the user's answers, one part
                // per blank, so they can be compared as whole strings.
                while (positionFill < strArrayCorrect.size) {
                    sbCorrect.append("第")
                    sbCorrect.append(positionFill)
                    sbCorrect.append("空（")
                    sbCorrect.append(strArrayCorrect[positionFill])
                    sbCorrect.append("）")
                    sbUserAnswer.append("第")
                    sbUserAnswer.append(positionFill)
                    sbUserAnswer.append("空（")
                    sbUserAnswer.append(strArrayAnswer[positionFill])
                    sbUserAnswer.append("）")
                    positionFill++
                }
                val titleCorrect: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                titleCorrect.viewType = 7
                titleCorrect.name = sbCorrect.toString()
                titleCorrect.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, titleCorrect)
                val myAnswer: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                myAnswer.viewType = 8
                myAnswer.name = sbUserAnswer.toString()
                myAnswer.fontSize = fontSize
                myAnswer.rightFlag = if (TextUtils.equals(
                        titleCorrect.name,
                        myAnswer.name
                    )
                ) 127 else -128
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, myAnswer)
                val itemAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                        QuestionBankAnswerBean.QuestionBankItem()

                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize

                    arrayQuestionBankItem.add(
                        arrayQuestionBankItem.size - 1,
                        itemAddAnalysis
                    )
                }
            } else if (question.questionType == 4.toByte()) {
                // Short answer: every row is locked and the viewType 4 row removed, then the
                // reveal rows are inserted before the separator.
                var i = 0
                while (i < arrayQuestionBankItem.size) {
                    val item = arrayQuestionBankItem[i]
                    item.enable = -128
                    if (item.viewType == 4.toByte()) {
                        arrayQuestionBankItem.remove(item)
                        i--
                    }
                    i++
                }

                val titleCorrect: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                titleCorrect.viewType = 7
                titleCorrect.name = question.correctAnswer.replace("|", "")
                titleCorrect.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, titleCorrect)
                val myAnswer: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                myAnswer.viewType = 8
                myAnswer.name = question.userAnswer.replace("|", "")
                myAnswer.fontSize = fontSize
                myAnswer.rightFlag = if (TextUtils.equals(
                        titleCorrect.name,
                        myAnswer.name
                    )
                ) 127 else -128
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, myAnswer)

                val divider2: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                divider2.viewType = 6
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, divider2)
                val itemAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                        QuestionBankAnswerBean.QuestionBankItem()

                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize
                    arrayQuestionBankItem.add(
                        arrayQuestionBankItem.size - 1,
                        itemAddAnalysis
                    )
                }
            } else if (question.questionType == 5.toByte()) {
                // Judgment has no row to remove; only the reveal rows are inserted.
                val divider2: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                divider2.viewType = 6
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, divider2)
                val titleCorrect: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                titleCorrect.viewType = 7
                titleCorrect.name =
                    if (question.correctAnswer.contains("1", false)) "正确" else "错误"
                titleCorrect.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, titleCorrect)
                val myAnswer: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                myAnswer.viewType = 8
                myAnswer.name = if (question.userAnswer.contains(
                        "1",
                        false
                    )
                ) "正确" else "错误"
                myAnswer.fontSize = fontSize
                myAnswer.rightFlag = if (TextUtils.equals(
                        titleCorrect.name,
                        myAnswer.name
                    )
                ) 127 else -128
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, myAnswer)

                val itemAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                    QuestionBankAnswerBean.QuestionBankItem()

                itemAnalysis.viewType = 9
                itemAnalysis.name = question.analysis
                itemAnalysis.fontSize = fontSize
                arrayQuestionBankItem.add(arrayQuestionBankItem.size - 1, itemAnalysis)
                if (TextUtils.isEmpty(question.analysis)) {
                    val itemAddAnalysis: QuestionBankAnswerBean.QuestionBankItem =
                        QuestionBankAnswerBean.QuestionBankItem()

                    itemAddAnalysis.viewType = 15
                    itemAddAnalysis.name = ""
                    itemAddAnalysis.fontSize = fontSize
                    arrayQuestionBankItem.add(
                        arrayQuestionBankItem.size - 1,
                        itemAddAnalysis
                    )
                }
            }
            //做题板答案
            if (question.isCorrect) {
                // The card shows right or wrong for this question from the bean's own check.
                getCardPop().setCorrectItem(pos)
            } else {
                getCardPop().setErrorItem(pos)
            }
            // Only the answered question is redrawn.
            mAdapter!!.notifyItemChanged(pos.toInt())

            //答对自动下一题
            if (question.isCorrect && automaticNext == 1.toByte()) {
                // index stops at the last question, so getItem below stays within range.
                if (index < mAdapter!!.itemCount - 1) {
                    index++
                    rvQuestion!!.scrollToPosition(index.toInt())
                    mAdapter!!.notifyItemChanged(index.toInt())
                    tvIndex!!.text = (index + 1).toString()
                    // The icon follows the collection flag of the question now on screen.
                    if (mAdapter!!.getData().size - 1 >= index) {
                        if (CodeConstant.isTrue((mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean).collectionFlag)) {
                            ivCollection!!.setImageResource(R.mipmap.ic_question_bank_collection_check)
                        } else {
                            ivCollection!!.setImageResource(R.mipmap.ic_question_bank_collection_normal)
                        }
                    }
                }
            }
        } else if (questionMode == 1.toByte()) {
            question.submitStatus = 127
            getCardPop().setDoneItem(pos)
            if (automaticNext == 1.toByte()) {
                if (index < mAdapter!!.itemCount - 1) {
                    index++
                    rvQuestion!!.scrollToPosition(index.toInt())
                    mAdapter!!.notifyItemChanged(index.toInt())
                    tvIndex!!.text = (index + 1).toString()
                    //判断题目是否为空
                    if (mAdapter!!.getData().size - 1 >= index) {
                        if (CodeConstant.isTrue((mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean).collectionFlag)) {
                            ivCollection!!.setImageResource(R.mipmap.ic_question_bank_collection_check)
                        } else {
                            ivCollection!!.setImageResource(R.mipmap.ic_question_bank_collection_normal)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells listeners to refresh progress before the activity goes; the event is posted plain, not
     * sticky, so only current subscribers get it.
     */
    override fun onDestroy() {
        val refreshScheduleBus = RefreshScheduleBus()
        refreshScheduleBus.isNew = false
        EventBus.getDefault().post(refreshScheduleBus)
        IsDestory = true
        super.onDestroy()
    }
    /**
     * Both error-correction popups are created lazily; only the success one has a getter here.
     */
    private var errorCorrectionPop: ErrorCorrectionPop? = null//纠错
    private var errorCorrectionSubmitSuccessPop: ErrorCorrectionSubmitSuccessPop? = null//提交成功

    /**
     * The 70016 reply shows this popup after error correction or analysis submission.
     */
    private fun getErrorCorrectionSubmitSuccessPop(): ErrorCorrectionSubmitSuccessPop {
        if (errorCorrectionSubmitSuccessPop == null) {
            errorCorrectionSubmitSuccessPop = ErrorCorrectionSubmitSuccessPop(
                this@QuestionBankAnswerCreateActivity)
        }
        return errorCorrectionSubmitSuccessPop!!
    }

    private var submitAnalysisPop: SubmitAnalysisPop? = null

    /**
     * Lazy; submitting text from the popup sends it through addAnalysisApi.
     */
    private fun getSubmitAnalysisPop(): SubmitAnalysisPop {
        if (submitAnalysisPop == null){
            submitAnalysisPop = SubmitAnalysisPop(this@QuestionBankAnswerCreateActivity)
            submitAnalysisPop!!.setOnSubmitAnalysisListener(object : SubmitAnalysisPop.OnSubmitAnalysisListener {
                override fun submit(content: String) {//提交解析
                    addAnalysisApi(content)
                }

            })
        }
        return submitAnalysisPop!!
    }

    /**
     * Opens the analysis popup at the bottom of the root layout when an AnalysisPushBus event
     * arrives; runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun AnalysisBus(bus: AnalysisPushBus) {
        getSubmitAnalysisPop().showAtLocation(findViewById<View>(R.id.lly_all),
            Gravity.BOTTOM, 0, 0)
        LibUtils.setBackgroundAlpha(0.5f, this)
    }

    /**
     * 收藏
     * @param collectionType 收藏或取消收藏 0 取消，1收藏
     */
    private fun collectionApi(
        collectionType: Byte,
        questionId: String,
        itemPos: Short
    ) {
        // Sends the collect or cancel request; the reply is only logged, so the local flag set by
        // the caller is not reverted if the request fails.
        val jsonObject = JsonObject()
        jsonObject.addProperty("categoryId", categoryId)
        jsonObject.addProperty("chapterId", chapterId)
        jsonObject.addProperty("collectType", collectionType)
        jsonObject.addProperty("questionId", questionId)
        postJson(
            "https://gateway.example/question/v3/add/collect/log",
            jsonObject.toString(),
            "",
            70011
        )
    }

    /**
     * 添加答题记录
     */
    private fun addAnswerRecordApi(
        questionId: String,
        type: Byte,
        answer: String?,
        pos: Short
    ) {
        // The UI is updated before the request goes out. The question id sent is the QuestionId
        // extra, and rightFlag is 1 for a right answer and 0 otherwise.
        setAnswerSuccess(pos)
        val jsonObject = JsonObject()
        jsonObject.addProperty("answer", answer)
        jsonObject.addProperty("author", SpTool.getUserId())
        jsonObject.addProperty("questionGatherId", intent.getStringExtra("QuestionId"))
        jsonObject.addProperty("rightFlag", type)
        postJson(
            "https://gateway.example/social/v3/gather/exercise/add",
            jsonObject.toString(),
            "",
            110007
        )
    }

    /**
     * 增加检测做题记录
     */
    private fun addAnswerRecordOnDetectionApi(
        questionId: String,
        answer: String?,
        rightFlag: Byte,
        score: Byte,
        position: Short,
        item: QuestionBankAnswerBean
    ) {
        // Updates the UI first, then logs the answer: TYPE 1 uses the simulation log, anything
        // else the testing log.
        setAnswerSuccess(position)
        val type = intent.getIntExtra("TYPE",-1)
        if (type != 1){
            val jsonObject = JsonObject()
            jsonObject.addProperty("answer", answer)
            jsonObject.addProperty("categoryId", categoryId)
            jsonObject.addProperty("examLogId", memberExamLogId)
            jsonObject.addProperty("questionId", questionId)
            jsonObject.addProperty("rightFlag", rightFlag)
            jsonObject.addProperty("score", score)
            jsonObject.addProperty("testPageId", chapterId)
            jsonObject.addProperty("testPageRuleId", columnId)
            postJson(
                "https://gateway.example/question/v3/add/member/testing/log",
                jsonObject.toString(),
                "",
                70012
            )
        }else{
            val jsonObject = JsonObject()
            jsonObject.addProperty("answer", answer)
            jsonObject.addProperty("categoryId", categoryId)
            jsonObject.addProperty("examId", memberExamLogId)
            jsonObject.addProperty("questionId", questionId)
            jsonObject.addProperty("score", score)
            jsonObject.addProperty("rightFlag", rightFlag)
            // The first answer has no modelId and creates a record; its id from the reply is kept
            // in item.modelId so later answers to the same question update that record.
            if (item.modelId.length !=0){
                jsonObject.addProperty("id", item.modelId)
            }
            postJson(
                "https://gateway.example/question/v3/simulation/test/add/testing/log",
                jsonObject.toString(),
                "",
                150003
            ){
                any: Any? ->
                val json = JSON.parseObject(any.toString())
                // Code 150003 hands the raw string back, so it is parsed here and data.id must be
                // present.
                item.modelId = json.getJSONObject("data").getString("id")
            }
        }
    }

    /**
     * 切换模式
     *  @param mode
     */
    private fun switchModeApi(
        mode: Byte,
        questionId: String?
    ) {
        // Sends the current mode as preMode and the target as answerModel, together with the exam
        // log, chapter and time.
        val jsonObject = JsonObject()
        jsonObject.addProperty("memberExamLogId", memberExamLogId)
        jsonObject.addProperty("questionId", questionId)
        jsonObject.addProperty("preMode", questionMode)
        jsonObject.addProperty("categoryId", categoryId)
        jsonObject.addProperty("testPageRuleId", columnId)
        jsonObject.addProperty("answerModel", mode)
        jsonObject.addProperty("reourseId", chapterId)
        jsonObject.addProperty("timer", timer)
        jsonObject.addProperty("id", modelId)
        postJson(
            "https://gateway.example/question/v3/change/mode",
            jsonObject.toString(), "",
            70013
        )
    }

    /**
     * 提交考试试卷
     */
    private fun submitPaperApi(type:Int) {
        // Type 1 ends a simulation exam with its log id and time (reply 150004); any other type
        // hands in the paper (reply 70008).
        if(type ==1){
            val request = JsonObject()
            request.addProperty("id",memberExamLogId)
            request.addProperty("time",timer)
            postJson(
                "https://gateway.example/question/v3/simulation/test/exam/over",
                request.toString(),
                "",
                150004,true
            )
        }else {
            val jsonObject = JsonObject()
            jsonObject.addProperty("memberExamLogId", memberExamLogId)
            jsonObject.addProperty("resouceId", chapterId)
            jsonObject.addProperty("timer", timer)
            postJson(
                "https://gateway.example/question/v3/test/page/hand/over",
                jsonObject.toString(), "",
                70008
            )
        }
    }

    /**
     * 添加历史记录
     * @param questionId
     */
    private fun addHistoryRecordApi(questionId: String) {
        // Stored so the 70009 reply can switch mode with this question.
        Questionid = questionId
        val jsonObject = JsonObject()
        jsonObject.addProperty("questionId", questionId)
        jsonObject.addProperty("sourceId", chapterId)
        jsonObject.addProperty("timer", timer)
        // Without a rollbackId the server gets no id in the request.
        if (rollbackId != null) {
            jsonObject.addProperty("id", rollbackId)
        }
        postJson(
            "https://gateway.example/question/v3/add/rollback/log",
            jsonObject.toString(),
            "",
            70009
        )
    }

    /**
     * 清空历史记录
     */
    private fun clearHistoryRecord(questionId: String) {
        // Clears the member's records for this chapter; the category comes from SpTool, not from
        // categoryId.
        val jsonObject = JsonObject()
        jsonObject.addProperty("questionId", questionId)
        jsonObject.addProperty("categoryId", SpTool.getCategoryId())
        jsonObject.addProperty("testRulePageId", columnId)
        jsonObject.addProperty("timer", timer)
        jsonObject.addProperty("chapterId", chapterId)
        if (rollbackId != null) {
            jsonObject.addProperty("id", rollbackId)
        }
        postJson(
            "https://gateway.example/question/v3/clear/member/question-log",
            jsonObject.toString(),
            "",
            70014
        )
    }

    /**
     * 同步时间接口
     */
    private fun synchronizeTimeApi() {
        // Sends the session start from init and the current time as end; the 7001 reply finishes
        // the activity, so calling this always ends the screen once it succeeds.
        val jsonObject = JsonObject()
        jsonObject.addProperty("categoryId", categoryId)
        jsonObject.addProperty("learnBeginTime", beginTime)
        jsonObject.addProperty("learnEndTime", getNowTime())
        postJson(
            "https://gateway.example/question/v1/sync/member/question/learn/log",
            jsonObject.toString(),
            "",
            7001
        )
    }


    /**
     * 纠错:解析有问题
     */
    private fun errorCorrectionApi(errorMark: String?, errorType: Int) {
        // Reports a problem with the question on screen; it is sent with PUT and the 70016 reply
        // shows the thanks popup.
        val jsonObject = JsonObject()
        jsonObject.addProperty("categoryId", categoryId)
        jsonObject.addProperty("chapterId", chapterId)
        jsonObject.addProperty("errorMark", errorMark)
        jsonObject.addProperty("errorType", errorType)
        jsonObject.addProperty("questionId", (mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean).paperId)
        put(
            "https://gateway.example/question/v1/app/add/error/correction",
            jsonObject.toString(),
            "",
            70016
        )
    }

    /**
     * 添加解析问题
     */
    private fun addAnalysisApi(content: String) {
        // Sends user-written analysis for the question on screen to the same endpoint and request
        // code as error correction, so it shows the same thanks popup.
        val jsonObject = JsonObject()
        jsonObject.addProperty("analysisContent", content)
        jsonObject.addProperty("categoryId", categoryId)
        jsonObject.addProperty("chapterId", chapterId)
        jsonObject.addProperty("questionId", (mAdapter!!.getItem(index.toInt()) as QuestionBankAnswerBean).paperId)
        put(
            "https://gateway.example/question/v1/app/add/error/correction",
            jsonObject.toString(),
            "",
            70016
        )
    }



}
