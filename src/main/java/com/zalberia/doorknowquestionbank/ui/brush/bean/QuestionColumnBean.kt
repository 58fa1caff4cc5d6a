/*
 * Response wrapper holding a status code, a list of ColumnData and a message.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class QuestionColumnBean(
    val code: Int,
    val `data`: List<ColumnData>,
    val message: String
)
