/*
 * One question with its stem, correct answer, analysis, score, type and collect flag.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

/**
 * Fields typed Any, such as answerList and userAnswer, take any value, so callers must cast before
 * use.
 */
data class Question(//答案实体类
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
    val seqVal: Any,
    val stem: String,
    val userAnswer: Any
)
