/*
 * Serializable record of one BankInfo entry: its names, ids, question counts and an expiry date
 * held as text.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

import java.io.Serializable

class BankInfo(
    val categoryId: String,
    val categoryName: String,
    val expiredDate: String,
    val fatherId: String,
    val id: Any,
    val qmName: String,
    val qmRemark: Any,
    val questionCount: Int,
    val tkProductExaminationId: String,
    val tkProductTradeId: String,
    val totalQuestionCount: Int,
    var checked:Boolean=false
) : Serializable
