package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.OrderListBean

class CourseOrderAdapter(context: Context, data: MutableList<OrderListBean.ObjectBean>) :
    BaseAdapter<OrderListBean.ObjectBean>(context, data) {

        override fun initLayout(viewType: Int): Int? {
            return R.layout.mine_order_item
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseHolder?, item: OrderListBean.ObjectBean?, position: Int) {

            // holder and item are asserted non-null, so a null from the base adapter throws here.
            holder!!.setText(R.id.tv_date, item!!.createTime.toString())
                .setText(R.id.tv_courseName, item.courseNmae)
                .setText(R.id.tv_courseTotal, "共1科  合计：￥${item.price}")
                .setText(R.id.tv_coursePrice, "￥${item.price}")
            PicassoUtils.loadfilletUrl(item.courseImg, holder.getView(R.id.iv_product), R.mipmap.defaultchat)

            Log.d("picasso", "convert: ${item.orderStatus} ${item.paymentType}")
            // orderStatus is compared with entries of paymentType by index. Index 0 means unpaid
            // and shows the cancel and pay buttons, registered as child clicks. Index 7 means paid
            // and hides them. A missing entry matches nothing. Any other status clears the status
            // text and hides the buttons.
            when (item.orderStatus) {
                item.paymentType.getOrNull(0) -> {
                    //待支付
                    holder.setText(R.id.tv_status, "待付款")
                         .setVisibility(R.id.ll_pay, View.VISIBLE)
                         .addOnChildClickListener(R.id.tv_cancelOrder)  //子view 点击事件
                         .addOnChildClickListener(R.id.tv_payOrder)
                }
                item.paymentType.getOrNull(7) -> {
                    //已付款
                    holder.setText(R.id.tv_status, "已付款").setVisibility(R.id.ll_pay, View.GONE)
                }
                else -> holder.setText(R.id.tv_status, "").setVisibility(R.id.ll_pay, View.GONE)

            }

        }


    }
