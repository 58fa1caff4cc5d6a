/*
 * Immutable order record with prices, status, payment model and detail lines; being a data class
 * gives it equality, hashing and copy.
 */
package com.zalberia.doorknowquestionbank.bean.mine

/**
 * Every parameter is required and non-null, so the Any-typed ones still reject null.
 */
data class Object(
    val addressId: Any,
    val addressModel: Any,
    val agentPrice: Double,
    val createBy: String,
    val createTime: String,
    val expiredDate: String,
    val id: String,
    val modifyTime: String,
    val oldPrice: Double,
    val orderDetail: List<OrderDetail>,
    val orderSn: String,
    val orderStatus: String,
    val payModel: PayModel,
    val price: Double,
    val refundFlag: Boolean,
    val remark: Any,
    val tmPrice: Double,
    val type: String,
    val updateBy: String,
    val userId: String,
    val username: Any
)
