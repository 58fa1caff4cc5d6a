/*
 * Shows each MyWrongColumnBean's columnName in a column_item row, coloured by isCheck: checked
 * entries get an accent colour and the rest get grey.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.home.Bean.MyWrongColumnBean

class HomeWrongRankColumnAdapter(context: Context, data: List<MyWrongColumnBean>) :
    BaseAdapter<MyWrongColumnBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.column_item
    }

    override fun convert(holder: BaseHolder?, item: MyWrongColumnBean?, position: Int) {
        holder!!.setText(R.id.columnName,item!!.columnName)
        // Both branches set a colour, so a view that was earlier bound to a checked item does not
        // keep the accent colour.
        if (item.isCheck){
            holder.setTextColor(R.id.columnName,Color.parseColor("#15C59C"))
        }else{
            holder.setTextColor(R.id.columnName,Color.parseColor("#666666"))
        }


    }


}
