/*
 * Binds a list of question-bank entries into two row layouts chosen by each entry's own viewType:
 * 1 gives a subject row showing only the name, and any other value gives a course row with name,
 * end date, a study button and a progress line. The base adapter asks getItemViewType first, then
 * initLayout to inflate the matching layout, then convert to fill the row.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineQuestionBankBean

class MineQuestionBankAdapter(context: Context, data: MutableList<MineQuestionBankBean>)
    : BaseAdapter<MineQuestionBankBean>(context, data) {

    val typeSubject = 1
    val typeCourse = 2

    override fun initLayout(viewType: Int): Int {
        return if (viewType == typeSubject) {
            R.layout.mine_question_subject_item
        } else {
            R.layout.mine_question_course_item
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, bean: MineQuestionBankBean?, position: Int) {
        // A viewType outside 1 and 2 still inflates the course layout, but no branch here binds
        // anything for it.
        when (bean!!.viewType) {
            typeSubject -> {
                holder!!.setText(R.id.tv_subjectName, bean.name)
            }
            typeCourse -> {
                holder!!.setText(R.id.tv_courseName, bean.name)
                        .setText(R.id.tv_endTime, bean.date)
                        .addOnChildClickListener(R.id.tv_study)
                // Progress 40 shows the continue-studying label and the text 已学习40% in one color;
                // a progress of 0 or less shows the go-study label and the not-studied text in
                // another color.
                if (bean.progress > 0) {
                    holder.setText(R.id.tv_study, "继续学习")
                            .setText(R.id.tv_schedule, "已学习" + bean.progress + "%")
                            .setTextColor(R.id.tv_schedule, Color.parseColor("#9B9B9B"))
                } else {
                    holder.setText(R.id.tv_study, "前往学习")
                            .setText(R.id.tv_schedule, "未学习")
                            .setTextColor(R.id.tv_schedule, Color.parseColor("#15BD91"))
                }
            }
        }
    }

}
