/*
 * Pairs a numeric code and message with one Data payload.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

data class QuestionAnswerBean(
    val code: Int,
    val data: Data,
    val message: String
)
