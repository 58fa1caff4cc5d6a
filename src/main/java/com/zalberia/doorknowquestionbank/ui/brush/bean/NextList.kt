/*
 * Describes one entry by its ids, parent id, display name and string or untyped flags.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class NextList(
    val defaultFlag: Any,
    val fatherId: String,
    val id: String,
    val isFlag: String,
    val showName: String,
    val soldFlag: Any,
    val tkProductExaminationId: String,
    val tkProductTradeId: String
)
