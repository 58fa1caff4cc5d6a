/*
 * Shows the grade screen for a finished exam: it requests the exam log details for the EXAM_ID
 * extra, turns each returned question into a QuestionBankAnswerBean with display rows, and sums
 * points per question type. init sends the request, handlerRespSuccess passes the parsed JSON to
 * initData, and initData, once at least one question was built, calls initGrade, which runs
 * calculatingScore before showFraction. The list in data is shared by the scoring pass and by
 * onClick, which serializes it for the analysis screen. Question types are the codes 0 to 5, used
 * both as indexes into questionTypeName and as keys of the answer-card SparseArray.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerCardBean
import com.zalberia.doorknowquestionbank.ui.questionbank.constant.CodeConstant
import com.jaeger.library.StatusBarUtil

/**
 * 考试成绩
 */
class QuestionBankExamGradeActivity : BaseBackActivity(), View.OnClickListener {

    /**
     * Each question type has a pair: the ...All field sums the fraction of every question of that
     * type, and the matching score field sums it only for questions whose isCorrect() is true;
     * calculatingScore fills them and showFraction reads them.
     */
    private var singlescoreAll: Short = 0 //单选
    private var singlescore: Short = 0
    private var multipleAll: Short = 0 //多选
    private var multipleScore: Short = 0
    private var indefiniteAll: Short = 0 //不定项
    private var indefiniteScore: Short = 0
    private var fillAll: Short = 0 //填空
    private var fillScore: Short = 0
    private var answerAll: Short = 0 //简答
    private var answerScore: Short = 0
    private var judgeAll: Short = 0 //判断
    private var judgeScore: Short = 0
    /**
     * Sum of the six score fields, computed in showFraction; it counts earned points only, not the
     * per-type totals.
     */
    private var totalFraction: Short = 0
    /**
     * Copied into every display row built in initData.
     */
    private var fontSize: Byte = 45

    /**
     * Answer-card rows grouped by question type code; each group starts with one header card
     * (viewType -128) followed by one card per question of that type, in response order.
     */
    private val saCard by lazy {
        SparseArray<ArrayList<QuestionBankAnswerCardBean>>()
    }
    /**
     * Indexed by question type code 0 to 5; a type code outside that range makes the lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    private val questionTypeName =
        arrayOf("【单项选择题】", "【多项选择题】", "【不定项选择题】", "【填空题】", "【简答题】", "【判断题】")

    /**
     * Read lazily from the launching intent; a null value is sent as an empty examId.
     */
    private val examId by lazy { intent.getStringExtra("EXAM_ID") }
    /**
     * One bean per question in response order; its index becomes the bean's position in
     * calculatingScore.
     */
    private val data by lazy { ArrayList<QuestionBankAnswerBean>() }
    /**
     * Flattened answer cards, filled from saCard group by group.
     */
    private val cardData by lazy { ArrayList<QuestionBankAnswerCardBean>() }
    private val intentTitle by lazy {
        intent.getStringExtra("TITLE")
    }
    /**
     * Questions whose isCorrect() is false, collected during calculatingScore.
     */
    private val errorBean by lazy {
        ArrayList<QuestionBankAnswerBean>()
    }

    override fun initLayout(): Int {
        return R.layout.question_bank_exam_grad_activity
    }

    /**
     * Starts the only network call of the screen; the request code 69996 is what
     * handlerRespSuccess checks to recognise the reply.
     */
    override fun init() {
        val map = HashMap<String, String>()
        map["examId"] = examId ?: ""
        get("https://gateway.example/question/v3/member/exam/log/details", map, "", 69996, true)
    }

