/*
 * Shows the review of one answered question: its stem, the correct answer, the user's answer, the
 * analysis text, and a list of items from `data.data`. `newInstance` puts the bean into the
 * arguments, and the lazy `data` property reads it back on first use. `initialize` first attaches
 * the adapter and fills it, then applies the font sizes, then writes the texts. The texts are
 * chosen by question type. Answers stored as "|"-separated strings are joined for display
 * differently for choice and blank questions.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeQuestionSuperAnalysisAdapter
import kotlinx.android.synthetic.main.home_question_super_fragment.*

class HomeQuestionSuperAnalysisFragment : BaseFragment() {
    // Read from the arguments that newInstance sets, so a fragment the system recreates has it
    // too.
    private val data by lazy { requireArguments().getParcelable<HomeQuestionSuperBean>("data")!! }
    // Built lazily with an empty list and a non-null context, so its first access (in
    // `initialize`) must come after the fragment is attached; `setNewData` supplies the real
    // items.
    private val mAdapter by lazy {
        HomeQuestionSuperAnalysisAdapter(
            context!!,
            ArrayList()
        )
    }

    // The returned layout holds the views reached here as synthetic properties such as
    // `rv_question` and `tv_problemStem`.
    override fun initLayout(): Int {
        return R.layout.home_question_super_fragment
    }

    override fun initialize() {
        rv_question.layoutManager = LinearLayoutManager(context!!)
        rv_question.adapter = mAdapter
        // Nested scrolling is turned off on the list, so it does not handle nested scroll events
        // by itself.
        rv_question.isNestedScrollingEnabled = false
        // The items are handed over only after the adapter is attached.
        mAdapter.setNewData(data.data)
        setFontSpecification()
        initData()
    }

    // The confirm-answer view is hidden for every font level. Sizes are in sp, because the
    // `textSize` setter on `TextView` uses scaled pixels.
    private fun setFontSpecification() {
        tv_confirmAnswer.visibility = View.GONE
        val fontSpecification = data.fontSpecification
        if (fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_LITTLE) {
            //小
            tv_problemStem.textSize = 17f
            tv_analysisLine.textSize = 13f
            tv_correctAnswer.textSize = 14f
            tv_userAnswer.textSize = 14f
            tv_analysisTitle.textSize = 14f
            tv_analysisContent.textSize = 14f
        } else if (fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL) {
            //中
            tv_problemStem.textSize = 18f
            tv_analysisLine.textSize = 14f
            tv_correctAnswer.textSize = 15f
            tv_userAnswer.textSize = 15f
            tv_analysisTitle.textSize = 15f
            tv_analysisContent.textSize = 15f
        } else if (fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_BIGGER) {
            //大
            tv_problemStem.textSize = 19f
            tv_analysisLine.textSize = 15f
            tv_correctAnswer.textSize = 16f
            tv_userAnswer.textSize = 16f
            tv_analysisTitle.textSize = 16f
            tv_analysisContent.textSize = 16f
        }
    }

    // The analysis is rendered for every type. Each known type also gets the stem, prefixed with a
    // run of non-breaking-space entities that indents its first line. An unknown type leaves the
    // stem and both answer views untouched.
    private fun initData() {
        tv_analysisContent.text = HtmlUtils.getHtml(
            context!!, tv_analysisContent,
            data.analysis
        )
        val questionType = data.questionType
        if (questionType == QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE) {
            tv_problemStem.text = SpannableStringBuilder()
                .append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp"))
                .append(
                    HtmlUtils.getHtml(
                        context!!, tv_problemStem,
                        data.stem
                    )
                )
            // A single-choice answer is shown exactly as stored, with no splitting.
            tv_correctAnswer.text = "正确答案: ${data.correctAnswer}"
            tv_userAnswer.text = "您的答案: ${data.userAnswer}"
        } else if (questionType == QuestionConstant.QUESTION_TYPE_CHOICE_MULTI) {
            tv_problemStem.text = SpannableStringBuilder()
                .append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp"))
                .append(
                    HtmlUtils.getHtml(
                        context!!, tv_problemStem,
                        data.stem
                    )
                )
            val correctAnswer = data.correctAnswer
            var showCorrectAnswer = ""
            // The "|"-separated options are joined with no separator, so "A|C" displays as "AC".
            // An empty string splits into one empty part and displays as nothing.
            val correctAnswers: List<String> =
                correctAnswer.split("|")
            val correctAnswerSize = correctAnswers.size
            for (a in 0 until correctAnswerSize) {
                val key = correctAnswers[a]
                showCorrectAnswer += key
            }
            // The user's answer is joined the same way, so both lines read alike.
            val userAnswer = data.userAnswer
            var showUserAnswer = ""
            val userAnswers: List<String> = userAnswer.split("|")
            val userAnswerSize = userAnswers.size
            for (a in 0 until userAnswerSize) {
                val key = userAnswers[a]
                showUserAnswer += key
            }
            tv_correctAnswer.text = "正确答案: $showCorrectAnswer"
            tv_userAnswer.text = "您的答案: $showUserAnswer"
        } else if (questionType == QuestionConstant.QUESTION_TYPE_CHOICE_UNCERTAIN) {
            tv_problemStem.text = SpannableStringBuilder()
                .append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp"))
                .append(
                    HtmlUtils.getHtml(
                        context!!, tv_problemStem,
                        data.stem
                    )
                )
            val correctAnswer = data.correctAnswer
            var showCorrectAnswer = ""
            val correctAnswers: List<String> =
                correctAnswer.split("|")
            val correctAnswerSize = correctAnswers.size
            for (a in 0 until correctAnswerSize) {
                val key = correctAnswers[a]
                showCorrectAnswer += key
            }
            val userAnswer = data.userAnswer
            var showUserAnswer = ""
            val userAnswers: List<String> = userAnswer.split("|")
            val userAnswerSize = userAnswers.size
            for (a in 0 until userAnswerSize) {
                val key = userAnswers[a]
                showUserAnswer += key
            }
            tv_correctAnswer.text = "正确答案: $showCorrectAnswer"
            tv_userAnswer.text = "您的答案: $showUserAnswer"
        } else if (questionType == QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE) {
            tv_problemStem.text = SpannableStringBuilder()
                .append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp"))
                .append(
                    HtmlUtils.getHtml(
                        context!!, tv_problemStem,
                        data.stem
                    )
                )
            // Only the exact string "1" maps to the "correct" label. Any other value, including an
            // empty one, shows the "wrong" label; `TextUtils.equals` also tolerates null.
            val correctAnswer =
                if (TextUtils.equals("1", data.correctAnswer)) "正确" else "错误"
            val userAnswer =
                if (TextUtils.equals(
                        "1",
                        data.userAnswer
                    )
                ) "正确" else "错误"
            tv_correctAnswer.text = "正确答案: $correctAnswer"
            tv_userAnswer.text = "您的答案: $userAnswer"
        } else if (questionType == QuestionConstant.QUESTION_TYPE_BLANK) {
            tv_problemStem.text = SpannableStringBuilder()
                .append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp"))
                .append(
                    HtmlUtils.getHtml(
                        context!!, tv_problemStem,
                        data.stem
                    )
                )
            val correctAnswer = data.correctAnswer
            var showCorrectAnswer = ""
            val correctAnswers: List<String> =
                correctAnswer.split("|")
            val correctAnswerSize = correctAnswers.size
            for (a in 0 until correctAnswerSize) {
                val key = correctAnswers[a]
                // Each blank is prefixed with two spaces instead of being joined directly. For
                // example, "x|y" becomes "  x  y".
                showCorrectAnswer += "  $key"
            }
            val userAnswer = data.userAnswer
            var showUserAnswer = ""
            val userAnswers: List<String> = userAnswer.split("|")
            val userAnswerSize = userAnswers.size
            for (a in 0 until userAnswerSize) {
                val key = userAnswers[a]
                showUserAnswer += "  $key"
            }
            tv_correctAnswer.text = "正确答案: $showCorrectAnswer"
            tv_userAnswer.text = "您的答案: $showUserAnswer"
        } else if (questionType == QuestionConstant.QUESTION_TYPE_SHORT_ANSWER) {
            tv_problemStem.text = SpannableStringBuilder()
                .append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp"))
                .append(
                    HtmlUtils.getHtml(
                        context!!, tv_problemStem,
                        data.stem
                    )
                )
            // Short answers are shown as stored, without splitting on "|".
            tv_correctAnswer.text = "正确答案: ${data.correctAnswer}"
            tv_userAnswer.text = "您的答案: ${data.userAnswer}"
        }
    }

    companion object {
        /**
         * Use this instead of the constructor: `data` calls `requireArguments`, which throws if no
         * arguments were set. The bean must be stored under the same "data" key that `data` reads.
         */
        fun newInstance(data: HomeQuestionSuperBean): HomeQuestionSuperAnalysisFragment {
            val fra = HomeQuestionSuperAnalysisFragment()
            fra.arguments = Bundle().apply { putParcelable("data", data) }
            return fra
        }
    }
}
