/*
 * Immutable value holding one answer choice's content, option and rightFlag, all as strings.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.newbean

data class AnswerECBean(
    val content: String,
    val option: String,
    val rightFlag: String
)
