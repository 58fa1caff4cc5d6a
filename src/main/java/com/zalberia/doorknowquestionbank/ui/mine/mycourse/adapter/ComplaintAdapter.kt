/*
 * Lists complaint options as text rows in one layout, coloring each row by its isCheck flag.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.ComplaintBean

class ComplaintAdapter(context: Context, data: List<ComplaintBean>)
    : BaseAdapter<ComplaintBean>(context, data) {

    /**
     * Defers to BaseAdapter; initLayout ignores the view type anyway.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun initLayout(viewType: Int): Int {
        return R.layout.complaint_item
    }

    override fun convert(holder: BaseHolder?, item: ComplaintBean?, position: Int) {
        // A checked option uses the theme color and an unchecked one the blue color, both read
        // through the application context from Utils.
        holder!!.setText(R.id.Body,item!!.optionName)
                .setTextColor(R.id.Body,if (item.isCheck) Utils.getApp().resources.getColor(R.color.theme) else Utils.getApp().resources.getColor(R.color.alivc_blue))

    }
}
