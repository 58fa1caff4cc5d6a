/*
 * Draws a row of brush titles as tabs and styles each one by its is_checked flag. A checked tab
 * gets the theme color, an underline drawable and larger bold text. An unchecked one gets a muted
 * color, no underline and normal text.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BrushTitleBean

class TopBrushTitleAdapter(context: Context, data: List<BrushTitleBean>) :
    BaseAdapter<BrushTitleBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.brush_title_item
    }

    override fun convert(holder: BaseHolder?, item: BrushTitleBean?, position: Int) {
        holder!!.setText(R.id.brush_name, item!!.brush_name)
        val tv: View = holder.getView(R.id.brush_name)
        tv as TextView
        //设置checked变色
        if (item.is_checked) {
            holder.setTextColor(
                R.id.brush_name,
                ContextCompat.getColor(Utils.getApp(), R.color.theme)
            )
            holder.setBackgroundRes(
                R.id.bk_line_bottom,
                R.drawable.theme_color_bg
            )
            //字体变大
            tv.setTextSize(Dimension.SP, 17f)
            tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.setTextColor(
                R.id.brush_name,
                ContextCompat.getColor(Utils.getApp(), R.color.yeck)
            )
            holder.setBackgroundRes(
                R.id.bk_line_bottom,
                R.color.NoColor
            )
            tv.setTextSize(Dimension.SP, 15f)
            tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
