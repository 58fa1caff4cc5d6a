/*
 * Wraps a status code, untyped error and message, and an ExcellentObject list.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class ExcellentCourseBean(
    val code: Int,  //状态码
    val error: Any,
    val message: Any,
    val `object`: List<ExcellentObject>
)
