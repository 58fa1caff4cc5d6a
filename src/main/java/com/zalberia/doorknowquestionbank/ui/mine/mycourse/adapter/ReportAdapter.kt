/*
 * Binds each ReportBean to a course_report_item row: left, right and bottom texts, with the left
 * number tinted by the bean's own color string.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.adapter.ReportBean

class ReportAdapter(context: Context, data: List<ReportBean>) :
    BaseAdapter<ReportBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.course_report_item
    }

    override fun convert(holder: BaseHolder, item: ReportBean, position: Int) {
       holder.setText(R.id.item_ketang_one_number,item.leftText)
           .setText(R.id.right_tv,item.rightText)
           .setText(R.id.bottom_tv,item.bottomText)
        // Color.parseColor takes strings such as "#FF8800" and throws IllegalArgumentException on
        // anything it cannot parse, so tv_Color must hold a valid color.
        holder.setTextColor(R.id.item_ketang_one_number, Color.parseColor(item.tv_Color))
    }
}
