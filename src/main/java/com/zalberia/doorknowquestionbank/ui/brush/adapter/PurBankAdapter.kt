/*
 * Shows each BankData entry as one row of a single shared row layout, writing the entry's name
 * into tv_childName through the BaseAdapter hooks.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.brush.bean.BankData

class PurBankAdapter(context: Context, data: List<BankData>) :
    BaseAdapter<BankData>(context, data) {
    /**
     * The type argument is ignored, so every row inflates the same layout.
     */
    override fun initLayout(type: Int): Int {
        return R.layout.brush_choose_industry_child_item
    }

    override fun convert(holder: BaseHolder?, item: BankData?, position: Int) {
        // Both !! operators throw NullPointerException if holder or item arrives null.
        holder!!.setText(R.id.tv_childName,item!!.name)
    }
}