    /**
     * The base handler runs first for every reply; only the reply tagged 69996 is parsed here,
     * other codes get only the base handling.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == 69996) {
            initData(JSON.parseObject(response))
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_lookAnalysis).setOnClickListener(this)
    }

    override fun initTitle() = ""

    /**
     * Only the analysis button is handled; the questions, with their rows and computed
     * correctAnswer, travel as one JSON string in the DATA extra together with the title.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_lookAnalysis) {
            val intent = Intent(this, QuestionBankAnalysisActivity::class.java)
            intent.putExtra("TITLE", intentTitle)
            intent.putExtra("DATA", JSON.toJSONString(data))
            openActivity(intent)
        }
    }

    /**
     * Walks the response's object array once; for each question it builds a bean whose
     * questionItems list begins with a type-title row (viewType 1) and a stem row (viewType 2),
     * continues with type-specific rows and ends with a viewType 5 row. In the same pass it
     * appends an answer card to saCard and refills cardData. With no questions it shows a toast
     * and closes the screen instead of grading.
     */
    private fun initData(value: JSONObject) {
        saCard.clear()
        val jsonArray = value.getJSONArray("object")
        for (i in 0 until jsonArray.size) {
            val jsonObject = jsonArray.getJSONObject(i)
            val answerBean = QuestionBankAnswerBean()
            // getByte returns a nullable Byte, so a question without questionType.type throws
            // here.
            val questionType = jsonObject.getJSONObject("questionType").getByte("type")!!

            // A null or empty userAnswer becomes an empty string, so the substring tests below
            // never see null.
            var myAnswer = jsonObject.getString("userAnswer")
            if (TextUtils.isEmpty(myAnswer)) {
                myAnswer = ""
            }

            answerBean.userAnswer = myAnswer
            answerBean.questionType = questionType
            // 0x7F and -0x80 are the two flag states used throughout this method; a collectFlag of
            // 1 maps to 0x7F, anything else to -0x80.
            answerBean.collectionFlag =
                if (jsonObject.getIntValue("collectFlag") == 1) 0x7F else -0x80
            // Every question gets submitStatus 127, so each branch below that tests
            // isTrue(answerBean.submitStatus) takes the same path for all questions.
            answerBean.submitStatus = 127
            answerBean.fraction = jsonObject.getByte("fraction")
            answerBean.paperId = jsonObject.getString("id")
            answerBean.analysis = jsonObject.getString("analysis")
            val items =
                ArrayList<QuestionBankAnswerBean.QuestionBankItem>()

            val item = QuestionBankAnswerBean.QuestionBankItem()
            item.viewType = 1
            item.fontSize = fontSize
            item.name = questionTypeName[questionType.toInt()]
            items.add(item)

            val item1 = QuestionBankAnswerBean.QuestionBankItem()
            item1.viewType = 2
            item1.name = jsonObject.getString("stem")
            item1.fontSize = fontSize
            items.add(item1)

            // The first question of a type creates its group with a header card carrying the type
            // title; later questions of the same type reuse that list.
            if (saCard[questionType.toInt()] == null) {
                val saCards = ArrayList<QuestionBankAnswerCardBean>()
                val saCard = QuestionBankAnswerCardBean()
                saCard.viewType = -128
                saCard.name = questionTypeName[questionType.toInt()]
                saCards.add(saCard)
                this.saCard.put(questionType.toInt(), saCards)
            }
            // The per-question card; questionPos is the index in the response, which is also the
            // index the bean gets in data.
            val saCard = QuestionBankAnswerCardBean()
            saCard.viewType = 0x7F
            saCard.fraction = answerBean.fraction
            saCard.submitStatus =
                if (CodeConstant.isTrue(answerBean.submitStatus)) 0x7F else -0x80
            saCard.questionPos = i.toShort()

            // Collects the correct answer as parts each prefixed with "|"; for options A (right),
            // B and C (right) it ends as "|A|C".
            val builder = StringBuilder()
            val answerList = jsonObject.getJSONArray("answerList")
            when (questionType.toInt()) {
                // Choice types 0, 1 and 2 share one path: each answerList entry becomes an option
                // row (viewType 3).
                0, 1, 2 -> {
                    for (j in 0 until answerList.size) {
                        val answer = answerList.getJSONObject(j)
                        val option = QuestionBankAnswerBean.QuestionBankItem()
                        option.viewType = 3
                        option.name = answer.getString("option")
                        option.content = answer.getString("content")
                        option.rightFlag = answer.getByte("rightFlag")!!

                        val name = option.name
                        // Checked is a substring test on the user answer, so a user answer of "AC"
                        // checks options A and C.
                        option.checked = if (myAnswer.contains(name)) 0x7F else -0x80
                        option.fontSize = fontSize
                        // With submission on: a right option shows status 3 whether or not it was
                        // checked, a checked wrong option shows 5 and an unchecked wrong one shows
                        // 1; without submission every option shows 1.
                        if (CodeConstant.isTrue(answerBean.submitStatus)) {
                            if (CodeConstant.isTrue(option.checked)) {
                                if (option.rightFlag.toInt() == 1) {
                                    option.choiceStatus = 3
                                } else {
                                    option.choiceStatus = 5
                                }
                            } else {
                                if (option.rightFlag.toInt() == 1) {
                                    option.choiceStatus = 3
                                } else {
                                    option.choiceStatus = 1
                                }
                            }
                        } else {
                            option.choiceStatus = 1
                        }
                        items.add(option)
                        // Only options with rightFlag 1 add to the correct answer, in answerList
                        // order.
                        if (option.rightFlag.toInt() == 1) {
                            builder.append("|")
                            builder.append(option.name)
                        }
                    }
                }
                // Fill-in: each blank gets a hint row (viewType 11) and an input row (viewType 10)
                // sharing the blank index j.
                3 -> {
                    // Splits on a literal "|" and drops trailing empty parts; "x|y|" gives [x, y],
                    // and an empty answer gives an empty array.
                    val myAnswerSplit =
                        myAnswer.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (j in 0 until answerList.size) {
                        val answer = answerList.getJSONObject(j)

                        //填空题提示内容
                        val item2 = QuestionBankAnswerBean.QuestionBankItem()
                        item2.viewType = 11
                        item2.blankPosition = j.toByte()
                        val position = item2.blankPosition
                        item2.fontSize = fontSize
                        items.add(item2)
                        //填空题内容
                        val item3 = QuestionBankAnswerBean.QuestionBankItem()
                        item3.viewType = 10
                        item3.blankPosition = position
                        item3.enable = if (CodeConstant.isTrue(answerBean.submitStatus)) -0x80 else 0x7F
                        item3.fontSize = fontSize
                        // An empty split leaves every blank empty; otherwise blank j takes part j
                        // when submitted, and getOrElse gives an empty string when the user filled
                        // fewer parts than there are blanks.
                        if (myAnswerSplit.isEmpty()) {
                            item3.content = ""
                        } else {
                            item3.content =
                                if (CodeConstant.isTrue(answerBean.submitStatus)) myAnswerSplit.getOrElse(j) { "" } else ""
                        }

                        items.add(item3)
                        // Each blank's expected content is appended, so blanks expecting "x" and
                        // "y" give "|x|y".
                        builder.append("|").append(answer.getString("content"))
                    }
                    // When not submitted, a viewType 4 row follows the blanks; the short-answer
                    // and true/false branches end the same way.
                    if (!CodeConstant.isTrue(answerBean.submitStatus)) {
                        val item2 = QuestionBankAnswerBean.QuestionBankItem()
                        item2.viewType = 4
                        item2.fontSize = fontSize
                        items.add(item2)
                    }
                }
                // Short answer: each answerList entry gets a hint row (viewType 12) and an answer
                // row (viewType 13); every answer row shows the whole userAnswer, which is not
                // split per entry.
                4 -> {
                    for (j in 0 until answerList.size) {
                        val answer = answerList.getJSONObject(j)
                        //简答题提示内容
                        run {
                            val item2 = QuestionBankAnswerBean.QuestionBankItem()
                            item2.viewType = 12
                            item2.blankPosition = j.toByte()
                            val position = item2.blankPosition
                            item2.fontSize = fontSize
                            items.add(item2)
                            //简答题内容
                            val item3 = QuestionBankAnswerBean.QuestionBankItem()
                            item3.viewType = 13
                            item3.blankPosition = position
                            item3.fontSize = fontSize
                            item3.content = myAnswer
                            item3.enable =
                                if (CodeConstant.isTrue(answerBean.submitStatus)) -0x80 else 0x7F
                            items.add(item3)
                        }
                        // The expected content of each entry is appended as in the fill-in case.
                        builder.append("|").append(answer.getString("content"))
                    }
                    if (!CodeConstant.isTrue(answerBean.submitStatus)) {
                        val item2 = QuestionBankAnswerBean.QuestionBankItem()
                        item2.viewType = 4
                        item2.fontSize = fontSize
                        items.add(item2)
                    }
                }
                // True/false: for each answerList entry two rows are added, 正确 with name "1" and
                // 错误 with name "0", so one entry yields two rows and two entries four.
                5 -> {
                    for (j in 0 until jsonObject.getJSONArray("answerList").size) {
                        val answer = answerList.getJSONObject(j)
                        // rightFlag is the expected answer as a byte; its string form is compared
                        // with each row's name.
                        val rightStatus = answer.getByte("rightFlag")!!

                        //正确
                        run {
                            val item2 = QuestionBankAnswerBean.QuestionBankItem()
                            item2.viewType = 14
                            item2.content = "正确"
                            item2.name = "1"
                            item2.fontSize = fontSize
                            var content = item2.name
                            // Substring test: a user answer of "1" checks only the 正确 row.
                            item2.checked = if (myAnswer.contains(content)) 0x7F else -0x80
                            // Submitted: the row whose name contains the rightFlag text shows 3;
                            // otherwise 5 if checked and 6 if not. Example: rightFlag 0 and answer
                            // "1" give 正确 status 5 and 错误 status 3. Not submitted: 6.
                            if (CodeConstant.isTrue(answerBean.submitStatus)) {
                                if (CodeConstant.isTrue(item2.checked)) {
                                    content = item2.name
                                    if (content.contains(rightStatus.toString())) {
                                        item2.choiceStatus = 3
                                    } else {
                                        item2.choiceStatus = 5
                                    }
                                } else {
                                    content = item2.name
                                    if (content.contains(rightStatus.toString())) {
                                        item2.choiceStatus = 3
                                    } else {
                                        item2.choiceStatus = 6
                                    }
                                }
                            } else {
                                item2.choiceStatus = 6
                            }
                            items.add(item2)
                        }

                        //错误
                        run {
                            val item2 = QuestionBankAnswerBean.QuestionBankItem()
                            item2.viewType = 14
                            item2.fontSize = fontSize
                            item2.content = "错误"
                            item2.name = "0"
                            var content = item2.name
                            // Same rules as the 正确 row, applied to name "0".
                            item2.checked = if (myAnswer.contains(content)) 0x7F else -0x80
                            if (CodeConstant.isTrue(answerBean.submitStatus)) {
                                if (CodeConstant.isTrue(item2.checked)) {
                                    content = item2.name
                                    if (content.contains(rightStatus.toString())) {
                                        item2.choiceStatus = 3
                                    } else {
                                        item2.choiceStatus = 5
                                    }
                                } else {
                                    content = item2.name
                                    if (content.contains(rightStatus.toString())) {
                                        item2.choiceStatus = 3
                                    } else {
                                        item2.choiceStatus = 6
                                    }
                                }
                            } else {
                                item2.choiceStatus = 6
                            }
                            items.add(item2)
                        }
                        // The correct answer records rightFlag itself, so a true statement gives
                        // "|1".
                        builder.append("|").append(answer.getString("rightFlag"))
                    }
                    if (!CodeConstant.isTrue(answerBean.submitStatus)) {
                        val item2 = QuestionBankAnswerBean.QuestionBankItem()
                        item2.viewType = 4
                        item2.fontSize = fontSize
                        items.add(item2)
                    }
                }
            }

            // Stored before isCorrect() is called on the next line.
            answerBean.correctAnswer = builder.toString()
            saCard.correct = if (answerBean.isCorrect()) 0x7F else -0x80
            //判断答题卡答案是否正确
            if (saCard.correct == 0x7F.toByte()) {
                saCard.answerStatus = 3
            } else {
                saCard.answerStatus = 2
            }

            // The group for this type always exists here, since it was created above on the first
            // question of the type.
            this.saCard[questionType.toInt()].add(saCard)

            // Closing row of every question, added for all types.
            val endViewItem = QuestionBankAnswerBean.QuestionBankItem()
            endViewItem.viewType = 5
            items.add(endViewItem)

            answerBean.questionItems = items

            data.add(answerBean)

            // Group keys are copied and sorted, so cardData lists the groups in ascending type
            // code, single-choice before multiple-choice, whatever the response order.
            val cardDataKeys = ArrayList<Byte>()
            for (z in 0 until this.saCard.size()) {
                cardDataKeys.add(this.saCard.keyAt(z).toByte())
            }
            cardDataKeys.sort()
            cardDataKeys.forEach { cardData.addAll(this.saCard[it.toInt()]) }
        }
        // Grading only runs when at least one question was parsed.
        if (data.size == 0) {
            Toast.makeText(this, "没有找到相关试题", Toast.LENGTH_SHORT).show()
            closeActivity()
        } else {
            this.initGrade()
        }
    }

