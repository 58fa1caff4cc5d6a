/*
 * Contains binding helpers for three row kinds: a selectable column label, a past exam paper row
 * and a question-type row. Each helper writes values from a Homemodel into the holder's views and,
 * where taps matter, registers child clicks for the adapter to handle.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.graphics.Color
import android.widget.TextView

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.ToastTool

class SimlatedModular {
    companion object {
        fun convert(holder: BaseHolder, item: Homemodel, position: Int) {
            holder.setText(R.id.tv_column_name, item.simulatedName)
            // An unchecked column gets a white background and grey text. A checked column gets
            // line_round and green text.
            if (!item.simulatedCheck) {
                holder.setBackgroundRes(R.id.ll_line, R.drawable.white_round)
                    .setTextColor(R.id.tv_column_name, Color.parseColor("#666666"))
            } else {
                holder.setBackgroundRes(R.id.ll_line, R.drawable.line_round)
                    .setTextColor(R.id.tv_column_name, Color.parseColor("#15C59C"))
            }
        }

        fun paper(holder: BaseHolder, item: Homemodel, position: Int) {
            holder.setText(R.id.tv_paper_name, item.paperName)
                .setText(R.id.tv_paper_score, "最佳分数：" + item.paperBestSroce + "分")
                .setText(R.id.tv_paper_time, "考试时间：" + item.lastExamTime)
            holder.addOnChildClickListener(R.id.ll_paper)
            holder.addOnChildClickListener(R.id.delete)
        }

        fun questionType(holder: BaseHolder, item: Homemodel, position: Int) {
            val tv_questionNum = holder.getView<TextView>(R.id.tv_questionNumber)
            val tv_QuestionScore = holder.getView<TextView>(R.id.tv_QuestionScore)
            // A count of 0 shows only the hint. A count above maxCount shows a toast and leaves
            // the view's text unchanged, for example needCount 12 with maxCount 10. Otherwise the
            // count is displayed, so 5 becomes "5题".
            when {
                item.needCount == 0 -> tv_questionNum.hint = "请选择题数量"
                item.needCount > item.maxCount -> {
                    ToastTool.show("请输入范围内的题数哦 ")
                }
                else -> tv_questionNum.text = item.needCount.toString() + "题"
            }
            // A score of 0 counts as not yet entered and shows the hint. A score of 2 shows
            // "2分/题".
            if (item.score == 0) {
                tv_QuestionScore.hint = "请输入每题分数"
            } else {
                tv_QuestionScore.text = item.score.toString() + "分/题"
            }
            // Both value views are registered for child clicks, so the adapter can handle taps on
            // the count and the score.
            holder.setText(R.id.tv_questionType, item.typeName)
                .addOnChildClickListener(R.id.tv_questionNumber)
                .addOnChildClickListener(R.id.tv_QuestionScore);
        }
    }
}
