/*
 * Shows one question from a HomeQuestionSuperBean read from the fragment arguments: an indented
 * HTML stem plus a RecyclerView of its items (choice options, blanks or a short-answer box). Font
 * sizes follow the bean's fontSpecification, and which panels show depends on answerMode. Taps and
 * edits reported by HomeQuestionSuperAdapter go to changeUserAnswerInDetection. That method
 * rewrites the bean's userAnswer and each item's questionCardStatus in place, then refreshes the
 * adapter. Recording goes through the hosting HomeQuestionSuperActivity, either right after a
 * single or judge pick or when the confirm button is pressed.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.CARD_STATUS_CHECKED
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.CARD_STATUS_NOT_DONE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_ANSWER_MODE_DETECTION
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_ANSWER_MODE_READ
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_FONT_SPECIFICATION_BIGGER
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_FONT_SPECIFICATION_LITTLE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_SOURCE_FROM_RANK
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_MULTI
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_VIEW_TYPE_BLANK
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_VIEW_TYPE_CHOICE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_VIEW_TYPE_SHORT_ANSWER
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeQuestionSuperAdapter
import kotlinx.android.synthetic.main.home_question_super_fragment.*
import java.util.Arrays

class HomeQuestionSuperFragment : BaseFragment(), View.OnClickListener {

    /**
     * The bean that newInstance put in the arguments, so a fragment the system recreates has it
     * too. Create the fragment only through newInstance.
     */
    private val data by lazy { requireArguments().getParcelable<HomeQuestionSuperBean>("data")!! }
    /**
     * Starts with an empty list; initialize fills it with setNewData once the RecyclerView is
     * wired up.
     */
    private val mAdapter by lazy { HomeQuestionSuperAdapter(requireContext(), ArrayList()) }
    /**
     * Lazy cast, so the first call to addDetectionRecord throws ClassCastException if the fragment
     * is hosted by any other activity.
     */
    private val mActivity by lazy { activity as HomeQuestionSuperActivity }

    override fun initLayout() = R.layout.home_question_super_fragment

    /**
     * Runs each step on the bean from the arguments. Every later handler reads and writes that
     * same bean, so item status changes made here show up when the adapter redraws.
     */
    override fun initialize() {
        initClick()
        rv_question.layoutManager = LinearLayoutManager(requireContext())
        rv_question.adapter = mAdapter
        // Lets a nested-scrolling parent take the scroll gestures instead of the list scrolling on
        // its own.
        rv_question.isNestedScrollingEnabled = false
        mAdapter.setNewData(data.data)
        setFontSpecification()
        initView()

        // A run of HTML non-breaking spaces is joined in front of the rendered stem, so the first
        // line gets an indent that does not collapse the way plain spaces do.
        tv_problemStem.text = TextUtils.concat(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp"), HtmlUtils.getHtml(requireContext(), tv_problemStem, data.stem))

        // Choice clicks update the answer in every answerMode; only the content-change listener
        // below checks for detection mode.
        mAdapter.setOnChildClickListener { view, pos ->
            when (view!!.id) {
                R.id.ll_choice -> {
                    changeUserAnswerInDetection(pos)
                }
            }
        }

        // Text edits in blank and short-answer items arrive here and change the stored answer only
        // in detection mode.
        mAdapter.setContentChangeListener(object : HomeQuestionSuperAdapter.ContentChangeListener {
            override fun change(pos: Int) {
                if (data.answerMode == QUESTION_ANSWER_MODE_DETECTION) {
                    changeUserAnswerInDetection(pos)
                }
            }
        })
    }

    private fun initClick() {
        tv_confirmAnswer.setOnClickListener(this)
    }

    /**
     * The confirm button is the only way multi-choice, blank and short-answer questions get
     * recorded, because changeUserAnswerInDetection records only for single and judge picks.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_confirmAnswer -> {
                addRecord()
            }
        }
    }

    /**
     * 记录作答数据
     */
    private fun addRecord() {
        // Only detection mode leads to a record; the other modes return without doing anything.
        when (data.answerMode) {
            //专项刷题
            QUESTION_ANSWER_MODE_PRACTICE -> {
            }
            //模拟检测
            QUESTION_ANSWER_MODE_DETECTION -> {
                addDetectionRecord()
            }
            else -> {
            }
        }
    }

    // 专项刷题记录
    private fun addPracticeRecord(pos: Int) {
        when (data.data[pos].sourceFrom) {
            //PK赛
            QUESTION_SOURCE_FROM_RANK -> {
            }
            //非PK赛
            else -> {
            }
        }
    }

    // 考试记录
    private fun addDetectionRecord() {
        // A record is sent through the activity's addPkRecordApi only when the question's
        // sourceFrom is QUESTION_SOURCE_FROM_RANK; other sources do nothing.
        when (data.sourceFrom) {
            //PK赛
            QUESTION_SOURCE_FROM_RANK -> {
                mActivity.addPkRecordApi()
            }
            //非PK赛
            else -> {
            }
        }
    }

    //考试练习
    private fun setRankRecord(pos: Int) {
        when (data.data[pos].viewType) {
            QUESTION_VIEW_TYPE_CHOICE -> {
                when (data.data[pos].questionType) {

                }
            }
            QUESTION_VIEW_TYPE_BLANK -> {
            }
            QUESTION_VIEW_TYPE_SHORT_ANSWER -> {
            }
            else -> {
            }
        }
    }

    //考试
    private fun changeUserAnswerInDetection(pos: Int) {
        // Chooses how to rebuild data.userAnswer from the item type at pos. The choice branch also
        // updates the items' card statuses and redraws the list.
        when (data.data[pos].viewType) {
            QUESTION_VIEW_TYPE_CHOICE -> {
                //如果是单选或判断
                if (QUESTION_TYPE_CHOICE_SINGLE == data.data[pos].questionType || QUESTION_TYPE_CHOICE_JUDGE == data.data[pos].questionType) {
                    //获取用户作答数据
                    val userAnswer = data.userAnswer
                    //取消原答案的选中状态，并设置当前答案为选中
                    for (i in 0 until data.data.size) {
                        // Clears whichever item matches the previous answer, then checks the
                        // tapped one. Example: previous answer "A" and the user taps C, so A
                        // becomes CARD_STATUS_NOT_DONE, C becomes CARD_STATUS_CHECKED and
                        // userAnswer becomes "C".
                        if(data.data[i].option == userAnswer){
                            data.data[i].questionCardStatus = CARD_STATUS_NOT_DONE
                        }
                        if (data.data[i].option == data.data[pos].option) {
                            data.data[i].questionCardStatus = CARD_STATUS_CHECKED
                        }
                    }
                    data.userAnswer = data.data[pos].option
                    data.rightFlag = 1
                    mAdapter.notifyDataSetChanged()
                    // The record is sent before the activity moves on, so it is built from the
                    // answer that was just set.
                    addDetectionRecord()
                    (activity as HomeQuestionSuperActivity).next()
                } else {//多选
                    //获取用户作答数据
                    val userAnswer = data.userAnswer
                    //将数据分割
                    val userAnswerList = userAnswer.split("|")
                    //定义集合
                    val newUserAnswerList = ArrayList<String>()
                    //将答案集合添加到自定义集合，跳过空项
                    newUserAnswerList.addAll(userAnswerList.filter { it.isNotEmpty() })
                    //是否包含当前答案
                    if (userAnswer.contains(data.data[pos].option)) {
                        //包含当前答案，则移除当前答案
                        newUserAnswerList.remove(data.data[pos].option)
                        //选中状态对应改变
                        data.data[pos].questionCardStatus = CARD_STATUS_NOT_DONE
                    } else {
                        //不包含当前答案,则添加
                        newUserAnswerList.add(data.data[pos].option)
                        //选中状态对应改变
                        data.data[pos].questionCardStatus = CARD_STATUS_CHECKED
                    }
                    // The toggle above is decided by a substring test on the joined answer string,
                    // not on the list. Example: "A|C" plus a tap on B gives the list [A, C, B],
                    // and the sort below turns it into "A|B|C". Tapping C again then yields "A|B".
                    if (newUserAnswerList.size > 0) {
                        //对答案排序，按照ABCD
                        val chars = CharArray(newUserAnswerList.size)
                        for (i in 0 until newUserAnswerList.size) {
                            // Only the first character of each option is kept, so the rebuilt
                            // answer holds one character per selected option.
                            chars[i] = newUserAnswerList[i].toCharArray()[0]
                        }
                        // Sorts by character code, which puts uppercase letters in alphabetical
                        // order whatever order they were tapped in.
                        Arrays.sort(chars)
                        //转字符串赋值给用户作答数据
                        for (i in chars.indices) {
                            if (i == 0) {
                                data.userAnswer = chars[i].toString()
                            } else {
                                data.userAnswer = data.userAnswer.toString() + "|" + chars[i]
                            }
                        }
                    } else {
                        // With nothing selected the answer is empty, not a lone separator.
                        data.userAnswer = ""
                    }
                    // Multi-choice is neither recorded nor advanced here; that waits for the
                    // confirm button.
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Every blank is rebuilt on each change, whatever pos is. An empty blank becomes "未答"
            // so each position keeps its slot. Example: contents "x", "", "y" give "x|未答|y".
            QUESTION_VIEW_TYPE_BLANK -> {
                //将各空的作答内容拼接为用户作答数据
                val size = data.data.size
                for (i in 0 until size) {
                    if (TextUtils.isEmpty(data.data[i].content)) {
                        if (i == 0) {
                            data.userAnswer = "未答"
                        } else {
                            data.userAnswer += "|未答"
                        }
                    } else {
                        if (i == 0) {
                            data.userAnswer = data.data[i].content
                        } else {
                            data.userAnswer += "|" + data.data[i].content
                        }
                    }
                }
            }
            // Takes the text of the item that changed as the whole answer.
            QUESTION_VIEW_TYPE_SHORT_ANSWER -> {
                //将作答内容赋值给用户作答答案
                data.userAnswer = data.data[pos].content
            }
            else -> {
            }
        }
    }

    /**
     * Each step sets every text view 1 sp larger than the step below it (setTextSize(float) works
     * in sp). Any other fontSpecification value leaves the sizes from the layout.
     */
    private fun setFontSpecification() {
        val fontSpecification = data.fontSpecification
        if (fontSpecification == QUESTION_FONT_SPECIFICATION_LITTLE) {
            tv_confirmAnswer.setTextSize(15f)
            tv_problemStem.setTextSize(17f)
            tv_analysisLine.setTextSize(13f)
            tv_correctAnswer.setTextSize(14f)
            tv_userAnswer.setTextSize(14f)
            tv_analysisTitle.setTextSize(14f)
            tv_analysisContent.setTextSize(14f)
        } else if (fontSpecification == QUESTION_FONT_SPECIFICATION_NORMAL) {
            tv_confirmAnswer.setTextSize(16f)
            tv_problemStem.setTextSize(18f)
            tv_analysisLine.setTextSize(14f)
            tv_correctAnswer.setTextSize(15f)
            tv_userAnswer.setTextSize(15f)
            tv_analysisTitle.setTextSize(15f)
            tv_analysisContent.setTextSize(15f)
        } else if (fontSpecification == QUESTION_FONT_SPECIFICATION_BIGGER) {
            tv_confirmAnswer.setTextSize(17f)
            tv_problemStem.setTextSize(19f)
            tv_analysisLine.setTextSize(15f)
            tv_correctAnswer.setTextSize(16f)
            tv_userAnswer.setTextSize(16f)
            tv_analysisTitle.setTextSize(16f)
            tv_analysisContent.setTextSize(16f)
        }
    }

    /**
     * 根据模式初始化界面
     */
    private fun initView() {
        when (data.answerMode) {
            QUESTION_ANSWER_MODE_PRACTICE -> {
                //专项刷题

            }
            // Detection mode hides the analysis area. Single-choice also hides the confirm button,
            // because a tap already records the answer and moves to the next question; judge and
            // multi-choice keep the button.
            QUESTION_ANSWER_MODE_DETECTION -> {
                //考试
                ll_analysisSpace.visibility = View.GONE
                tv_analysisTitle.visibility = View.GONE
                if (data.questionType == QUESTION_TYPE_CHOICE_SINGLE) {
                    tv_confirmAnswer.visibility = View.GONE
                } else if (data.questionType == QUESTION_TYPE_CHOICE_MULTI) {

                }
            }
            QUESTION_ANSWER_MODE_READ -> {
                //仅仅阅读
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * The bean is passed in through the arguments before the fragment is attached, so
         * initialize can use it right away.
         */
        fun newInstance(data: HomeQuestionSuperBean): HomeQuestionSuperFragment {
            // Stores the bean under the key "data", the same key the data property reads back.
            return HomeQuestionSuperFragment().let {
                it.arguments = Bundle().apply { putParcelable("data", data) }
                it
            }
        }
    }
}
