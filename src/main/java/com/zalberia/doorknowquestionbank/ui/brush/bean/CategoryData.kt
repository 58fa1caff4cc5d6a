/*
 * Immutable value record of one category, holding ids, an icon, a showName and an untyped list.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class CategoryData(
    val fatherId: String,
    val icon: String,
    val id: String,
    val list: Any,
    val showName: String,
    val tkProductExaminationId: String,
    val tkProductTradeId: String
)
