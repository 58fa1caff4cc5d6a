/*
 * Holds one question record as an immutable value whose generated equals, hashCode and copy use
 * all sixteen properties.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * Properties typed Any reject null but fix no shape, so readers must check runtime types.
 */
data class QQuestions(
    val analysis: String,
    val answer: String,
    val answerList: Any,
    val answertype: Any,
    val categoryId: String,
    val chapterId: String,
    val collectFlag: Int,
    val fraction: Int,
    val id: String,
    val logId: Any,
    val questionType: QuestType,
    val questionTypeId: String,
    val rightFlag: Any,
    val seqVal: Int,
    val stem: String,
    val userAnswer: Any
)
