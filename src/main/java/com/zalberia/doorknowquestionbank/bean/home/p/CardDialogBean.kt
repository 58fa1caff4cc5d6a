/*
 * Holds a response code, a success flag and a three-title Data payload.
 */
package com.zalberia.doorknowquestionbank.bean.home.p

data class CardDialogBean(
    val code: Int,
    val data: Data,
    val success: Boolean
)
