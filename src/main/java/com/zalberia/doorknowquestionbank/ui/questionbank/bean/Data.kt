/*
 * Holds one custom question-bank session: its questions, answer modes, exam log id, position and
 * timer.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

data class Data(//自定义题库实体类
    val index: Int,
    val list: List<QuestionModelBean>,
    val memberExamLogId: String,
    val modelId: String,
    val questionList: List<Question>,
    val rollbackId: Any,
    val timer: Int
)
