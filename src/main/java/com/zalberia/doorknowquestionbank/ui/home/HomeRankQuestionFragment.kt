/*
 * Shows one question held in a HomeRankQuestionBean, passed in through newInstance's arguments,
 * and records the user's choice on it. initialize attaches HomeRankQuestionAdapter to rv_question.
 * Then formatQuestion fills the adapter with the answer items and sets the stem text, the type
 * icon and the submit button's visibility. A tap on an item's ll_choice goes by view type and
 * question type to changeSingle or changeJudge, which mark one card checked, set answer and
 * rightFlag on the bean, and hand it to the host through setAnswer. The host activity has to be
 * HomeRankQuestionActivity.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.p.HomeRankQuestionBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeRankQuestionAdapter

class HomeRankQuestionFragment : BaseFragment() {
    /**
     * Created on first use, which needs the fragment attached because of requireContext; it stays
     * empty until formatQuestion calls setNewData.
     */
    private val mAdapter by lazy {
        HomeRankQuestionAdapter(requireContext(), ArrayList())
    }
    /**
     * Only newInstance sets this, in the arguments, so a fragment the framework recreates has it
     * too.
     */
    private val data by lazy { requireArguments().getParcelable<HomeRankQuestionBean>("data")!! }
    /**
     * The cast throws ClassCastException on first use if the fragment sits in any other activity.
     */
    private val mActivity : HomeRankQuestionActivity by lazy {
        requireActivity() as HomeRankQuestionActivity
    }

    override fun initLayout(): Int {
        return R.layout.home_rank_question_fragment
    }

    override fun initialize() {
        // The adapter is attached here and filled by formatQuestion, before the click listener is
        // set.
        requireView().findViewById<RecyclerView>(R.id.rv_question).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_question).adapter = mAdapter


        formatQuestion()

        // Only taps on ll_choice of choice-view items whose questionType is judge or single change
        // any state.
        mAdapter.setOnChildClickListener { view, position ->
            when (view.id) {
                R.id.ll_choice -> {
                    when (mAdapter.getItem(position).viewType) {
                        QuestionConstant.QUESTION_VIEW_TYPE_CHOICE -> {
                            // 选项
                            when (mAdapter.getItem(position).questionType) {
                                // The item's own questionType picks the handler, so an item whose
                                // questionType is neither value does nothing on tap.
                                QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE -> {
                                    changeJudge(position)
                                }

                                QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE -> {
                                    changeSingle(position)
                                }
                            }

                        }

                        QuestionConstant.QUESTION_VIEW_TYPE_BLANK -> {
                            // 填空

                        }

                        QuestionConstant.QUESTION_VIEW_TYPE_SHORT_ANSWER -> {
                            // 简答

                        }
                    }
                }
            }
        }


    }
    /**
     * 单选选项完成(单选)
     */
    private fun changeSingle(pos: Int) {
        val len = mAdapter.getItemCount()

        // With no items the loop is skipped, but the list is still refreshed and the unchanged
        // bean still goes to setAnswer.
        if (len > 0) {
            // Marks the tapped item checked and every other item not done, so one card is checked
            // after the loop. The answer is the tapped option, and rightFlag is 1 only when it
            // equals rightAnswer: with rightAnswer "B", a tap on option "B" gives 1 and a tap on
            // "A" gives 0.
            for (i in 0 until len) {
                if (pos == i) {
                    mAdapter.getItem(i).questionCardStatus = QuestionConstant.CARD_STATUS_CHECKED
                    data.answer = mAdapter.getItem(i).option
                    // TextUtils.equals also treats two nulls as equal, so an item with no option
                    // on a bean with no rightAnswer counts as right.
                    if (TextUtils.equals(data.answer, data.rightAnswer)) {
                        // 对的
                        data.rightFlag = 1
                    } else {
                        // 错的
                        data.rightFlag = 0
                    }

                } else {
                    mAdapter.getItem(i).questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                }
            }
        }

        // A full refresh is used because every row's status may have changed, not only the tapped
        // one.
        mAdapter.notifyDataSetChanged()
        // data is the same bean passed to newInstance (the arguments hold it, not a copy), so the
        // answer and rightFlag set above change that object as well.
        mActivity.setAnswer(data)

    }

    /**
     * 判断选项完成(判断)
     */
    private fun changeJudge(pos: Int) {
        // The body matches changeSingle step for step: one checked card, answer and rightFlag set
        // on data, a full refresh, then setAnswer.
        val len = mAdapter.getItemCount()

        if (len > 0) {
            for (i in 0 until len) {
                if (pos == i) {
                    mAdapter.getItem(i).questionCardStatus = QuestionConstant.CARD_STATUS_CHECKED
                    data.answer = mAdapter.getItem(i).option
                    if (TextUtils.equals(data.answer, data.rightAnswer)) {
                        // 对的
                        data.rightFlag = 1
                    } else {
                        // 错的
                        data.rightFlag = 0
                    }

                } else {
                    mAdapter.getItem(i).questionCardStatus = QuestionConstant.CARD_STATUS_NOT_DONE
                }
            }
        }

        mAdapter.notifyDataSetChanged()
        // setAnswer receives the same bean whose answer and rightFlag were just set.
        mActivity.setAnswer(data)
    }

    /**
     * Needs the view to exist, since it uses requireView. The stem is prefixed with a run of
     * non-breaking spaces made by Html.fromHtml, so its first line starts indented, before the
     * text goes through HtmlUtils.getHtml.
     */
    private fun formatQuestion() {
        // 选项
        mAdapter.setNewData(data.answerList)

        // 题干
        requireView().findViewById<TextView>(R.id.tv_question).text = HtmlUtils.getHtml(requireContext(), requireView().findViewById(R.id.tv_question), Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp").toString() + data.stem)

        //类型
        when (data.type) {
            // Single and judge questions hide the submit button, since a tap on an option records
            // the answer at once; multi, uncertain, blank and short-answer questions show it.
            QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE -> {
                requireView().findViewById<ImageView>(R.id.iv_questionType).setImageResource(R.mipmap.brush_question_type_single)
                // 提交答案
                requireView().findViewById<TextView>(R.id.tv_submitAnswer).visibility = View.GONE
            }

            QuestionConstant.QUESTION_TYPE_CHOICE_MULTI -> {
                // 多选
                requireView().findViewById<ImageView>(R.id.iv_questionType).setImageResource(R.mipmap.brush_question_type_multiple)
                // 提交答案
                requireView().findViewById<TextView>(R.id.tv_submitAnswer).visibility = View.VISIBLE
            }

            QuestionConstant.QUESTION_TYPE_CHOICE_UNCERTAIN -> {
                // 待定
                requireView().findViewById<ImageView>(R.id.iv_questionType).setImageResource(R.mipmap.brush_question_type_uncertain_item)
                // 提交答案
                requireView().findViewById<TextView>(R.id.tv_submitAnswer).visibility = View.VISIBLE
            }

            QuestionConstant.QUESTION_TYPE_BLANK -> {
                // 填空
                requireView().findViewById<ImageView>(R.id.iv_questionType).setImageResource(R.mipmap.brush_question_type_blank)
                // 提交答案
                requireView().findViewById<TextView>(R.id.tv_submitAnswer).visibility = View.VISIBLE
            }

            // Short-answer questions reuse the blank icon.
            QuestionConstant.QUESTION_TYPE_SHORT_ANSWER -> {
                // 简答
                requireView().findViewById<ImageView>(R.id.iv_questionType).setImageResource(R.mipmap.brush_question_type_blank)
                // 提交答案
                requireView().findViewById<TextView>(R.id.tv_submitAnswer).visibility = View.VISIBLE
            }
            // A type matching none of these branches leaves the icon and the submit button as the
            // layout sets them.
            QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE -> {
                // 判断
                requireView().findViewById<ImageView>(R.id.iv_questionType).setImageResource(R.mipmap.brush_question_type_judge)
                // 提交答案
                requireView().findViewById<TextView>(R.id.tv_submitAnswer).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The bean is stored as a Parcelable under "data", the key the data property reads with
         * requireArguments; a fragment made without this has no arguments, so its first use of
         * data throws.
         */
        fun newInstance(data: HomeRankQuestionBean): HomeRankQuestionFragment {
            val fragment = HomeRankQuestionFragment()
            fragment.arguments = Bundle().apply { putParcelable("data", data) }
            return fragment
        }
    }
}