    /**
     * 获取成绩
     */
    private fun initGrade() {
        calculatingScore() //计算分数
        showFraction() //显示
    }

    /**
     * 计算试卷分数
     */
    private fun calculatingScore() {
        // Each question is scored by its type code: its fraction is added to that type's total
        // and, when isCorrect() is true, to that type's score; otherwise the bean goes to
        // errorBean. Example: two single-choice questions of 2 points, one correct, give
        // singlescoreAll 4 and singlescore 2. toShort keeps the low 16 bits, so sums past 32767
        // wrap negative.
        for (i in data.indices) {
            val bean = data[i]
            // position mirrors the bean's index in data.
            bean.position = i.toShort()
            bean.IsCloseNote = true
            when (bean.questionType.toInt()) {
                0 -> {
                    singlescoreAll =
                            (singlescoreAll + bean.fraction).toShort()
                    if (bean.isCorrect()) {
                        singlescore = (singlescore + bean.fraction).toShort()
                    } else {
                        errorBean.add(bean)
                    }
                }
                1 -> {
                    multipleAll = (multipleAll + bean.fraction).toShort()
                    if (bean.isCorrect()) {
                        multipleScore = (multipleScore + bean.fraction).toShort()
                    } else {
                        errorBean.add(bean)
                    }
                }
                2 -> {
                    indefiniteAll = (indefiniteAll + bean.fraction).toShort()
                    if (bean.isCorrect()) {
                        indefiniteScore = (indefiniteScore + bean.fraction).toShort()
                    } else {
                        errorBean.add(bean)
                    }
                }
                3 -> {
                    fillAll = (fillAll + bean.fraction).toShort()
                    if (bean.isCorrect()) {
                        fillScore = (fillScore + bean.fraction).toShort()
                    } else {
                        errorBean.add(bean)
                    }
                }
                4 -> {
                    answerAll = (answerAll + bean.fraction).toShort()
                    if (bean.isCorrect()) {
                        answerScore = (answerScore + bean.fraction).toShort()
                    } else {
                        errorBean.add(bean)
                    }
                }
                5 -> {
                    judgeAll = (judgeAll + bean.fraction).toShort()
                    if (bean.isCorrect()) {
                        judgeScore = (judgeScore + bean.fraction).toShort()
                    } else {
                        errorBean.add(bean)
                    }
                }
            }
        }
    }

