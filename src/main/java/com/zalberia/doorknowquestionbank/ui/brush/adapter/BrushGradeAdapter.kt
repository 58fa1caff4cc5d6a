/*
 * Lists grade rows, each as a single brush_grade_item with the bean's left and right text placed
 * in two text views; there is no viewType switch, so every row uses that layout.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushGradeBean

class BrushGradeAdapter(context: Context, data: MutableList<BrushGradeBean>) :
    BaseAdapter<BrushGradeBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.brush_grade_item
    }

    override fun convert(helper: BaseHolder, item: BrushGradeBean, position: Int) {
        // The setText calls chain on the holder, filling tv_gradeLeft and then tv_gradeRight.
        helper.setText(R.id.tv_gradeLeft, item.leftText)
            .setText(R.id.tv_gradeRight, item.rightText)
    }
}
