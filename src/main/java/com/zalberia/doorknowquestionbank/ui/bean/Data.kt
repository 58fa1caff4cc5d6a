/*
 * Payload of a question bank response, with its questions, answer modes and timer.
 */
package com.zalberia.doorknowquestionbank.ui.bean

data class Data(
    val index: Int,
    val list: List<Status>,
    val memberExamLogId: String,
    val modelId: String,
    val questionList: List<Question>,
    val rollbackId: String,
    val timer: Int
)
