/*
 * Shows the cells of a searched question read-only, choosing a choice, blank or short-answer
 * layout from each item's viewType. Choice cells render option and content through getHtml and
 * mark an option with rightFlag 1 with the correct-answer icon, while other options get the
 * default grey background. Blank and short-answer cells display their content in disabled
 * EditTexts.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.widget.EditText
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchDetailQuestionBean
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils.getHtml

class HomeSearchDetailQuestionAdapter(context: Context, data: List<HomeSearchDetailQuestionBean>) : BaseAdapter<HomeSearchDetailQuestionBean>(context, data) {
    /**
     * These are the view-type codes that convert and initLayout compare each bean's viewType
     * against; any other value gets the short-answer layout.
     */
    val typeChoice = 1
    val typeBlank = 2
    val typeShortAnswer = 3

    override fun initLayout(viewType: Int): Int {
        return if (viewType == typeChoice) {
            R.layout.brush_question_choice_item
        } else if (viewType == typeBlank) {
            R.layout.brush_question_blank_item
        } else if (viewType == typeShortAnswer) {
            R.layout.brush_question_short_answer_item
        } else {
            R.layout.brush_question_short_answer_item
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each bean's own viewType becomes the view type, so it must equal typeChoice, typeBlank
        // or typeShortAnswer for convert to bind anything.
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: HomeSearchDetailQuestionBean?, position: Int) {
        // A null holder ends binding here, and the item is asserted non-null just below.
        if (holder == null) return
        if (item!!.viewType == typeChoice) {
            val tv_choiceLetter = holder.getView<TextView>(R.id.tv_choiceLetter)
            val tv_choil = holder.getView<TextView>(R.id.tv_choil)
            // 题型
            when (item.questionType) {
                0 -> {
                    tv_choiceLetter.text = getHtml(mContext, tv_choiceLetter, item.option)
                    // 选项内容
                    tv_choil.text = getHtml(mContext, tv_choil, item.content)
                    // 标记结果
                    if (item.rightFlag == 1) {
                        tv_choiceLetter.text = ""
                        // 正确
                        tv_choiceLetter.setBackgroundResource(R.mipmap.ic_question_answer_correct)
                    } else {
                        // 灰色
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                    }
                }
                1 -> {
                    // This is the same binding as questionType 0, so edit all three branches
                    // together.
                    tv_choiceLetter.text = getHtml(mContext, tv_choiceLetter, item.option)
                    // 选项内容
                    tv_choil.text = getHtml(mContext, tv_choil, item.content)
                    // 标记结果
                    if (item.rightFlag == 1) {
                        tv_choiceLetter.text = ""
                        // 正确
                        tv_choiceLetter.setBackgroundResource(R.mipmap.ic_question_answer_correct)
                    } else {
                        // 灰色
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                    }
                }
                2 -> {
                    // This is again the same binding as questionType 0.
                    tv_choiceLetter.text = getHtml(mContext, tv_choiceLetter, item.option)
                    // 选项内容
                    tv_choil.text = getHtml(mContext, tv_choil, item.content)
                    // 标记结果
                    if (item.rightFlag == 1) {
                        tv_choiceLetter.text = ""
                        // 正确
                        tv_choiceLetter.setBackgroundResource(R.mipmap.ic_question_answer_correct)
                    } else {
                        // 灰色
                        tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                    }
                }
                // Judge rows clear the letter whatever rightFlag is, so only the background tells
                // the correct option from the rest.
                5 -> {
                    // 判断题
                    tv_choiceLetter.text = ""
                    // 选项内容
                    tv_choil.text = getHtml(mContext, tv_choil, item.content)
                    // 标记结果
                    when (item.rightFlag) {
                        1 -> {
                            // 正确
                            tv_choiceLetter.setBackgroundResource(R.mipmap.ic_question_answer_correct)
                        }
                        else -> {
                            // 灰色
                            tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                        }
                    }
                }
            }
        } else if (item.viewType == typeBlank) {
            // Blank cells label the blank as 第N空, so option 1 gives 第1空, and put the content in a
            // disabled EditText.
            val tv_blankOption = holder.getView<TextView>(R.id.tv_blankOption)
            val et_blankContent = holder.getView<EditText>(R.id.et_blankContent)
            et_blankContent.isEnabled = false  // 不可编辑
            // 选项
            tv_blankOption.text = "第${item.option}空"
            // 内容
            et_blankContent.setText(getHtml(mContext, et_blankContent, item.content))
        } else if (item.viewType == typeShortAnswer) {
            // Short-answer cells show the content only, in a disabled EditText.
            val et_shortAnswerContent = holder.getView<EditText>(R.id.et_shortAnswerContent)
            et_shortAnswerContent.setEnabled(false) // 不可编辑
            // 内容
            et_shortAnswerContent.setText(getHtml(mContext, et_shortAnswerContent, item.content))
        }
    }
}
