/*
 * One page of Record entries from a paged reply, with paging counts and sort orders.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class Object(
    val current: Int,
    val orders: List<Order>,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
