/*
 * Binds order rows. Date, course name, description, total and price text come straight from the
 * item, and Glide loads the product image. The item's status picks the status label and whether
 * the pay bar is shown. For pending orders, the cancel and pay buttons are registered through the
 * holder as child click targets.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineOrderBean

class MineOrderAdapter(context: Context, data: List<MineOrderBean>) :
    BaseAdapter<MineOrderBean>(context, data) {

    override fun initLayout(viewType: Int): Int? {
        return R.layout.mine_order_item
    }

    override fun convert(holder: BaseHolder?, item: MineOrderBean?, position: Int) {

        holder!!.setText(R.id.tv_date, item!!.date)
            .setText(R.id.tv_courseName, item.courseName)
            .setText(R.id.tv_courseDescription, item.courseDescription)
            .setText(R.id.tv_courseTotal, item.courseTotal)
            .setText(R.id.tv_coursePrice, item.coursePrice)
        // mobileHeadImg is appended to a fixed base URL, so it is expected to hold a relative
        // path.
        Glide.with(holder.itemView).load("https://images.example/"+ item.mobileHeadImg).into(holder.getView<ImageView>(R.id.iv_product))

        // Status 1 means pending and 2 means paid. Any other status changes neither the status
        // label nor the pay bar.
        when (item.status) {
            1 -> {
                //待支付
                holder.setText(R.id.tv_status, "待付款")
                    .setVisibility(R.id.ll_pay, View.VISIBLE)
                    .addOnChildClickListener(R.id.tv_cancelOrder)  //子view 点击事件
                    .addOnChildClickListener(R.id.tv_payOrder)
            }
            2 -> {
                //已付款
                holder.setText(R.id.tv_status, "已付款").setVisibility(R.id.ll_pay, View.GONE)
            }

        }

    }


}
