/*
 * Renders the cells of a ranked question as choice, fill-in-blank or short-answer rows, each with
 * its own layout. getItemViewType reports the item's viewType, and initLayout maps that code to a
 * layout, so the two must agree for convert to find the views it looks up. Choice rows render
 * option and content through getHtml, style the letter by questionCardStatus and then register
 * ll_choice as a child-click target. Blank and short-answer rows only display their content, in
 * disabled EditTexts.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.p.HomeRankQuestionBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.CARD_STATUS_CHECKED
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.CARD_STATUS_NOT_DONE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_MULTI
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_SINGLE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_TYPE_CHOICE_UNCERTAIN
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_VIEW_TYPE_BLANK
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_VIEW_TYPE_CHOICE
import com.zalberia.doorknowquestionbank.constant.QuestionConstant.QUESTION_VIEW_TYPE_SHORT_ANSWER
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils.getHtml

/**
 * Each item carries its own viewType and questionType, so one list can mix choice, blank and
 * short-answer cells.
 */
class HomeRankQuestionAdapter(context: Context, data: List<HomeRankQuestionBean.Item>) : BaseAdapter<HomeRankQuestionBean.Item>(context, data) {
    override fun initLayout(viewType: Int): Int {
        // Any code other than the three named view types also gets the short-answer layout.
        return if (viewType == QUESTION_VIEW_TYPE_CHOICE) {
            R.layout.brush_question_choice_item
        } else if (viewType == QUESTION_VIEW_TYPE_BLANK) {
            R.layout.brush_question_blank_item
        } else if (viewType == QUESTION_VIEW_TYPE_SHORT_ANSWER) {
            R.layout.brush_question_short_answer_item
        } else {
                R.layout.brush_question_short_answer_item
        }
    }

