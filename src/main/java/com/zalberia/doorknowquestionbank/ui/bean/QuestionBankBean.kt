/*
 * Response wrapper holding a numeric code, a message and the Data payload.
 */
package com.zalberia.doorknowquestionbank.ui.bean

data class QuestionBankBean(
    val code: Int,
    val data: Data,
    val message: String
)
