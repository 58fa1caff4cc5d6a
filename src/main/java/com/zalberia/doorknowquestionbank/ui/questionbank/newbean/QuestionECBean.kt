/*
 * Top-level wrapper that pairs a numeric code and a message with its Data payload.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.newbean

data class QuestionECBean(
    val code: Int,
    val data: Data,
    val message: String
)
