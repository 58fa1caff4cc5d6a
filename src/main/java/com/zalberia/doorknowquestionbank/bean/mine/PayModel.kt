/*
 * Immutable record of one payment against an order: amount, status, payer and audit fields.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class PayModel(
    val createBy: String,
    val createTime: String,
    val id: String,
    val mode: Any,
    val modifyTime: String,
    val orderId: String,
    val paySn: String,
    val payTime: Any,
    val payUserId: String,
    val paymentAmount: Double,
    val paymentChannel: Any,
    val paymentStatus: String,
    val paymentType: Any,
    val refundTime: Any,
    val updateBy: String,
    val userId: String
)
