/*
 * Shows score entries from HomeQuestionSuperGradeBean in the same brush_grade_item layout used by
 * BrushGradeAdapter, putting each score's left and right text into the two grade text views.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.p.HomeQuestionSuperGradeBean

class HomeQuestionSuperGradeAdapter(context: Context, data: List<HomeQuestionSuperGradeBean.Score>) :
    BaseAdapter<HomeQuestionSuperGradeBean.Score>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.brush_grade_item
    }

    override fun convert(helper: BaseHolder, item: HomeQuestionSuperGradeBean.Score, position: Int) {
        // Uses the same ids as BrushGradeAdapter, so a change to brush_grade_item affects both
        // lists.
        helper.setText(R.id.tv_gradeLeft, item.leftText)
            .setText(R.id.tv_gradeRight, item.rightText)
    }
}
