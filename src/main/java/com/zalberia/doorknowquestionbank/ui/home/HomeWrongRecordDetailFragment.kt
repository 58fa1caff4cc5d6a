/*
 * Shows one question from a member's wrong-question record, fetched by id from the question
 * service, and lets the user answer it again or replays a saved answer. initialize attaches the
 * adapter, starts the fetch and installs the tap listeners. The network callback passes the
 * response's data object to FormatQuestion, which fills in the stem, type icon, analysis and
 * option rows, and applies the stored user answer when asked to. Taps, the submit button and the
 * replay change the adapter's row beans, set one-shot lock flags and then call ShowAnswer to fill
 * the answer panel. questionType, the lock flags and RightJuage are shared by all these paths, so
 * taps only mean something after FormatQuestion has run.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.HomeWrongRecordDetailBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.home.Bean.WrongTitleBean
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeWrongRecordDetailAdapter
import com.zalberia.richtextview.RichTextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.home_wrong_record_detail_fragment.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HomeWrongRecordDetailFragment : BaseFragment() {
    var collectFlag = 0
    var questionType = 0
    private var richTextView: RichTextView? = null
    /**
     * Argument values are read lazily from the Bundle on first access, so arguments must be set
     * before any of them is touched. Keys that neither factory writes ("DATA", "new") fall back to
     * the Bundle defaults, null and 0.
     */
    private val questionId: String? by lazy { arguments!!.getString("QUESTION_ID") }
    private val posID: Int by lazy { arguments!!.getInt("POS") }
    private val DATA: String? by lazy { arguments!!.getString("DATA") }
    private val Isnew: Int by lazy { arguments!!.getInt("new") }
    private val IsShowUserAnswer: Boolean by lazy { arguments!!.getBoolean("IsShowUserAnswer", false) }
    private val UserAnswer: String by lazy { arguments!!.getString("UserAnswer", "") }
    /**
     * The adapter starts with no rows and only gets them when FormatQuestion calls setNewData. Its
     * lazy creation needs the fragment to have a context.
     */
    private val mAdapter by lazy {
        HomeWrongRecordDetailAdapter(context!!, arrayListOf<HomeWrongRecordDetailBean>())
    }

    companion object {
        /**
         * Builds a page that only shows the question. IsShowUserAnswer stays false, so the
         * stored-answer replay in FormatQuestion is skipped.
         */
        fun newInstance(questionId: String, pos: Int): HomeWrongRecordDetailFragment {
            return HomeWrongRecordDetailFragment().apply {
                arguments = Bundle()
                        .apply {
                            putString("QUESTION_ID", questionId)

                            putInt("POS", pos)
                        }
            }
        }

        /**
         * Builds a page that replays a stored answer when IsShowUserAnswer is true. UserAnswer is
         * parsed by question type in FormatQuestion: a letter for single choice, letters for
         * multiple choice, a number for true/false.
         */
        fun newInstanceJ(questionId: String, pos: Int, IsShowUserAnswer: Boolean, UserAnswer: String): HomeWrongRecordDetailFragment {
            return HomeWrongRecordDetailFragment().apply {
                arguments = Bundle()
                        .apply {
                            putString("QUESTION_ID", questionId)
                            putBoolean("IsShowUserAnswer", IsShowUserAnswer)
                            putString("UserAnswer", UserAnswer)
                            putInt("POS", pos)

                        }
            }
        }
    }

    /**
     * The adapter is attached before questionDetails because the response fills mAdapter.
     * Listeners are installed only here, while onResume only fetches again. The question id is
     * also stored in ToolData under "ab", and the answer panel starts hidden until ShowAnswer
     * reveals it.
     */
    override fun initialize() {
        rv_question.layoutManager = LinearLayoutManager(context!!)
        rv_question.adapter = mAdapter
        questionDetails()
        AnswerChoose()
        ToolData.getInstance().put(this.context, "ab", questionId)
        Answer.visibility = View.GONE
        richTextView = view!!.findViewById(R.id.tv_choil)
    }



    /**
     * Each resume fetches the question again, so FormatQuestion rebuilds the rows and, in replay
     * mode, applies the stored answer again. The lock flags are fields and are not reset, so a
     * question locked before the resume stays locked. The posted WrongTitleBean carries this
     * page's position for EventBus subscribers.
     */
    override fun onResume() {
        super.onResume()
        questionDetails()
        val bean= WrongTitleBean()
        bean.pos=posID
        EventBus.getDefault().post(bean)
    }
    /**
     * 获取试题详情
     */
    private fun questionDetails() {
        // The question id is placed into the path by %s. A null questionId is formatted as the
        // text "null".
        val url = String.format("https://api.example/question/v1/app/get/member/error/question/particulars/%s", questionId)
        OkGo.get<String>(url)
                .headers("x-authorize-token", SpTool.getToken())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // When the response carries a fresh token in its header, the token is
                        // saved and the request is sent again with it. This response's body is
                        // dropped, so only a response without a token reaches the parsing below.
                        val token = response.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            questionDetails()
                            return
                        }
                        // The callback can arrive after the fragment is detached or its view
                        // destroyed. The view accessors used in FormatQuestion would then have no
                        // views to bind to, so the result is ignored.
                        if (!isAdded || view == null) {
                            return
                        }
                        // verifyJson comes from BaseFragment. Parsing continues only when it
                        // accepts the body, and then the "data" object is passed on as a string.
                        if (!verifyJson(response.body())) {
                            return
                        }
                        val obj = JSONObject(response.body())
                        FormatQuestion(obj.getString("data"))
                    }
                })
    }
    var taskduo=""
    /**
     * Reads chapterId, collectFlag, stem, questionType.type, analysis and answerList. A missing
     * key makes JSONObject throw JSONException. questionType is stored in the field here, and
     * every later tap handler and ShowAnswer branch depends on it.
     */
    private fun FormatQuestion(json: String) {

        val obj = JSONObject(json)
        chapterids = obj.getString("chapterId")
        collectionFlag = obj.getString("collectFlag")
        tv_question.text = HtmlUtils.getHtml(context!!, tv_question, "" + Html.fromHtml("") + obj.getString("stem"))
        questionType = obj.getJSONObject("questionType").getInt("type")
        // Types 0 (single choice) and 5 (true/false) hide the submit button because one tap
        // settles the answer. Types 1 to 4 keep the button for confirming. Types 3 and 4 share an
        // icon, and any other type leaves the icon unchanged.
        when (questionType) {
            0 -> {

                iv_questionType.setImageResource(R.mipmap.brush_question_type_single)
                sumbit.visibility=View.GONE
            }
            1 -> {
                iv_questionType.setImageResource(R.mipmap.brush_question_type_multiple)

            }
            2 -> {
                iv_questionType.setImageResource(R.mipmap.brush_question_type_uncertain_item)
            }
            3 -> {
                iv_questionType.setImageResource(R.mipmap.brush_question_type_blank)
            }
            4 -> {
                iv_questionType.setImageResource(R.mipmap.brush_question_type_blank)
            }
            5 -> {
                sumbit.visibility=View.GONE
                iv_questionType.setImageResource(R.mipmap.brush_question_type_judge)
            }
        }
        tv_analysis.text = HtmlUtils.getHtml(context!!, tv_analysis, obj.getString("analysis"))
        // Types 0 to 4 produce one bean per answerList entry. Choice rows copy option, content and
        // rightFlag, where rightFlag 1 marks a correct option.
        val list = arrayListOf<HomeWrongRecordDetailBean>()
        val jsonArray = obj.getJSONArray("answerList")
        for (i in 0 until jsonArray.length()) {
            val bean = HomeWrongRecordDetailBean()
            val oj = jsonArray.getJSONObject(i)
            bean.questionType = questionType
            when (questionType) {
                0 -> {
                    bean.viewType = mAdapter.getTypeChoice()
                    bean.option = oj.getString("option")
                    bean.content = oj.getString("content")
                    bean.rightFlag = oj.getInt("rightFlag")
                    list.add(bean)
                }
                1 -> {
                    bean.viewType = mAdapter.getTypeChoice()
                    bean.option = oj.getString("option")
                    bean.content = oj.getString("content")
                    bean.rightFlag = oj.getInt("rightFlag")
                    list.add(bean)
                }
                2 -> {
                    bean.viewType = mAdapter.getTypeChoice()
                    bean.option = oj.getString("option")
                    bean.content = oj.getString("content")
                    bean.rightFlag = oj.getInt("rightFlag")
                    list.add(bean)
                }
                // Blank rows carry no server text, so option becomes the 1-based index: three
                // entries give the options "1", "2" and "3".
                3 -> {
                    bean.viewType = mAdapter.getTypeBlank()
                    bean.option = (i + 1).toString()
                    list.add(bean)
                }
                4 -> {
                    bean.viewType = mAdapter.getTypeShortAnswer()
                    bean.content = oj.getString("content")
                    list.add(bean)
                }
                // A true/false question produces two rows per answerList entry: a "错误" row with
                // rightFlag 0 followed by a "正确" row with rightFlag 1. With one entry the list is
                // [错误, 正确], so index 0 means false and index 1 means true, which the replay below
                // relies on. RightJuage keeps questionTypeId, which ShowAnswer compares with "1"
                // to word the correct answer.
                5 -> {

                    RightJuage=obj.getString("questionTypeId")
                    bean.viewType = mAdapter.getTypeChoice()
                    bean.rightFlag = 0
                    bean.content = "错误"
                    if(obj.getString("questionTypeId")=="0"){
                        bean.checkWho=0
                    }else{
                        bean.checkWho=1
                    }

                    list.add(bean)
                    val bean2 = HomeWrongRecordDetailBean()
                    bean2.questionType = questionType
                    bean2.rightFlag = 1
                    bean2.content = "正确"
                    if(obj.getString("questionTypeId")=="0"){
                        bean.checkWho=0
                    }else{
                        bean.checkWho=1
                    }
                    list.add(bean2)
                }
            }
        }

        mAdapter.setNewData(list)
        var selectText = ""
        // Replay only runs for pages built by newInstanceJ with IsShowUserAnswer true. An empty
        // answer, or the literal text "null", shows a toast instead.
        if(IsShowUserAnswer) {
            if(UserAnswer!=""&&UserAnswer!="null"&&UserAnswer!=null) {
                when (questionType) {
                    0 -> {
                        // The index from ABTo12 is used without a check, so the stored answer must
                        // be a single letter from A to G within the row count. Marking every row
                        // isDo and setting OneCheck repeats what a real tap does, so the question
                        // is locked afterwards.
                        val posOnclick = ABTo12(UserAnswer)
                        mAdapter.getData().get(posOnclick).posOnclick = posOnclick
                        for (i in mAdapter.getData().indices) {
                            mAdapter.getData().get(i).isDo = true
                        }
                        mAdapter.notifyDataSetChanged()
                        ShowAnswer(mAdapter.getData().get(posOnclick).option)
                        OneCheck = true
                    }
                    1, 2 -> {
                        val te = UserAnswer
                        // Each piece of the split stored answer goes through ABTo12, and pieces
                        // that don't map to a letter give -1 and are skipped. Each mapped piece
                        // toggles its row's moreCheck and sets morePos to the row index while
                        // checked, or to -1 when unchecked.
                        val regex = Regex(pattern = "|")
                        val sp = regex.split(te)
                        val list = ArrayList(sp)
                        if (list.size != 0) {
                            for (i in list.indices) {
                                val pos2 = ABTo12(list[i])
                                if (pos2 != -1) {
                                    mAdapter.getData().get(pos2).moreCheck = !mAdapter.getData().get(pos2).moreCheck
                                    if (mAdapter.getData().get(pos2).moreCheck) {
                                        mAdapter.getData().get(pos2).morePos = pos2
                                    } else {
                                        mAdapter.getData().get(pos2).morePos = -1
                                    }
                                }
                            }
                        }
                        else{
                            val pos2 = ABTo12(te)
                            if(pos2 !=-1) {
                                mAdapter.getData().get(pos2).moreCheck = !mAdapter.getData().get(pos2).moreCheck
                                if (mAdapter.getData().get(pos2).moreCheck) {
                                    mAdapter.getData().get(pos2).morePos = pos2
                                } else {
                                    mAdapter.getData().get(pos2).morePos = -1
                                }
                            }
                        }
                        // These are the same steps the submit button runs for types 1 and 2: every
                        // row gets moreSumbit, and checked options are joined with leading spaces,
                        // so rows B and D give " B D". MoreSumbit has to be true first, or
                        // ShowAnswer writes nothing for these types.
                        MoreSumbit = true
                        for (i in mAdapter.getData().indices) {
                            if (mAdapter.getData().get(i).moreCheck) {
                                selectText = selectText + " " + mAdapter.getData().get(i).option
                            }
                            mAdapter.getData().get(i).moreSumbit = true
                            mAdapter.notifyDataSetChanged()
                        }
                        MoreCheck = true
                        sumbit.visibility = View.GONE
                        ShowAnswer(selectText)
                        mAdapter.notifyDataSetChanged()
                    }
                    // Every blank or short-answer row is disabled and gets the whole stored answer
                    // as its edit text, with isSetValue marking that the text was filled in.
                    3, 4 -> {
                        for (i in mAdapter.getData().indices) {
                            mAdapter.getData().get(i).isenable = false
                            mAdapter.getData().get(i).editTextBody=UserAnswer
                            mAdapter.getData().get(i).isSetValue=true
                        }
                        mAdapter.notifyDataSetChanged()
                        sumbit.visibility = View.GONE
                        ShowAnswer("")
                    }
                    5 -> {

                            // UserAnswer must be numeric text, since toInt throws
                            // NumberFormatException otherwise. A value of 1 picks the "正确" row at
                            // index 1, and any other number picks the "错误" row at index 0. That
                            // row's rightFlag, "1" or "0", becomes the selection ShowAnswer reads,
                            // and rows with the matching rightFlag get isChoose. blanks then locks
                            // further taps.
                            if (UserAnswer.toInt() == 1) {
                                for (i in mAdapter.getData().indices) {
                                    mAdapter.getData().get(i).isSumbit = true
                                }
                                ShowAnswer(mAdapter.getData().get(1).rightFlag.toString())
                                for (i in mAdapter.getData().indices) {
                                    if (mAdapter.getData().get(i).rightFlag == 1) {
                                        mAdapter.getData().get(i).isChoose = true
                                    }
                                }
                            } else {
                                for (i in mAdapter.getData().indices) {
                                    mAdapter.getData().get(i).isSumbit = true
                                }
                                ShowAnswer(mAdapter.getData().get(0).rightFlag.toString())
                                for (i in mAdapter.getData().indices) {
                                    if (mAdapter.getData().get(i).rightFlag == 0) {
                                        mAdapter.getData().get(i).isChoose = true
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                            blanks = true

                    }
                }


            }else{
                ToastTool.show("暂无相关记录答案")
            }
        }
    }
    /**
     * Maps an option letter to its row index, "A" to 0 up to "G" to 6. Lowercase letters, several
     * letters or any other text give -1. Each input is written to the error log with the tag
     * "task".
     */
    private fun ABTo12(c:String):Int{
        Log.e("task",c)
        return when (c) {
            "A" -> {
                0
            }
            "B" -> {
                1
            }
            "C" -> {
                2
            }
            "D" -> {
                3
            }
            "E" -> {
                4
            }
            "F" -> {
                5
            }
            "G" -> {
                6
            }
            else -> -1
        }

    }
    /**
     * These are one-shot locks: OneCheck for single choice, MoreCheck for multiple choice after
     * submit, and blanks for true/false. Once a tap, a submit or the replay sets one, later taps
     * on that question do nothing, and nothing here resets them. MoreSumbit controls whether
     * ShowAnswer writes anything for types 1 and 2.
     */
    private var MoreCheck = false
    private var MoreSumbit = false
    private var OneCheck = false
    private var blanks=false
    var a1 = ""
    var a2 = ""
    var a3 = ""
    var a4 = ""
    var a5 = ""
    var ua1="A"
    var ua2="B"
    var ua3="C"
    var task=""
    /**
     * Holds the questionTypeId of a true/false question; "1" means the correct answer is true.
     */
    var RightJuage=""
    private fun AnswerChoose() {
        // A child click on the letter or option text and a click on the whole row run the same
        // logic, so both taps behave alike. The row listener switches on the row's own
        // questionType, which FormatQuestion copies from the question.
        mAdapter.setOnChildClickListener { view, position ->
            when (view.id) {
                R.id.tv_choiceLetter, R.id.tv_choil ->
                    when (questionType) {
                        0 -> {
                            if (!OneCheck) {
                                mAdapter.getData().get(position).posOnclick = position
                                for (i in mAdapter.getData().indices) {
                                    mAdapter.getData().get(i).isDo = true
                                }
                                mAdapter.notifyDataSetChanged()
                                ShowAnswer(mAdapter.getData().get(position).option)
                                OneCheck = true
                            }
                        }
                        1, 2 -> {
                            if (!MoreCheck) {
                                // A multiple-choice tap only toggles the selection, and nothing is
                                // shown until the submit button sets MoreSumbit and MoreCheck.
                                // Tapping a row twice leaves moreCheck false and morePos at -1.
                                mAdapter.getData().get(position).moreCheck = !mAdapter.getData().get(position).moreCheck
                                if (mAdapter.getData().get(position).moreCheck) {
                                    mAdapter.getData().get(position).morePos = position
                                } else {
                                    mAdapter.getData().get(position).morePos = -1
                                }
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                        5 -> {
                            if(!blanks) {
                                // The tapped row gets isChoose and every row gets isSumbit. The
                                // tapped row's rightFlag as text, "0" for the 错误 row or "1" for
                                // the 正确 row, is the user's choice passed to ShowAnswer.
                                mAdapter.getData().get(position).isChoose = true
                                for (i in mAdapter.getData().indices) {
                                    mAdapter.getData().get(i).isSumbit = true
                                }
                                mAdapter.notifyDataSetChanged()
                                blanks = true
                                ShowAnswer(mAdapter.getData().get(position).rightFlag.toString())
                            }
                        }
                    }
            }
        }
       mAdapter.setOnItemClickListener { position ->
           when (mAdapter.getData()[position].questionType) {
               0 -> {
                   when {
                       !OneCheck -> {
                           mAdapter.getData().get(position).posOnclick = position
                           for (i in mAdapter.getData().indices) {
                               mAdapter.getData().get(i).isDo = true
                           }
                           mAdapter.notifyDataSetChanged()
                           ShowAnswer(mAdapter.getData().get(position).option)
                           OneCheck = true
                       }
                   }
               }
               1, 2 -> {
                   when {
                       !MoreCheck -> {
                           mAdapter.getData().get(position).moreCheck = !mAdapter.getData().get(position).moreCheck
                           if (mAdapter.getData().get(position).moreCheck) {
                               mAdapter.getData().get(position).morePos = position
                           } else {
                               mAdapter.getData().get(position).morePos = -1
                           }
                           mAdapter.notifyDataSetChanged()
                       }
                   }
               }
               5 -> {
                   if(!blanks) {
                       mAdapter.getData().get(position).isChoose = true
                       for (i in mAdapter.getData().indices) {
                           mAdapter.getData().get(i).isSumbit = true
                       }
                       mAdapter.notifyDataSetChanged()
                       blanks = true
                       ShowAnswer(mAdapter.getData().get(position).rightFlag.toString())
                   }
               }

           }

       }

        // FormatQuestion hides submit for types 0 and 5. Each branch here hides it again after
        // use, so it can be pressed only once per page.
        sumbit.setOnClickListener {
            when (questionType) {
                1, 2 -> {
                    MoreSumbit = true
                    when {
                        mAdapter.getData() != null -> {
                            var selectText = ""
                            for (i in mAdapter.getData().indices) {
                                if (mAdapter.getData().get(i).moreCheck) {
                                    selectText = selectText + " " + mAdapter.getData().get(i).option
                                }
                                mAdapter.getData().get(i).moreSumbit = true
                                mAdapter.notifyDataSetChanged()
                            }
                            MoreCheck = true
                            sumbit.visibility = View.GONE
                            ShowAnswer(selectText)
                        }
                    }
                }
                // Blank and short-answer inputs are disabled after submit. For these types
                // ShowAnswer only reveals the panel, without any answer text.
                3, 4 -> {
                    when {
                        mAdapter.getData() != null -> {
                            for (i in mAdapter.getData().indices) {
                                mAdapter.getData().get(i).isenable = false
                            }
                            mAdapter.notifyDataSetChanged()
                            sumbit.visibility = View.GONE
                            ShowAnswer("")
                        }
                    }
                }
                5 -> {
                    ShowAnswer("")
                    sumbit.visibility=View.GONE
                }
            }
        }
    }

    /**
     * 显示答案
     */
    private fun ShowAnswer(selected: String) {
        // Builds the answer panel from the current rows and the text passed in. For choice
        // questions, the correct line lists every row with rightFlag 1, each with a leading space,
        // so correct options A and C give "正确答案 A C". The user line changes to the theme colour
        // only when the two texts compare equal.
        when (questionType) {
            0 -> {
                var rightOption = ""
                when {
                    mAdapter.getData() != null -> {
                        for (i in mAdapter.getData().indices) {
                            if (mAdapter.getData().get(i).rightFlag == 1) {
                                rightOption += " " + mAdapter.getData().get(i).option
                            }
                        }
                        answer.text = "正确答案" + rightOption
                        useranswer.text = "您的答案 $selected"
                        Answer.visibility = View.VISIBLE
                    }
                }
                val Answers=answer.text
                val Answe=useranswer.text
                if(Answers==Answe){
                    useranswer.setTextColor(ContextCompat.getColor(useranswer.context, R.color.theme))
                }
            }
            // Nothing is written for multiple choice until MoreSumbit is set, so calls made before
            // submit leave the panel hidden.
            1, 2 -> {
                if (MoreSumbit) {
                    var rightOption = ""
                    when {
                        mAdapter.getData() != null -> {
                            for (i in mAdapter.getData().indices) {
                                if (mAdapter.getData().get(i).rightFlag == 1) {
                                    rightOption += " " + mAdapter.getData().get(i).option
                                }
                            }
                            answer.text = "正确答案$rightOption"
                            useranswer.text = "您的答案 $selected"
                            Answer.visibility = View.VISIBLE
                            val Answers=answer.text
                            val Answe=useranswer.text
                            if(Answers==Answe){
                                useranswer.setTextColor(ContextCompat.getColor(useranswer.context, R.color.theme))
                            }
                        }
                    }
                }
            }
            // For blanks and short answers the panel opens with its answer and user lines hidden,
            // leaving only the panel's other content visible.
            3, 4 -> {
                when {
                    mAdapter.getData() != null -> {
                        Answer.visibility = View.VISIBLE
                        answer.visibility=View.GONE
                        useranswer.visibility=View.GONE
                    }
                }
            }
            // selected is a rightFlag as text, and "1" means the user chose 正确. The correct line
            // comes from RightJuage, the questionTypeId saved in FormatQuestion, not from the
            // rows.
            5->{
                if(selected=="1"){
                    useranswer.text = "您的答案 正确"
                }else{
                    useranswer.text = "您的答案 错误"
                }
                when {
                    mAdapter.getData() != null -> {
                        if(RightJuage=="1"){
                            answer.text = "正确答案 正确"
                        }else{
                            answer.text = "正确答案 错误"
                        }
                        val Answers=answer.text
                        val Answe=useranswer.text
                        if(Answers==Answe){
                            useranswer.setTextColor(ContextCompat.getColor(useranswer.context, R.color.theme))
                        }
                        Answer.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
    /**
     * chapterids and collectionFlag are overwritten on each FormatQuestion call from the chapterId
     * and collectFlag fields of the response.
     */
    var chapterids = ""
    var collectionFlag = "0"
    var categoryId=""
    /**
     * This is the layout the view accessors such as rv_question, sumbit and Answer resolve
     * against.
     */
    override fun initLayout(): Int {
        return R.layout.home_wrong_record_detail_fragment
    }
}
