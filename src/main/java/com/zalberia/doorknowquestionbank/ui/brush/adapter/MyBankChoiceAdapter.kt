/*
 * Lists bank entries in the single mybank_child_item layout, each showing its qmName and a checked
 * or unchecked mark taken from its checked flag.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.brush.bean.BankInfo

class MyBankChoiceAdapter(context: Context, data: MutableList<BankInfo>) :
    BaseAdapter<BankInfo>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.mybank_child_item
    }

    override fun convert(helper: BaseHolder, item: BankInfo, position: Int) {
        // The mark follows item.checked on every bind, so changing a selection means setting the
        // flag on that BankInfo and rebinding its row.
        helper.setText(R.id.tv_childName, item.qmName).setImageRes(R.id.iv_childCheck, if (item.checked) R.mipmap.home_confirm_order_checked else R.mipmap.home_confirm_order_unchecked)
    }
}
