/*
 * Gson fills the fields that match the reply's keys and leaves the rest at their defaults. The
 * nested beans mirror the reply's order detail, payment and address objects. The four
 * client-filled fields at the end of ObjectBean stay unset until the course detail arrives.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.SkuBean

/**
 * Reply of cu/order/user-order, read with Gson: the user's course orders. courseId, courseNmae,
 * courseImg and skuBean are filled on the client from each order's course detail.
 */
class OrderListBean {
    var `object`: List<ObjectBean>? = null

    class ObjectBean {
        var id: String? = null
        var createTime: String? = null
        var price: Double = 0.0
        var orderStatus: String? = null

        /** The order states by index: 0 waits for payment, 5 is being paid, 7 is paid. */
        val paymentType = listOf("waitPay", "cancel", "close", "fail", "refund", "paying", "refunded", "success")
        /**
         * null, not empty, when the reply has no orderDetail key.
         */
        var orderDetail: List<OrderDetailBean>? = null
        var payModel: PayModelBean? = null
        var addressModel: AddressModelBean? = null
        var courseId: String? = null
        var courseNmae: String? = null
        /**
         * Starts empty rather than null, unlike the other client-filled fields.
         */
        var courseImg: String = ""
        var skuBean: SkuBean? = null
    }

    class OrderDetailBean {
        var entityId: String? = null
    }

    class PayModelBean {
        var orderId: String? = null
    }

    class AddressModelBean {
        var id: String? = null
        var consignee: String? = null
        var mobile: String? = null
        var fullAddr: String? = null
    }
}
