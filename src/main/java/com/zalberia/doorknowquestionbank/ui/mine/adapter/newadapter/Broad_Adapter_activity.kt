/*
 * Shows each BroadBean's father_item_name in a single-layout list. The text is colored with the
 * theme color when father_item_check is set and with black_3 otherwise.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter.newadapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadBean

class Broad_Adapter_activity(context: Context, data: MutableList<BroadBean>) :
    BaseAdapter<BroadBean>(context, data) {


    override fun initLayout(viewType: Int): Int {
        return R.layout.item_name_kemu
    }

    override fun convert(holder: BaseHolder?, bean: BroadBean?, position: Int) {
            // Each branch sets the color on every bind, so a recycled row does not keep the
            // previous item's highlight. The name text is set after the color, and both target
            // t_name.
            if (bean!!.father_item_check){
                holder!!.setTextColor(R.id.t_name, ContextCompat.getColor(Utils.getApp(),R.color.theme))
            }else{
                holder!!.setTextColor(R.id.t_name, ContextCompat.getColor(Utils.getApp(),R.color.black_3))
            }
            holder.setText(R.id.t_name,bean.father_item_name)
    }
}
