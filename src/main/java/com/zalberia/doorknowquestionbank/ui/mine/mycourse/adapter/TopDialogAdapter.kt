/*
 * Lists dialog entries by name, coloring any entry whose itemNow flag is set in theme_cyan_blue
 * and all others in paperButton_gray.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.TopDialogBean

class TopDialogAdapter(context: Context, data: List<TopDialogBean>) : BaseAdapter<TopDialogBean>(context, data

) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.top_item_dialog
    }

    override fun convert(holder: BaseHolder?, item: TopDialogBean?, position: Int) {
        holder!!.setText(R.id.item_name, item!!.itemName)
        // Highlighting follows only each bean's own itemNow flag; the adapter keeps no selection
        // state, so the caller decides which entries are current.
        holder.setTextColor(R.id.item_name,
            if (item.itemNow) {
                ContextCompat.getColor(Utils.getApp(), R.color.theme_cyan_blue)
            }else{
                ContextCompat.getColor(Utils.getApp(), R.color.paperButton_gray)
            })
    }
}
