/*
 * Renders the same sub-item rows as HomeQuestionSuperAdapter, using the same layouts chosen from
 * Item.viewType, but only to display answers. convert applies font sizes, styles choice letters by
 * card status in practice mode only, and fills blank and short-answer boxes as disabled text. It
 * registers no clicks, adds no text watchers and has no change listener. Items are only read and
 * never modified.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

/**
 * The cast only changes the static type; the same list object reaches BaseAdapter.
 */
class HomeQuestionSuperAnalysisAdapter(context: Context, data: List<HomeQuestionSuperBean.Item>) :
        BaseAdapter<HomeQuestionSuperBean.Item>(context, data as MutableList<HomeQuestionSuperBean.Item>) {
    /**
     * Unknown view types fall back to the short-answer layout.
     */
    override fun initLayout(viewType: Int): Int {
        var layout = R.layout.brush_question_short_answer_item
        if (viewType == QuestionConstant.QUESTION_VIEW_TYPE_CHOICE) {
            layout = R.layout.brush_question_choice_item
        } else if (viewType == QuestionConstant.QUESTION_VIEW_TYPE_BLANK) {
            layout = R.layout.brush_question_blank_item
        } else if (viewType == QuestionConstant.QUESTION_VIEW_TYPE_SHORT_ANSWER) {
            layout = R.layout.brush_question_short_answer_item
        }
        return layout
    }

    /**
     * Supplies item.viewType, which initLayout maps to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.viewType
    }

    /**
     * holder and item are force-unwrapped, so null for either throws NullPointerException.
     */
    override fun convert(holder: BaseHolder?, item: HomeQuestionSuperBean.Item?, position: Int) {
        val itemViewType = item!!.viewType
        if (itemViewType == QuestionConstant.QUESTION_VIEW_TYPE_CHOICE) {
            val tvChoiceLetter = holder!!.getView<TextView>(R.id.tv_choiceLetter)
            val tvChoil = holder.getView<TextView>(R.id.tv_choil)
            // Option content goes through HtmlUtils.getHtml in every mode, before any mode check.
            val html = HtmlUtils.getHtml(mContext, tvChoil, item.content)
            tvChoil.setText(html)
            if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_LITTLE) {
                tvChoiceLetter.setTextSize(14F)
                tvChoil.setTextSize(14F)
            } else if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL) {
                tvChoiceLetter.setTextSize(15F)
                tvChoil.setTextSize(15F)
            } else if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_BIGGER) {
                tvChoiceLetter.setTextSize(16F)
                tvChoil.setTextSize(16F)
            }
            // Only practice mode styles the letter. In detection and read modes the letter keeps
            // its earlier look and tvChoil keeps its text color, so read mode here does not mark
            // the right option.
            if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE) {
                if (item.questionCardStatus == QuestionConstant.CARD_STATUS_NOT_DONE) {
                    tvChoiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                    if (QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE == item.questionType) {
                        tvChoiceLetter.text = ""
                    } else {
                        tvChoiceLetter.setTextColor(Color.parseColor("#2D2D2D"))
                        tvChoiceLetter.text = item.option
                    }
                } else if (item.questionCardStatus == QuestionConstant.CARD_STATUS_CHECKED) {
                    // Judge questions blank the letter and show the judge icon; other types show
                    // the option letter in white on the selected background.
                    if (QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE == item.questionType) {
                        tvChoiceLetter.text = ""
                        tvChoiceLetter.setBackgroundResource(R.mipmap.brush_question_choice_judge_choice)
                    } else {
                        tvChoiceLetter.text = item.option
                        tvChoiceLetter.setBackgroundResource(R.drawable.brush_question_choice_selected)
                        tvChoiceLetter.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                } else if (item.questionCardStatus == QuestionConstant.CARD_STATUS_ERROR) {
                    tvChoiceLetter.setBackgroundResource(R.mipmap.brush_question_choice_error)
                    tvChoiceLetter.text = ""
                } else if (item.questionCardStatus == QuestionConstant.CARD_STATUS_CORRECT) {
                    tvChoiceLetter.setBackgroundResource(R.mipmap.brush_question_choice_correct)
                    tvChoiceLetter.text = ""
                }
            }
        } else if (itemViewType == QuestionConstant.QUESTION_VIEW_TYPE_BLANK) {
            val tvBlankOption = holder!!.getView<TextView>(R.id.tv_blankOption)
            val etBlankContent = holder.getView<EditText>(R.id.et_blankContent)
            // Blank rows use 13, 14 or 15 sp for little, normal and bigger; other values keep the
            // current size.
            if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_LITTLE) {
                tvBlankOption.setTextSize(13F)
                etBlankContent.setTextSize(13F)
            } else if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL) {
                tvBlankOption.setTextSize(14F)
                etBlankContent.setTextSize(14F)
            } else if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_BIGGER) {
                tvBlankOption.setTextSize(15F)
                etBlankContent.setTextSize(15F)
            }
            // Every branch disables the field, so nothing can be typed here. Practice and
            // detection show the user's stored content with a "第N空" label, e.g. option "3" gives
            // "第3空".
            if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE) { // 答题模式
                etBlankContent.setText(item.content)
                etBlankContent.setEnabled(false)
                holder.setText(R.id.tv_blankOption, "第" + item.option + "空")
            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_DETECTION) { // 检验模式
                etBlankContent.setText(item.content)
                etBlankContent.setEnabled(false)
                holder.setText(R.id.tv_blankOption, "第" + item.option + "空")
            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_READ) { // 查看模式
                etBlankContent.setText(item.correctAnswer)
                etBlankContent.setEnabled(false)
            }
        } else if (itemViewType == QuestionConstant.QUESTION_VIEW_TYPE_SHORT_ANSWER) {
            val etShortAnswerContent = holder!!.getView<EditText>(R.id.et_shortAnswerContent)
            if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_LITTLE) {
                etShortAnswerContent.setTextSize(13F)
            } else if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_NORMAL) {
                etShortAnswerContent.setTextSize(14F)
            } else if (item.fontSpecification == QuestionConstant.QUESTION_FONT_SPECIFICATION_BIGGER) {
                etShortAnswerContent.setTextSize(15F)
            }
            // Only read mode fills the box, with correctAnswer, and disables it; practice and
            // detection leave its text untouched.
            if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE) { // 答题模式

            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_DETECTION) { // 检验模式

            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_READ) { // 查看模式
                etShortAnswerContent.setText(item.correctAnswer)
                etShortAnswerContent.setEnabled(false)
            }
        }
    }
}
