/*
 * Immutable record for one practice question: stem, answer, analysis, ids and flags. Fields typed
 * Any accept whatever value is parsed, unchecked.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * Data-class equality compares all sixteen fields, including the untyped ones.
 */
data class BrushQuestion(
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
    val questionType: BrushQuestionType,
    val questionTypeId: String,
    val rightFlag: Any,
    val seqVal: Int,
    val stem: String,
    val userAnswer: Any
)
