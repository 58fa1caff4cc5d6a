/*
 * Immutable value record holding an id, two product ids and a showName.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class Data(
    val id: String,
    val kztProductExaminationId: String,
    val showName: String,
    val tkProductTradeId: String
)
