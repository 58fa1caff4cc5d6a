/*
 * Holds one response: a status code, a success flag and a single Data payload.
 */
package com.zalberia.doorknowquestionbank.bean.home

data class AddTeacherWxBean(
    val code: Int,
    val `data`: Data,
    val success: Boolean
)