    /**
     * Returns the item's own viewType, which is the same code that initLayout and convert switch
     * on.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseHolder?, item: HomeRankQuestionBean.Item?, position: Int) {
        // A null holder ends binding here, and the item is then asserted non-null, so a null item
        // throws.
        if (holder == null) return
        // The single, multiple, uncertain and judge branches below use the same two views; the
        // first three differ only in the constant they match, while the judge branch hides the
        // letter text.
        if (item!!.viewType == QUESTION_VIEW_TYPE_CHOICE) {
            // 选择题的类型
            if (item.questionType == QUESTION_TYPE_CHOICE_SINGLE) {
                // 选项
                val tv_choiceLetter = holder.getView<TextView>(R.id.tv_choiceLetter)
                // 内容
                val tv_choil = holder.getView<TextView>(R.id.tv_choil)

                // getHtml receives the target view along with the markup, and its result replaces
                // the text of the letter view and of the content view.
                tv_choiceLetter.text = getHtml(mContext, tv_choiceLetter, item.option)
                tv_choil.text = getHtml(mContext, tv_choil, item.content)
                // 卡片的状态
                when (item.questionCardStatus){
                    CARD_STATUS_NOT_DONE ->{
                        // 未做
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_card_pop_not_done_bigger)
                        tv_choiceLetter.setTextColor(ContextCompat.getColor(mContext, R.color.b_3))
                        tv_choil.setTextColor(ContextCompat.getColor(mContext, R.color.b_3))
                    }
                    CARD_STATUS_CHECKED ->{
                        // 已做
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_card_pop_checked_bigger)
                        tv_choiceLetter.setTextColor(ContextCompat.getColor(mContext, R.color.theme))
                        tv_choil.setTextColor(ContextCompat.getColor(mContext, R.color.theme))
                    }
                }
                // Every choice branch ends with this registration, so each choice row reports taps
                // on ll_choice whatever its question type.
                holder.addOnChildClickListener(R.id.ll_choice)
            }else if (item.questionType == QUESTION_TYPE_CHOICE_MULTI){
                // 选项
                val tv_choiceLetter = holder.getView<TextView>(R.id.tv_choiceLetter)
                // 内容
                val tv_choil = holder.getView<TextView>(R.id.tv_choil)
                // Multiple-choice rows bind and style exactly like single-choice rows, so a change
                // to one of these branches usually belongs in all three.
                tv_choiceLetter.text = getHtml(mContext, tv_choiceLetter, item.option)
                tv_choil.text = getHtml(mContext, tv_choil, item.content)
                // 卡片的状态
                when (item.questionCardStatus){
                    CARD_STATUS_NOT_DONE ->{
                        // 未做
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_card_pop_not_done_bigger)
                        tv_choiceLetter.setTextColor(ContextCompat.getColor(mContext, R.color.b_3))
                        tv_choil.setTextColor(ContextCompat.getColor(mContext, R.color.b_3))
                    }
                    CARD_STATUS_CHECKED ->{
                        // 已做
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_card_pop_checked_bigger)
                        tv_choiceLetter.setTextColor(ContextCompat.getColor(mContext, R.color.theme))
                        tv_choil.setTextColor(ContextCompat.getColor(mContext, R.color.theme))
                    }
                }
                holder.addOnChildClickListener(R.id.ll_choice)
            }else if (item.questionType == QUESTION_TYPE_CHOICE_UNCERTAIN){
                // 选项
                val tv_choiceLetter = holder.getView<TextView>(R.id.tv_choiceLetter)
                // 内容
                val tv_choil = holder.getView<TextView>(R.id.tv_choil)
                // Uncertain-choice rows also repeat the single-choice binding unchanged.
                tv_choiceLetter.text = getHtml(mContext, tv_choiceLetter, item.option)
                tv_choil.text = getHtml(mContext, tv_choil, item.content)
                // 卡片的状态
                when (item.questionCardStatus){
                    CARD_STATUS_NOT_DONE ->{
                        // 未做
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_card_pop_not_done_bigger)
                        tv_choiceLetter.setTextColor(ContextCompat.getColor(mContext, R.color.b_3))
                        tv_choil.setTextColor(ContextCompat.getColor(mContext, R.color.b_3))
                    }
                    CARD_STATUS_CHECKED ->{
                        // 已做
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_card_pop_checked_bigger)
                        tv_choiceLetter.setTextColor(ContextCompat.getColor(mContext, R.color.theme))
                        tv_choil.setTextColor(ContextCompat.getColor(mContext, R.color.theme))
                    }
                }
                holder.addOnChildClickListener(R.id.ll_choice)
            }else if (item.questionType == QUESTION_TYPE_CHOICE_JUDGE){
                // 选项
                val tv_choiceLetter = holder.getView<TextView>(R.id.tv_choiceLetter)
                // 内容
                val tv_choil = holder.getView<TextView>(R.id.tv_choil)

                // Judge rows show no letter: the text is cleared and only the background indicates
                // the status, while the content still goes through getHtml.
                tv_choiceLetter.text = ""
                tv_choil.text = getHtml(mContext, tv_choil, item.content)
                // 卡片的状态
                when (item.questionCardStatus){
                    // Text colours are not set in this branch, so judge rows rely on the
                    // background alone; checked uses the judge-choice image instead of the checked
                    // drawable.
                    CARD_STATUS_NOT_DONE ->{
                        // 未做
                        tv_choiceLetter.text = ""
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_card_pop_not_done_bigger)
                    }
                    CARD_STATUS_CHECKED ->{
                        // 已做
                        tv_choiceLetter.text = ""
                        tv_choiceLetter.setBackgroundResource(R.mipmap.brush_question_choice_judge_choice)
                    }
                }
                holder.addOnChildClickListener(R.id.ll_choice)
            }
        }else if (item.viewType == QUESTION_VIEW_TYPE_BLANK){
            // Blank rows label the blank as 第N空, so option "2" gives 第2空, and the filled content
            // sits in an EditText.
            val tv_blankOption = holder.getView<TextView>(R.id.tv_blankOption)
            val et_blankContent = holder.getView<EditText>(R.id.et_blankContent)
            et_blankContent.isEnabled = false  // 不可编辑
            // 选项
            tv_blankOption.text = "第${item.option}空"
            // 内容
            et_blankContent.setText(getHtml(mContext, et_blankContent, item.content))
        }else if (item.viewType == QUESTION_VIEW_TYPE_SHORT_ANSWER){
            // Short-answer rows show only the content, again in a disabled EditText and with no
            // option label.
            val et_shortAnswerContent = holder.getView<EditText>(R.id.et_shortAnswerContent)
            et_shortAnswerContent.isEnabled = false // 不可编辑
            // 内容
            et_shortAnswerContent.setText(getHtml(mContext, et_shortAnswerContent, item.content))

        }
    }


}
