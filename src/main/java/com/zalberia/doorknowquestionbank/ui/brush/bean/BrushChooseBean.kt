/*
 * Response wrapper pairing a code and a message with a list of ExamData.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class BrushChooseBean(
    val code: Int,
    val data: List<ExamData>,
    val message: String
)
