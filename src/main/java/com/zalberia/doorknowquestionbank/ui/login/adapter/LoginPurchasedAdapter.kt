/*
 * Shows purchased exams as two kinds of row: type 1 rows with the exam name and type 2 separator
 * rows. `getItemViewType` returns each bean's own `viewType`, so `initLayout` picks the matching
 * layout. Any unknown type falls back to the separator layout.
 */
package com.zalberia.doorknowquestionbank.ui.login.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.login.LoginPurchasedBean

class LoginPurchasedAdapter(context: Context, data: MutableList<LoginPurchasedBean>) : BaseAdapter<LoginPurchasedBean>(context, data) {

    val typeItem = 1
    val typeLine = 2

    override fun initLayout(viewType: Int): Int {
        return when (viewType) {
            typeItem -> R.layout.login_purchased_item

            typeLine -> R.layout.login_purchased_line_item

            else -> R.layout.login_purchased_line_item

        }

    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: LoginPurchasedBean?, position: Int) {
        // Separator rows have nothing to bind, so only item rows get text; the item and holder
        // must not be null.
        if (typeItem == item!!.viewType) {
            holder!!.setText(R.id.tv_name, item.name)
        }
    }

}
