/*
 * Immutable record of one order entry: which entity it refers to, how many, and who created or
 * changed it.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class OrderDetail(
    val assets: Any,
    val createBy: String,
    val createTime: String,
    val entityId: String,
    val entityType: String,
    val id: String,
    val modifyTime: String,
    val orderId: String,
    val totalCount: Int,
    val updateBy: String,
    val userAssetId: Any
)
