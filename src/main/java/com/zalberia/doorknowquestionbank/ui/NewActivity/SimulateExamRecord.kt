/*
 * Shows the paged list of past simulated-exam attempts for one paper and, when an entry is tapped,
 * rebuilds that attempt for review in QuestionBankGradeSimulateActivity. Pages come from the list
 * endpoint through get with request code 150008. handlerRespSuccess turns each raw response into
 * the JSON part its request code needs and hands it to the callback that was given to get. A tap
 * first fetches the exam details (150009) for the total score, then the answer log (150007), and
 * passes that log to simulatedApi. simulatedApi turns each logged question into display items and
 * answer-card groups, posts them as a sticky GradeBus event and starts the review screen.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankGradeSimulateActivity
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.GradeBus
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant
import com.zalberia.doorknowquestionbank.ui.questionbank.widget.QuestionBankAnswerCardPop
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the click, refresh, load-more and item-click listener for its own views; currentPage and
 * the adapter contents are the state that refresh, load-more and initData share.
 */
class SimulateExamRecord : BaseCompatActivity(), View.OnClickListener, OnLoadMoreListener,
    OnRefreshListener, BaseAdapter.OnItemClickListener {
    companion object {
        /**
         * Opens this screen for one paper; the id travels under the "PaperId" extra, which paperId
         * reads back.
         */
        fun start(context: Context, PaperId: String) {
            val intent = Intent(context, SimulateExamRecord::class.java)
            intent.putExtra("PaperId", PaperId)
            context.startActivity(intent)
        }
    }

    private var cardPop: QuestionBankAnswerCardPop? = null
    /**
     * Answer-card groups keyed by question type number, each list starting with a header card for
     * that type. It is only assigned at the start of simulatedApi, so nothing may read it before
     * the first tap.
     */
    private lateinit var saCard: SparseArray<kotlin.collections.ArrayList<QuestionBankAnswerCardBean>>
    override fun initLayout(): Int {
        return R.layout.simulated_activity
    }

    /**
     * Starts empty and is filled page by page by initData.
     */
    val mAdapter: HomeAdapter by lazy {
        HomeAdapter(this, ArrayList())
    }

    /**
     * Null when the screen was started without the extra; initData then sends an empty pagerId.
     */
    private val paperId: String? by lazy {
        intent.getStringExtra("PaperId")
    }


    override fun onClick(v: View?) {
        // A click from any view other than iv_back is ignored.
        if (v!!.id == R.id.iv_back) {
            finish()
        }
    }

    /**
     * A row tap chains two requests: details first, to copy totalScore onto the row item, then the
     * log, so simulatedApi receives an item that already carries totalScore.
     */
    override fun click(position: Int) {
        val item = mAdapter.getItem(position)
        get(
            "https://gateway.questionbank.example/question/v3/simulation/test/exam/details?examId=" + item.examId,
            HashMap(),
            "",
            150009,
            true
        ) { o: Any? ->
            item.totalScore = (o as JSONObject).getInt("totalScore")
            get(
                "https://gateway.questionbank.example/question/v3/simulation/test/exam/log?examId=" + item.examId,
                HashMap(),
                "",
                150007,
                true
            ) { o2: Any? ->
                val parseProduct = o2 as com.alibaba.fastjson.JSONObject
                simulatedApi(parseProduct, item)
            }
        }
    }


    /**
     * One-based page index sent to the list endpoint; reset to 1 on refresh and raised by one on
     * each load-more.
     */
    private var currentPage = 1
    private val pageSize = 10
    override fun initialize() {
        findViewById<TextView>(R.id.tv_title).setText("考试记录")
        findViewById<TextView>(R.id.tv_CreatePaper).visibility = View.GONE
        val back = findViewById<ImageView>(R.id.iv_back)
        back.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_dataText).setText("暂无考试记录")
        findViewById<RecyclerView>(R.id.rv_column).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_column).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.srl_paper).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_paper).setOnRefreshListener(this)
        // autoRefresh triggers onRefresh, which loads the first page, so the listeners above must
        // be set before this call.
        findViewById<SmartRefreshLayout>(R.id.srl_paper).autoRefresh()
        mAdapter.setOnItemClickListener(this)
        // A click on a child view inside a row runs the same details-then-log chain as a row tap.
        mAdapter.setOnChildClickListener { view, position ->
            val item = mAdapter.getItem(position)
            get(
                "https://gateway.questionbank.example/question/v3/simulation/test/exam/details?examId=" + item.examId,
                HashMap(),
                "",
                150009,
                true
            ) { o: Any? ->
                item.totalScore = (o as JSONObject).getInt("totalScore")
                get(
                    "https://gateway.questionbank.example/question/v3/simulation/test/exam/log?examId=" + item.examId,
                    HashMap(),
                    "",
                    150007,
                    true
                ) { o2: Any? ->
                    val parseProduct = o2 as com.alibaba.fastjson.JSONObject
                    simulatedApi(parseProduct, item)
                }
            }
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        initData(0)
        // Closes the header after a 1000 ms delay; it is called right after the request is issued,
        // not from its result.
        findViewById<SmartRefreshLayout>(R.id.srl_paper).finishRefresh(1000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page goes up before the request, so after a refresh at page 1 the first load-more
        // asks for page 2.
        currentPage++
        initData(1)
        findViewById<SmartRefreshLayout>(R.id.srl_paper).finishLoadMore(1000)
    }

    /**
     * Dispatches on the request code: 150008 passes data.result as an org.json JSONArray, 150009
     * passes data as an org.json JSONObject, and 150007 passes data as a fastjson JSONObject. Each
     * callback casts its argument back to exactly that type, so the two must change together.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            150008 -> {
                Log.d("SIMULATE_EXAM_LIST", response)
                callback.onClick((JSONObject(response)).getJSONObject("data").getJSONArray("result"))
            }
            150009 ->{
                Log.d("SIMULATE_EXAM_DETAIL", response)
                callback.onClick((JSONObject(response)).getJSONObject("data"))
            }
            150007 ->{
                LogUtils.i("SIMULATE_EXAM_RECORD", response)
                // Parsed with fastjson rather than org.json because simulatedApi takes a fastjson
                // JSONObject.
                callback.onClick((com.alibaba.fastjson.JSONObject.parseObject(response)).getJSONObject("data"))
            }
        }
    }


    /**
     * Indexed by question type number 0 to 5. A type outside that range throws inside
     * simulatedApi's per-question try, and that question is dropped.
     */
    private val questionTypeName = arrayOf("【单项选择题】", "【多项选择题】", "【不定项选择题】", "【填空题】", "【简答题】", "【判断题】")

    /**
     * type 0 replaces the adapter contents (refresh) and type 1 appends to them (load more); any
     * other value leaves the adapter unchanged but still updates the empty view.
     */
    private fun initData(type: Int) {
        val map: HashMap<String, String> = HashMap()
        map["currentPage"] = currentPage.toString()
        map["pageSize"] = pageSize.toString()
        map["pagerId"] = paperId ?: ""
        get(
            "https://gateway.questionbank.example/question/v3/simulation/test/exam/list",
            map,
            "",
            150008
        ) { o: Any? ->
            val array = o as JSONArray
            val list: kotlin.collections.ArrayList<Homemodel> = kotlin.collections.ArrayList()
            for (i in 0 until array.length()) {
                // A row missing id, name or questions throws and is skipped without notice, while
                // a missing score, crtDate or time falls back to 0, "未知" or 0.
                try {
                    val homemodel = Homemodel()
                    val jsonObject = array.getJSONObject(i)
                    homemodel.viewType = 23
                    homemodel.examId = jsonObject.getString("id")
                    homemodel.paperName = jsonObject.getString("name")
                    homemodel.paperBestSroce = try {
                        jsonObject.getInt("score")
                    } catch (e: Exception) {
                        0
                    }
                    homemodel.lastExamTime = try {
                        (jsonObject.getString("crtDate"))
                    } catch (e: Exception) {
                        "未知"
                    }
                    homemodel.duration = try {
                        jsonObject.getInt("time")
                    } catch (e: Exception) {
                        0
                    }
                    homemodel.totalQuestion = jsonObject.getString("questions")
                    list.add(homemodel)
                } catch (e: Exception) {

                }
            }

            when (type) {
                0 -> {
                    mAdapter.setNewData(list)
                }
                1 -> {
                    mAdapter.LoadMore(list)
                }
            }
            // The empty-state block shows only when the adapter holds no rows after this page has
            // been applied.
            if (mAdapter.size > 0) {
                findViewById<LinearLayout>(R.id.ll_Paper_noData).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_Paper_noData).visibility = View.VISIBLE
            }

        }
    }


    /**
     * 准备模拟考试任务
     * */
    fun simulatedApi(obj: com.alibaba.fastjson.JSONObject, bean: Homemodel) {
        // The card groups and the card popup are rebuilt on every call, so a second tap never
        // mixes in questions from an earlier exam.
        saCard = SparseArray()
        LogUtils.i("QuetsionList", obj.toString())
        cardPop = QuestionBankAnswerCardPop(this, ArrayList())
        val examId = obj.getString("examId")
        val list = ArrayList<QuestionBankAnswerBean>()
        val jsonArray = obj.getJSONArray("questions")
        // Question count as a Short; an empty questions array skips the loop and reaches the
        // empty-list toast below.
        val listSize = jsonArray.size.toShort()
        getCardPop().setMode(1)
        if (listSize > 0) {
            for (index in 0 until listSize) {
                try {
                    val item = jsonArray.getJSONObject(index)
                    // type stays 0, single choice in questionTypeName, when the field is missing
                    // or cannot be read as a byte.
                    var type = 0.toByte()
                    try {
                        type = item.getByte("type")
                    } catch (ignore: Exception) {
                    }
                    var userAnswer = item.getString("userAnswer")
                    // A missing answer and the literal text "null" both count as unanswered, which
                    // leaves submitStatus at -128 below.
                    if (TextUtils.isEmpty(userAnswer) || userAnswer == "null") {
                        userAnswer = ""
                    }

                    val bean = QuestionBankAnswerBean()
                    bean.chapterId = item.getString("chapterId")
                    bean.categoryId = item.getString("categoryId")
                    bean.questionMode = 1
                    bean.IsPreloading = false
                    bean.analysis = item.getString("analysis")
                    bean.questionType = type
                    // A null fraction throws here and drops the question; values above 127 wrap
                    // when narrowed to Byte.
                    bean.fraction = item.getInteger("fraction").toByte()
                    bean.paperId = item.getString("id")

                    var collectFlag: Byte? = null
                    try {
                        collectFlag = item.getByte("collectFlag")
                    } catch (ignore: Exception) {
                    }
                    // Only collectFlag 1 maps to 127; 0, a missing value or any other value gives
                    // -128.
                    val isCollect: Byte =
                        if (collectFlag != null && collectFlag == 1.toByte()) 127 else -128
                    val questionItems =
                        ArrayList<QuestionBankAnswerBean.QuestionBankItem>()

                    val top = QuestionBankAnswerBean.QuestionBankItem()
                    bean.collectionFlag = isCollect
                    bean.userAnswer = userAnswer
                    // 127 whenever any answer text survived the check above, e.g. "A|C", and -128
                    // when it is empty.
                    bean.submitStatus =
                        (if (!TextUtils.isEmpty(userAnswer)) 127 else -128)

                    /*处理题目*/
                    top.viewType = 1
                    top.fontSize = 52 //题目字体大小
                    top.name = questionTypeName[type.toInt()]
                    questionItems.add(top)

                    // 题目 题干
                    val question = QuestionBankAnswerBean.QuestionBankItem()
                    question.viewType = 2
                    question.name = item.getString("stem")
                    question.questionType =
                        type // 传送题目的类型在选项用于区分填空题
                    question.fontSize = 52
                    questionItems.add(question)

                    // 添加答题卡
                    var qcard = saCard.get(type.toInt())
                    if (qcard == null) {
                        qcard =
                            ArrayList()
                        val cardTop =
                            QuestionBankAnswerCardBean()
                        cardTop.viewType = -128
                        cardTop.name = questionTypeName[type.toInt()]
                        qcard.add(cardTop)
                        saCard.put(type.toInt(), qcard)
                    }
                    val cardBean =
                        QuestionBankAnswerCardBean()
                    cardBean.viewType = 127
                    cardBean.fraction = bean.fraction
                    cardBean.submitStatus =
                        if (CodeConstant.isTrue(bean.submitStatus)) 127 else -128
                    // This is the index into the raw questions array, so a question dropped by an
                    // exception leaves a gap in the positions.
                    cardBean.questionPos = index.toShort()

                    val strAsw = StringBuilder()
                    val asws = item.getJSONArray("answer")

                    /*类型是：单选，多选，不定项
                     * */
                    if (type == 0.toByte() || type == 1.toByte()
                        || type == 2.toByte()
                    ) {
                        // An option is checked when userAnswer contains its name as a substring.
                        // For example, answer "A|C" marks A and C with choiceStatus 2 and leaves B
                        // and D at 1, and options with rightFlag 1 are collected into strAsw.
                        for (questIndex in 0 until asws.size - 1 + 1) {
                            val opt = asws.getJSONObject(questIndex)
                            val qitem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            qitem.viewType = 3
                            qitem.name = opt.getString("option")
                            qitem.content = opt.getString("content")
                            qitem.rightFlag = opt.getByte("rightFlag")
                            qitem.checked =
                                (if (userAnswer.contains(qitem.name)) 127 else -128)
                            qitem.fontSize = 52 //选项字体大小
                            if (CodeConstant.isTrue(qitem.checked)) {
                                qitem.choiceStatus = 2
                            } else {
                                qitem.choiceStatus = 1
                            }
                            questionItems.add(qitem)
                            if (qitem.rightFlag == 1.toByte()) {
                                strAsw.append("|").append(qitem.name)
                            }
                        }
                    } else if (type == 3.toByte()) {
                        // Example: userAnswer "x|y" with three answer entries fills blank 0 with
                        // x, blank 1 with y and blank 2 with an empty string. Each entry's content
                        // goes into strAsw.
                        val contents = userAnswer.split("\\|".toRegex())
                        for (fillIndex in 0 until asws.size - 1 + 1) {
                            val opt = asws.getJSONObject(fillIndex)

                            var qitem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            qitem.viewType = 11
                            qitem.blankPosition = fillIndex.toByte()
                            qitem.fontSize = 52 //填空题label大小
                            questionItems.add(qitem)

                            qitem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            qitem.viewType = 10
                            qitem.blankPosition = fillIndex.toByte()
                            qitem.enable = 127
                            qitem.fontSize = 52 //选项字体大小
                            // Each blank shows its own "|"-separated part of the user's answer,
                            // and only once the question counts as submitted; otherwise it is left
                            // empty.
                            qitem.content = if (contents.size == 0) "" else if (CodeConstant.isTrue(
                                    bean.submitStatus
                                )
                            ) contents.getOrElse(fillIndex) { "" } else ""
                            questionItems.add(qitem)
                            strAsw.append("|").append(opt.getString("content"))
                        }
                    } else if (type == 4.toByte()) {
                        // Short answer: each answer entry adds a label and an input, and every
                        // input shows the whole userAnswer; the entries' contents make up strAsw.
                        for (questIndex in 0 until asws.size - 1 + 1) {
                            val opt = asws.getJSONObject(questIndex)
                            var qitem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            qitem.viewType = 12
                            qitem.blankPosition = questIndex.toByte()
                            qitem.fontSize = 52 //填空题label大小
                            questionItems.add(qitem)
                            qitem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            qitem.viewType = 13
                            qitem.blankPosition = questIndex.toByte()
                            qitem.fontSize = 52
                            qitem.content = userAnswer
                            qitem.enable = 127
                            questionItems.add(qitem)
                            strAsw.append("|").append(opt.getString("content"))
                        }
                    } else if (type == 5.toByte()) {
                        val qaResult =
                            jsonArray.getJSONObject(index).getJSONArray("answer")
                        // Each answer entry adds both a 正确 choice (name "1") and a 错误 choice (name
                        // "0"). A choice is checked when userAnswer contains its name, giving
                        // choiceStatus 7, otherwise 6, and strAsw takes the entry's rightFlag
                        // text.
                        for (questIndex in 0 until qaResult.size - 1 + 1) {
                            val opt = asws.getJSONObject(questIndex)
                            var qitem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            qitem.viewType = 14
                            qitem.content = "正确"
                            qitem.name = "1"
                            qitem.fontSize = 52 //判断题字体大小
                            qitem.checked =
                                (if (userAnswer.contains(qitem.name)) 127 else -128)
                            if (CodeConstant.isTrue(qitem.checked)) {
                                qitem.choiceStatus = 7
                            } else {
                                qitem.choiceStatus = 6
                            }
                            questionItems.add(qitem)
                            qitem =
                                QuestionBankAnswerBean.QuestionBankItem()
                            qitem.viewType = 14
                            qitem.fontSize = 52
                            qitem.content = "错误"
                            qitem.name = "0"
                            qitem.checked =
                                (if (userAnswer.contains(qitem.name)) 127 else -128)
                            if (CodeConstant.isTrue(qitem.checked)) {
                                qitem.choiceStatus = 7
                            } else {
                                qitem.choiceStatus = 6
                            }
                            questionItems.add(qitem)
                            strAsw.append("|").append(opt.getString("rightFlag"))
                        }
                    }


                    // 单选题与判断题以外添加解析
                    if (type != 0.toByte()
                        && type != 5.toByte()
                    ) {
                        val qitem =
                            QuestionBankAnswerBean.QuestionBankItem()
                        qitem.viewType = 4
                        qitem.fontSize = 52
                        questionItems.add(qitem)
                    }
                    // Keeps a leading pipe, e.g. right options B and D give "|B|D"; a type outside
                    // 0 to 5 leaves it empty.
                    bean.correctAnswer = strAsw.toString()
                    if (bean.questionMode == 0.toByte()) {
                        if (CodeConstant.isTrue(bean.submitStatus)) {
                            if (bean.isCorrect) {
                                cardBean.answerStatus = 3
                            } else {
                                cardBean.answerStatus = 2
                            }
                        } else {
                            cardBean.answerStatus = 1
                        }
                        cardBean.correct =
                            if (bean.isCorrect) 127 else -128
                    } else {
                        cardBean.answerStatus = 1
                    }

                    val qitem =
                        QuestionBankAnswerBean.QuestionBankItem()
                    // Every kept question ends with this viewType 5 item, after the optional
                    // viewType 4 item.
                    qitem.viewType = 5
                    questionItems.add(qitem)
                    bean.questionItems = questionItems
                    list.add(bean)

                } catch (e: Exception) {
                    // A failure in one question only logs its message; the loop moves on and the
                    // remaining questions still load.
                    val err = e.message
                    err?.let { Log.d("errorQuestion", it) }
                }
            }
        }
        // Nothing opens when every question failed or the log had none.
        if (list.size == 0) {
            ToastTool.show("未找到相关考试试题")
            return
        }

        val cards = ArrayList<QuestionBankAnswerCardBean>()
        val qs = ArrayList<Byte>()
        // Type keys are gathered and sorted so the card list runs in type order, e.g. keys 3 and 0
        // put group 0 first, then group 3.
        val qcounts = saCard.size()
        if (qcounts > 0) {
            for (questCount in 0 until qcounts - 1 + 1) {
                qs.add(saCard.keyAt(questCount).toByte())
            }
        }
        qs.sort()
        for (key in qs) {
            cards.addAll(saCard[key.toInt()])
        }
        getCardPop().setNewData(cards)
        getCardPop().setShowClear(0)
        // Title, duration, score and totalScore come from the tapped row. The examId from the log
        // is put last, so that is the value the next screen reads.
        val intent = Intent(this, QuestionBankGradeSimulateActivity::class.java)
        intent.putExtra("TITLE", bean.paperName)
        intent.putExtra("TIMER", bean.duration.toShort())
        intent.putExtra("examId", bean.examId)
        intent.putExtra("score", bean.paperBestSroce)
        intent.putExtra("examId", examId)
        intent.putExtra("totalScore", bean.totalScore)
        intent.putExtra("listTrue",true)
        val map = GradeBus()
        map.data = JSON.toJSONString(list)
        map.card = JSON.toJSONString(getCardPop().getmData())
        // Posted as a sticky event before startActivity, so the review screen can still receive
        // the question and card JSON when it subscribes after launching.
        EventBus.getDefault().postSticky(map)
        startActivity(intent)
    }

    /**
     * Returns the popup already held, creating one with an empty list only when none exists yet.
     */
    private fun getCardPop(): QuestionBankAnswerCardPop {
        if (cardPop == null) {
            cardPop = QuestionBankAnswerCardPop(this, ArrayList())
        }
        return cardPop!!
    }

}
