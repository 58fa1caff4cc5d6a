/*
 * One question record with stem, correct and user answers, analysis, ids, type, score and flags;
 * several fields are typed Any.
 */
package com.zalberia.doorknowquestionbank.ui.bean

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
    val userAnswer: String
)
