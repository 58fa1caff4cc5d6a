/*
 * Renders each TbBean as a chip from the tb_child layout, showing tb_name and styling it by its
 * checked_tb flag.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.TbBean

class TbAnswerAdapter(context: Context, data: MutableList<TbBean>) :
    BaseAdapter<TbBean>(context, data) {
    override fun convert(holder: BaseHolder?, item: TbBean, position: Int) {
        holder!!.setText(R.id.text_tb,item.tb_name)
        // Checked and unchecked chips differ in both background drawable and text color. The
        // colors are resolved through the application context from Utils.getApp(), not through the
        // context passed to the adapter.
        if (item.checked_tb){
            holder!!.setBackgroundRes(R.id.tl_tb_layout,R.drawable.theme_color_bg)
                .setTextColor(R.id.text_tb,ContextCompat.getColor(Utils.getApp(),R.color.dialog_bg))
        }else{
            holder!!.setBackgroundRes(R.id.tl_tb_layout,R.drawable.uncheck_tb)
                .setTextColor(R.id.text_tb,ContextCompat.getColor(Utils.getApp(),R.color.pass_status))
        }
    }

    override fun initLayout(viewType: Int): Int {
        return R.layout.tb_child
    }
}
