/*
 * Pairs a numeric code, an untyped error and an untyped message with one TeacherObject.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class GetTeacherBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: TeacherObject
)
