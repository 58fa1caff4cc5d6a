/*
 * Renders the sub-items of one question as list rows: choice options, fill-in blanks or
 * short-answer boxes. getItemViewType returns each item's viewType, initLayout maps that value to
 * a layout, and convert then styles the bound views by font size, answer mode and card status. In
 * practice and detection modes, text typed into a blank's EditText is written back into that
 * Item's content in place. The change is then reported, with the row's position, through the
 * optional ContentChangeListener.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

/**
 * The cast only changes the static type on the JVM, so the same list object is handed to
 * BaseAdapter.
 */
class HomeQuestionSuperAdapter(context: Context, data: List<HomeQuestionSuperBean.Item>) : BaseAdapter<HomeQuestionSuperBean.Item>(context, data as MutableList<HomeQuestionSuperBean.Item>) {

    /**
     * Any viewType other than the three question view types falls back to the short-answer layout,
     * as QUESTION_VIEW_TYPE_SHORT_ANSWER itself does.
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
     * Must return the values initLayout switches on; item.viewType is passed through unchanged, so
     * an unknown value still gets a row with the short-answer layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.viewType
    }

    /**
     * holder and item are force-unwrapped, so null for either throws NullPointerException. Each
     * branch sets only the properties it names, and anything a branch skips (text color,
     * background, enabled state) keeps whatever the view already had.
     */
    override fun convert(holder: BaseHolder?, item: HomeQuestionSuperBean.Item?, position: Int) {
        val itemViewType = item!!.viewType
        if (itemViewType == QuestionConstant.QUESTION_VIEW_TYPE_CHOICE) {
            val tvChoiceLetter = holder!!.getView<TextView>(R.id.tv_choiceLetter)
            val tvChoil = holder.getView<TextView>(R.id.tv_choil)
            val html = HtmlUtils.getHtml(mContext, tvChoil, item.content)
            tvChoil.setText(html)
            // Choice rows use 14, 15 or 16 sp for little, normal and bigger, since
            // setTextSize(float) takes sp; any other fontSpecification leaves the size as it was.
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
            // Practice mode distinguishes four card states: not done, checked, error and correct.
            if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE) {
                // ll_choice goes to addOnChildClickListener only in practice and detection modes;
                // read mode skips it.
                holder.addOnChildClickListener(R.id.ll_choice)
                if (item.questionCardStatus == QuestionConstant.CARD_STATUS_NOT_DONE) {
                    tvChoiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                    // For QUESTION_TYPE_CHOICE_JUDGE the letter is blanked and only the background
                    // shows the state; other choice types show item.option as the letter.
                    if (QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE == item.questionType) {
                        tvChoiceLetter.text = ""
                    } else {
                        tvChoiceLetter.setTextColor(Color.parseColor("#2D2D2D"))
                        tvChoiceLetter.text = item.option
                    }
                } else if (item.questionCardStatus == QuestionConstant.CARD_STATUS_CHECKED) {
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
            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_DETECTION) { // 检验模式
                holder.addOnChildClickListener(R.id.ll_choice)
                if (item.questionCardStatus == QuestionConstant.CARD_STATUS_NOT_DONE) {
                    tvChoiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                    if (QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE == item.questionType) {
                        tvChoiceLetter.text = ""
                    } else {
                        tvChoiceLetter.text = item.option
                        tvChoiceLetter.setTextColor(Color.parseColor("#2D2D2D"))
                    }
                } else if (item.questionCardStatus == QuestionConstant.CARD_STATUS_CHECKED) {
                    if (QuestionConstant.QUESTION_TYPE_CHOICE_JUDGE == item.questionType) {
                        tvChoiceLetter.text = ""
                        tvChoiceLetter.setBackgroundResource(R.mipmap.brush_question_choice_judge_choice)
                    } else {
                        tvChoiceLetter.text = item.option
                        tvChoiceLetter.setBackgroundResource(R.drawable.brush_theme_radio_bg)
                        tvChoiceLetter.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_READ) { // 查看答案
                // rightFlag equal to 1 swaps the letter for the correct icon and turns the option
                // text #45BB81. Any other value shows the letter in white on the default
                // background and resets the option text to #2D2D2D.
                if (1 == item.rightFlag) {
                    tvChoiceLetter.text = ""
                    tvChoiceLetter.setBackgroundResource(R.mipmap.brush_question_choice_correct)
                    tvChoil.setTextColor(Color.parseColor("#45BB81"))
                } else {
                    tvChoiceLetter.text = item.option
                    tvChoiceLetter.setTextColor(Color.parseColor("#FFFFFF"))
                    tvChoiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                    tvChoil.setTextColor(Color.parseColor("#2D2D2D"))
                }
            }
        } else if (itemViewType == QuestionConstant.QUESTION_VIEW_TYPE_BLANK) {
            val tvBlankOption = holder!!.getView<TextView>(R.id.tv_blankOption)
            val etBlankContent = holder.getView<EditText>(R.id.et_blankContent)
            // Blank rows use 13, 14 or 15 sp, one step smaller than choice rows.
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
            (etBlankContent.getTag(R.id.et_blankContent) as? TextWatcher)?.let { etBlankContent.removeTextChangedListener(it) }
            etBlankContent.setTag(R.id.et_blankContent, null)
            if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE) { // 答题模式
                // setText runs before the new watcher is attached, so filling the field does not
                // count as an edit.
                etBlankContent.setText(item.content)
                etBlankContent.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                    override fun afterTextChanged(s: Editable?) {
                        // Stored trimmed: typing "  abc " sets content to "abc" while the field
                        // still shows the spaces. item and position are the ones captured at this
                        // bind.
                        item.content = s.toString().trim()
                        if (contentListener != null) {
                            contentListener?.change(position)
                        }
                    }
                }.also { etBlankContent.setTag(R.id.et_blankContent, it) })
                // option is inserted as the blank's number, e.g. option "2" gives "第2空".
                holder.setText(R.id.tv_blankOption, "第" + item.option + "空")
            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_DETECTION) { // 检验模式
                // Same wiring as practice mode: old watcher removed above, text set, then a fresh
                // watcher tagged.
                etBlankContent.setText(item.content)
                etBlankContent.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                    override fun afterTextChanged(s: Editable?) {
                        item.content = s.toString().trim()
                        if (contentListener != null) {
                            contentListener?.change(position)
                        }
                    }
                }.also { etBlankContent.setTag(R.id.et_blankContent, it) })
                holder.setText(R.id.tv_blankOption, "第" + item.option + "空")
            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_READ) { // 查看模式
                // Read mode shows correctAnswer, attaches no watcher and leaves the tv_blankOption
                // label as it was.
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
            // Practice and detection modes only get the font size here; no watcher is attached, so
            // short-answer text is never written back to the item.
            if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_PRACTICE) { // 答题模式

            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_DETECTION) { // 检验模式

            } else if (item.answerMode == QuestionConstant.QUESTION_ANSWER_MODE_READ) { // 查看模式
                etShortAnswerContent.setText(item.correctAnswer)
                etShortAnswerContent.setEnabled(false)
            }
        }
    }

    /**
     * Null until setContentChangeListener is called. Only blank-row watchers call it, once per
     * text change and after the content has been stored.
     */
    private var contentListener: ContentChangeListener? = null
    interface ContentChangeListener {
        fun change(pos: Int)
    }
    /**
     * Replaces any earlier listener; the adapter holds one at a time.
     */
    fun setContentChangeListener(lis: ContentChangeListener) {
        contentListener = lis
    }
}
