/*
 * Wraps a response code, message and BankData list; it is Serializable, so it can be placed in an
 * Intent extra.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

import java.io.Serializable

data class PurchaseBankBean(
    val code: Int,
    val data: List<BankData>,
    val message: String
): Serializable
