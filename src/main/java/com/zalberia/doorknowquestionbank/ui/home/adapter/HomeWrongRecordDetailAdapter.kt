/*
 * Renders the parts of one question, where each HomeWrongRecordDetailBean is a choice option, a
 * numbered blank or a short-answer box, chosen by its viewType. initLayout maps that viewType to
 * one of three layouts, and convert fills the matching views. Choice rows register child clicks,
 * then draw correct, wrong or selected states from bean flags such as isDo, posOnclick, moreCheck,
 * moreSumbit and rightFlag. This adapter only reads those flags, so click handlers must update
 * them and redraw. Blank and short-answer rows can be locked and preset from editTextBody.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeWrongRecordDetailBean
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

class HomeWrongRecordDetailAdapter(context: Context, data: List<HomeWrongRecordDetailBean>) :
    BaseAdapter<HomeWrongRecordDetailBean>(context, data) {
    /**
     * These codes are matched against each bean's viewType; the getters expose them so the data
     * can be built with the same numbers.
     */
    private val typeChoice = 1
    private val typeBlank = 2
    private val typeShortAnswer = 3
    fun getTypeChoice() = typeChoice
    fun getTypeBlank() = typeBlank
    fun getTypeShortAnswer() = typeShortAnswer


    override fun initLayout(viewType: Int): Int {
        // Starts as the short-answer layout, so a viewType outside 1 to 3, such as 0, still
        // inflates a row.
        var layout = R.layout.brush_question_short_answer_item
        when (viewType) {
            typeChoice -> {
                layout = R.layout.brush_question_choice_item
            }
            typeBlank -> {
                layout = R.layout.brush_question_blank_item
            }
            typeShortAnswer -> {
                layout = R.layout.brush_question_short_answer_item
            }
        }

        return layout
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: HomeWrongRecordDetailBean?, position: Int) {
        if (holder == null) return
        when (item!!.viewType) {
            typeChoice -> {
                // Both the letter and the text view report child clicks, so a tap on either part
                // of the option reaches the adapter's listener.
                holder.addOnChildClickListener(R.id.tv_choiceLetter)
                    .addOnChildClickListener(R.id.tv_choil)
                // questionType picks the marking: 0 is marked against the tapped position, 1 and 2
                // share multi-select marking, 5 is true/false, and any other value only gets the
                // click listeners.
                when (item.questionType) {
                    0 -> {
                        val tv_choiceLetter: TextView = holder.getView(R.id.tv_choiceLetter)
                        val tv_choil: TextView = holder.getView(R.id.tv_choil)
                        tv_choiceLetter.text = HtmlUtils.getHtml(
                            mContext,
                            tv_choiceLetter,
                            item.option
                        )
                        tv_choil.text = HtmlUtils.getHtml(mContext, tv_choil, item.content)
                        // Once isDo is set, the tapped row shows the correct or wrong icon
                        // according to rightFlag. Every other row shows the correct icon only when
                        // rightFlag is 1, so the right answer appears either way. Clearing the
                        // text hides the letter under the icon.
                        if (item.isDo) {
                            if (item.posOnclick == position) {
                                if (item.rightFlag === 1) {
                                    tv_choiceLetter.setBackgroundResource(R.mipmap.ic_question_answer_correct)
                                    tv_choiceLetter.text = ""
                                } else {
                                    tv_choiceLetter.setBackgroundResource(R.mipmap.errorcheck)
                                    tv_choiceLetter.text = ""
                                }
                            } else {
                                if (item.rightFlag === 1) {
                                    tv_choiceLetter.setBackgroundResource(R.mipmap.ic_question_answer_correct)
                                    tv_choiceLetter.text = ""
                                } else {
                                    tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                                }
                            }
                        } else {
                            // Unanswered options get the default background and black text, which
                            // replaces any icon an earlier bind left on this view.
                            tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                            tv_choiceLetter.setTextColor(Color.parseColor("#000000"))
                        }
                    }
                    1, 2 -> {
                        val tv_choiceLetter: TextView = holder.getView(R.id.tv_choiceLetter)
                        val tv_choil: TextView = holder.getView(R.id.tv_choil)
                        tv_choiceLetter.text = HtmlUtils.getHtml(
                            mContext,
                            tv_choiceLetter,
                            item.option
                        )
                        tv_choil.text = HtmlUtils.getHtml(mContext, tv_choil, item.content)
                        if (item.moreCheck) {
                            tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_selected)
                            tv_choiceLetter.setTextColor(Color.parseColor("#FFFFFF"))
                        } else {
                            tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                            tv_choiceLetter.setTextColor(Color.parseColor("#000000"))
                        }
                        // After moreSumbit, picked options get the correct or wrong icon, and
                        // unpicked right options get the selected look, so a missed right answer
                        // still shows highlighted.
                        if (item.moreSumbit) {
                            if (item.moreCheck) {
                                if (item.rightFlag == 1) {
                                    tv_choiceLetter.setBackgroundResource(R.mipmap.ic_question_answer_correct)
                                    tv_choiceLetter.text = ""
                                } else {
                                    tv_choiceLetter.setBackgroundResource(R.mipmap.errorcheck)
                                    tv_choiceLetter.text = ""
                                }
                            } else {
                                if (item.rightFlag == 1) {
                                    tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_selected)
                                    tv_choiceLetter.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                            }
                        }
                    }
                    //判断题
                    5 -> {
                        // The letter stays blank and shows the check only when both isSumbit and
                        // isChoose are set; rightFlag 1 labels the row "正确", and anything else
                        // labels it "错误".
                        val tv_choiceLetter: TextView = holder.getView(R.id.tv_choiceLetter)
                        val tv_choil : TextView = holder.getView(R.id.tv_choil)
                        tv_choiceLetter.text = ""
                        if (item.isSumbit && item.isChoose) {
                            tv_choiceLetter.setBackgroundResource(R.mipmap.juagecheck)
                        } else {
                            tv_choiceLetter.setBackgroundResource(R.drawable.brush_question_choice_default)
                        }
                        if (item.rightFlag === 1) {
                            tv_choil.text = "正确"
                        } else {
                            tv_choil.text = "错误"
                        }
                    }
                }
            }
            typeBlank -> {
                val tv_blankOption: TextView = holder.getView(R.id.tv_blankOption)
                val et_blankContent: EditText = holder.getView(R.id.et_blankContent)
                et_blankContent.isEnabled = item.isenable
                // For example, option 2 shows "第2空".
                tv_blankOption.text = "第${item.option}空"
                // 根据 |分割 获取默认值
                val editTextBody = item.editTextBody
                // Splitting on a literal '|' and dropping the first piece leaves presets indexed
                // by row position, e.g. "x|a|b" presets position 1 with b.
                val deff = editTextBody.split("\\|".toRegex())
                val deff1 = ArrayList<String>(deff)
                deff1.removeAt(0)
                // A position past the last piece throws and is swallowed here, so that row keeps
                // its current text.
                try {
                    if (item.isSetValue) {
                        et_blankContent.setText(deff1[position])
                    }
                } catch (e: Exception) {
                    // 没有对应的默认值时不填
                }
            }
            typeShortAnswer -> {
                val et_shortAnswerContent: EditText = holder.getView(R.id.et_shortAnswerContent)
                // Short answers take editTextBody whole; isenable decides whether the box can
                // still be edited.
                et_shortAnswerContent.isEnabled = item.isenable
                try {
                    if (item.isSetValue) {
                        et_shortAnswerContent.setText(item.editTextBody)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }


}
