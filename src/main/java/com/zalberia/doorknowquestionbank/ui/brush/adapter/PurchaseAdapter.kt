/*
 * Shows each Course as one row, writing its showName into tv_childName, using the same row layout
 * that PurBankAdapter uses.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.Course

class PurchaseAdapter(context: Context, data: List<Course>) :
    BaseAdapter<Course>(context, data) {
    /**
     * The type argument is ignored, so all rows share one layout.
     */
    override fun initLayout(type: Int): Int {
        return R.layout.brush_choose_industry_child_item
    }

    override fun convert(holder: BaseHolder?, item: Course?, position: Int) {
        // Either !! throws NullPointerException on a null holder or item.
        holder!!.setText(R.id.tv_childName,item!!.showName)
    }
}
