/*
 * Chooses a question layout per row, choice, blank or short answer, from each bean's viewType;
 * convert is empty, so the rows show only their layouts' own content.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushQuestionBean

class BrushQuestionAdapter(context: Context, data: MutableList<BrushQuestionBean>) :
    BaseAdapter<BrushQuestionBean>(context, data) {
    val typeChoice = 1
    val typeBlank = 2
    val typeShortAnswer = 3

    /**
     * Any value other than 1, 2 or 3 uses the short-answer layout, so a question with an unknown
     * type still inflates a row.
     */
    override fun initLayout(viewType: Int): Int {
        return when (viewType) {
            typeChoice -> {
                R.layout.brush_question_choice_item
            }
            typeBlank -> {
                R.layout.brush_question_blank_item
            }
            typeShortAnswer -> {
                R.layout.brush_question_short_answer_item
            }
            else -> {
                R.layout.brush_question_short_answer_item
            }
        }
    }

    /**
     * The bean's viewType is what RecyclerView hands back to initLayout, so the value set on each
     * bean decides that question's layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(helper: BaseHolder, item: BrushQuestionBean, position: Int) {

    }
}
