/*
 * Binds payment rows in pay_item, showing pay_name and fudai, an icon chosen by position and a
 * check mark chosen by is_check_pay.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.MineOrderBean

class MineOrderPayAdapter(context: Context, data: MutableList<MineOrderBean>) :
    BaseAdapter<MineOrderBean>(context, data) {

    val item_child = 1
    val item_father = 0


    /**
     * Returns pay_item for every viewType, so the value from getItemViewType never changes the
     * layout.
     */
    override fun initLayout(viewType: Int): Int {
        return R.layout.pay_item
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: MineOrderBean?, position: Int) {

        holder!!.setText(R.id.pay_name, item!!.pay_name)
            .setText(R.id.fudai, item.fudai)

        // Only positions 0 and 1 get an icon (zhifubao, then home_confirm_order_we_chat); later
        // rows keep whatever pay_img already shows.
        if (position == 0){
            holder.setImageRes(R.id.pay_img,R.mipmap.zhifubao)
        }else if (position == 1){
            holder.setImageRes(R.id.pay_img,R.mipmap.home_confirm_order_we_chat)
        }

        if (item.is_check_pay) {
            holder.setImageRes(R.id.check_pay, R.drawable.check_circle_36)
        } else {
            holder.setImageRes(R.id.check_pay, R.mipmap.nocheck_pay)
        }

    }


}
