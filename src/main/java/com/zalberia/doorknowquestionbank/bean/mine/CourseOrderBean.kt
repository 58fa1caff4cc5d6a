/*
 * Response with code, untyped error and message, and a list typed Object; the field needs
 * backticks because object is a Kotlin keyword.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class CourseOrderBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: List<Object>
)
