/*
 * Response wrapper holding a status code, a single Data payload and a message.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class QuestionIndustryBean(
    val code: Int,
    val `data`: Data,
    val message: String
)
