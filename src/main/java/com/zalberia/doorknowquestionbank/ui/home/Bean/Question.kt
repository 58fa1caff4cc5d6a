/*
 * Same sixteen-property immutable question record as QQuestions, differing only in that
 * questionType is a QuestionType rather than a QuestType.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * Equality compares every property, including the untyped Any ones.
 */
data class Question(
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
    val questionType: QuestionType,
    val questionTypeId: String,
    val rightFlag: Any,
    val seqVal: Int,
    val stem: String,
    val userAnswer: Any
)
