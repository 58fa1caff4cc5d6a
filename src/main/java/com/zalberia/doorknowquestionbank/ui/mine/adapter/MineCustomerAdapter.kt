/*
 * Lists customer-service entries as title rows and separator rows, chosen by each item's viewType.
 * Code 1 gets the item layout and has its title bound. Code 2 and any other code fall back to the
 * separator layout, and nothing is bound on it.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineCustomerBean

class MineCustomerAdapter(context: Context, data: List<MineCustomerBean>) :
    BaseAdapter<MineCustomerBean>(context, data) {
    val typeItem = 1
    val typeLine = 2
    override fun initLayout(viewType: Int): Int? {
        return when (viewType) {
            typeItem -> R.layout.mine_customer_item
            typeLine -> R.layout.mine_cutomer_line_item
            else -> R.layout.mine_cutomer_line_item
        }

    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Separator rows carry no data, so only title rows are filled.
     */
    override fun convert(holder: BaseHolder?, item: MineCustomerBean?, position: Int) {
        if (typeItem == item!!.viewType) {
            holder!!.setText(R.id.tv_customerTitle,item.title)
        }
    }
}
