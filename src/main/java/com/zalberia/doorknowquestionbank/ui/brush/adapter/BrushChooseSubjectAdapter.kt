/*
 * Picks one of three subject layouts per row from the bean's viewType, but convert binds nothing,
 * so every row shows only what its layout itself holds.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushChooseSubjectBean

class BrushChooseSubjectAdapter(context: Context, data: MutableList<BrushChooseSubjectBean>) :
    BaseAdapter<BrushChooseSubjectBean>(context, data) {
    val typeSubject = 1
    val typeSubjectChild = 2
    val typeSubjectLine = 3

    /**
     * Unknown types fall back to the subject line layout, the same as typeSubjectLine, so a stray
     * value renders as a divider row.
     */
    override fun initLayout(viewType: Int): Int {
        return when (viewType) {
            typeSubject -> {
                R.layout.brush_choose_subject_item
            }
            typeSubjectChild -> {
                R.layout.brush_choose_subject_child_item
            }
            typeSubjectLine -> {
                R.layout.brush_choose_subject_line_item
            }
            else -> {
                R.layout.brush_choose_subject_line_item
            }
        }
    }

    /**
     * Passes each bean's viewType through so initLayout can choose the layout for that position.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(helper: BaseHolder, item: BrushChooseSubjectBean, position: Int) {
    }
}
