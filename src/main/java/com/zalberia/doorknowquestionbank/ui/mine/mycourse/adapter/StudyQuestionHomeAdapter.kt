/*
 * Binds question bank columns into study_question_bank_item rows, showing each column's name and
 * remark. Icon and background are chosen by row position, not by the column data, and only the
 * first four positions have them assigned.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.ui.brush.bean.ColumnData

/** 4种 样式函数 */
class StudyQuestionHomeAdapter(context: Context, data: List<ColumnData>) :
    BaseAdapter<ColumnData>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.study_question_bank_item
    }

    override fun convert(holder: BaseHolder, item: ColumnData?, position: Int) {

        var anim_item = holder.getView<View>(R.id.anim_item)
        // The cast throws ClassCastException if the anim_item view is not a BamLinearLayout; after
        // it, closeSuperb runs on every bind.
        anim_item as BamLinearLayout
        anim_item.closeSuperb()
        holder.setText(R.id.top_name, item!!.name)
            .setText(R.id.bottom_name, item.remark)
        // Positions 0 to 3 each get their own icon; position 4 and beyond get no icon set here.
        if (position == 0) {
            holder.setImageRes(R.id.question_img, R.mipmap.schooltest)
        } else if (position == 1) {
            holder.setImageRes(R.id.question_img, R.mipmap.education)
        } else if (position == 2) {
            holder.setImageRes(R.id.question_img, R.mipmap.diploma)
        } else if (position == 3) {
            holder.setImageRes(R.id.question_img, R.mipmap.yati)
        }

        //item的背景色如此有这个色
        if (position == 0) {
            holder.setBackgroundRes(R.id.ll_study_question, R.mipmap.qk_zi)
        } else if (position == 1) {
            holder.setBackgroundRes(R.id.ll_study_question, R.mipmap.qk_blue)
        } else if (position == 2) {
            holder.setBackgroundRes(R.id.ll_study_question, R.mipmap.qk_yellow)
        } else if (position == 3) {
            holder.setBackgroundRes(R.id.ll_study_question, R.mipmap.qk_green)
        }


    }
}