    /**
     * 显示数据
     */
    private fun showFraction() {
        // 显示各类型题目
        if (singlescoreAll.toInt() == 0) {
            // A section is hidden when its type's total is 0, which also hides a type whose
            // questions all carry 0 points.
            findViewById<FrameLayout>(R.id.fl_singleChoice).visibility = View.GONE
        } else {
            // The heading shows the type's total and the grade field the earned points; total 4
            // and score 2 read 单项选择题（4） and 2.
            findViewById<TextView>(R.id.tv_singleChoice).text =
                "单项选择题（${singlescoreAll}）"
            findViewById<TextView>(R.id.tv_singleChoiceGrade).text = singlescore.toString()
        }
        if (multipleAll.toInt() == 0) {
            findViewById<FrameLayout>(R.id.fl_multipleChoice).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_multipleChoice).text =
                "多项选择题（${multipleAll}）"
            findViewById<TextView>(R.id.tv_multipleChoiceGrade).text = multipleScore.toString()
        }
        if (indefiniteAll.toInt() == 0) {
            findViewById<FrameLayout>(R.id.fl_indefiniteChoice).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_indefiniteChoice).text =
                "不定项选择题（${indefiniteAll}）"
            findViewById<TextView>(R.id.tv_indefiniteChoiceGrade).text = indefiniteScore.toString()
        }
        if (fillAll.toInt() == 0) {
            findViewById<FrameLayout>(R.id.fl_fullChoice).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_fullChoice).text = "填空题（${fillAll}）"
            findViewById<TextView>(R.id.tv_fullChoiceGrade).text = fillScore.toString()
        }
        if (answerAll.toInt() == 0) {
            findViewById<FrameLayout>(R.id.fl_answer).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_answer).text = "问答题（${answerAll}）"
            findViewById<TextView>(R.id.tv_answerGrade).text = answerScore.toString()
        }
        if (judgeAll.toInt() == 0) {
            findViewById<FrameLayout>(R.id.fl_judge).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_judge).text = "判断题（${judgeAll}）"
            findViewById<TextView>(R.id.tv_judgeGrade).text = judgeScore.toString()
        }

        //设置数据
        totalFraction =
            (singlescore + multipleScore + indefiniteScore + fillScore + answerScore + judgeScore).toShort()
        // IS_PASS comes from the launching intent, not from the scores computed here; any value
        // other than 1, including a missing extra read as 0, shows the fail layout.
        val isPass = intent.getByteExtra("IS_PASS", 0)
        // Pass shows ll_pass only; fail shows the message, fraction row and fail image.
        // tv_passFraction is set in both cases.
        if (isPass.toInt() == 1) {
            findViewById<TextView>(R.id.tv_notPassMessage).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_fraction).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_notPass).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_pass).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_passFraction).text = totalFraction.toString()
        } else {
            findViewById<TextView>(R.id.tv_notPassMessage).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_fraction).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_notPass).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_pass).visibility = View.GONE
            findViewById<TextView>(R.id.tv_passFraction).text = totalFraction.toString()
            findViewById<TextView>(R.id.tv_notPassFraction).text = totalFraction.toString()
        }
        // Both fraction views show the earned total, with a 分 suffix on the second.
        findViewById<TextView>(R.id.tv_fraction).text = totalFraction.toString()
        findViewById<TextView>(R.id.tv_fractionBest).text = totalFraction.toString() + "分"
        // The TIMER extra, when present, is shown unchanged.
        var time = intent.getStringExtra("TIMER")
        if (time == null) {
            time = "".replace("时".toRegex(), ":").replace("分".toRegex(), ":")
        }
        findViewById<TextView>(R.id.tv_useTime).text = time
        // This second IS_PASS branch picks images, message, colours and status bar colour; it
        // tests the same value as the layout branch above, so both always agree.
        if (isPass.toInt() == 1) {
            findViewById<ImageView>(R.id.iv_gradeBg)
                .setImageResource(R.mipmap.ic_grade_pass_bg)
            findViewById<ImageView>(R.id.iv_medal).setImageResource(R.mipmap.ic_grade_pass)
            findViewById<TextView>(R.id.tv_showMessage).text = "哎哟，不错哟！继续保持~"
            findViewById<TextView>(R.id.tv_fraction).setTextColor(Color.parseColor("#FF3DCD8A"))
            findViewById<TextView>(R.id.tv_fractionN).setTextColor(Color.parseColor("#FF3DCD8A"))
            findViewById<TextView>(R.id.tv_qualified).setTextColor(Color.parseColor("#FF44D190"))
            findViewById<TextView>(R.id.tv_qualified).text = "合格"
            // StatusBarUtil tints the status bar with the colour resource matching the outcome.
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.pass_status))
        } else {
            findViewById<ImageView>(R.id.iv_gradeBg)
                .setImageResource(R.mipmap.ic_grade_failed_bg)
            findViewById<ImageView>(R.id.iv_medal).setImageResource(R.mipmap.ic_grade_failed)
            findViewById<TextView>(R.id.tv_showMessage).text = "哎呀！一定是手滑点错了~"
            findViewById<TextView>(R.id.tv_fraction).setTextColor(Color.parseColor("#FFF64B55"))
            findViewById<TextView>(R.id.tv_fractionN).setTextColor(Color.parseColor("#FFF64B55"))
            findViewById<TextView>(R.id.tv_qualified).setTextColor(Color.parseColor("#FFF64B56"))
            findViewById<TextView>(R.id.tv_qualified).text = "不合格"
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.failed_status))
        }
    }

}
