/*
 * One sort rule for a paged result: a column name and whether it runs ascending.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class Order(
    val asc: Boolean,
    val column: String
)
