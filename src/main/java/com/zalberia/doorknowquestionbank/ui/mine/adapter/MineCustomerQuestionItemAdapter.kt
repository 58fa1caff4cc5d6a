/*
 * Shows the child questions of one question group as title rows and separator rows, keyed by each
 * child's viewType. It uses the same codes and layouts as the customer list. The list adapter
 * builds one per group and opens a detail page only when the tapped child has viewType 1.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineCustomerQuestionListBean

class MineCustomerQuestionItemAdapter(context: Context, data: List<MineCustomerQuestionListBean.MineCustomerQuestionChildBean>) :
    BaseAdapter<MineCustomerQuestionListBean.MineCustomerQuestionChildBean>(context, data) {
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
     * Separator children need no binding, so only viewType 1 sets a title.
     */
    override fun convert(holder: BaseHolder?, item: MineCustomerQuestionListBean.MineCustomerQuestionChildBean?, position: Int) {
        if (typeItem == item!!.viewType) {
            holder!!.setText(R.id.tv_customerTitle,item.title)
        }
    }
}
