/*
 * Backs the exam switch list. Item, more and switch rows share one text layout and differ only in
 * text and colour, while typeLine and any other value use the line layout.
 * BrushSwitchExaminationActivity builds its rows from these type constants and branches on them
 * when a row is clicked, so the values here must match what it expects.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushSwitchExaminationBean

class BrushSwitchExaminationAdapter(context: Context, data: MutableList<BrushSwitchExaminationBean>) :
    BaseAdapter<BrushSwitchExaminationBean>(context, data) {
    /**
     * Type codes; 2 and any value outside 1 to 4 go to the line layout.
     */
    val typeItem = 1
    val typeLine = 2
    val typeMore = 3
    val typeSwitch = 4

    override fun initLayout(viewType: Int): Int {
        // For example, viewType 3 (more) gets the text layout and 2 (line) gets the line layout.
        return if (viewType == typeItem || viewType == typeMore || viewType == typeSwitch) {
            R.layout.brush_switch_examination_item
        } else {
            R.layout.brush_switch_examination_line_item
        }

    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Item rows show the bean's name in #14B486 when checked and #666666 otherwise. More and
     * switch rows show fixed labels in their own colours, and line rows are not bound.
     */
    override fun convert(helper: BaseHolder, item: BrushSwitchExaminationBean, position: Int) {
        when (item.viewType) {
            typeItem -> {
                helper.setText(R.id.tv_examinationName, item.name)
                    .setTextColor(R.id.tv_examinationName, if (item.checked) Color.parseColor("#14B486") else Color.parseColor("#666666"))
            }
            typeMore -> {
                helper.setText(R.id.tv_examinationName, "更多考试科目")
                    .setTextColor(R.id.tv_examinationName, Color.parseColor("#A8A8A8"))
            }
            typeSwitch -> {
                helper.setText(R.id.tv_examinationName, "切换参加考试")
                    .setTextColor(R.id.tv_examinationName, Color.parseColor("#FFC33C"))
            }
        }
    }
}
