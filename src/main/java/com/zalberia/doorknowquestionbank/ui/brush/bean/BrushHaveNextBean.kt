/*
 * Response wrapper pairing a code and a message with one NextData value.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class BrushHaveNextBean(
    val code: Int,
    val data: NextData,
    val message: String
)
