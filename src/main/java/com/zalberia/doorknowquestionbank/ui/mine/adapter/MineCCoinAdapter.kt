/*
 * Lists coin transactions as entry rows and separator rows, chosen by each item's viewType. Only
 * viewType 1 has its own layout and is bound with note, date and a signed amount. Any other code,
 * including 2, falls back to the separator layout and is left unbound.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineCCoinBean

class MineCCoinAdapter(context: Context, data: List<MineCCoinBean>) :
    BaseAdapter<MineCCoinBean>(context, data) {
    val typeItem = 1
    val typeLine = 2
    override fun initLayout(viewType: Int): Int? {
        return when (viewType) {
            typeItem -> R.layout.mine_c_coin_item
            else -> R.layout.mine_c_coin_line
        }
    }


    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: MineCCoinBean?, position: Int) {
        if (typeItem == item!!.viewType) {
            holder!!.setText(R.id.tv_coinType,item.note)
                .setText(R.id.tv_date,item.createTime)
            val coinTv = holder.getView<TextView>(R.id.tv_coin)
            // operationType 2 shows the value as a deduction with a minus sign, so coinValue 30
            // gives "-30". Every other type shows "+30" in the other colour.
            if (2 == item.operationType) {
                coinTv.setTextColor(Color.parseColor("#14BC91"))
                coinTv.setText("-${item.coinValue}")
            } else {
                coinTv.setTextColor(Color.parseColor("#333333"))
                coinTv.setText("+${item.coinValue}")
            }

        }
    }
}
