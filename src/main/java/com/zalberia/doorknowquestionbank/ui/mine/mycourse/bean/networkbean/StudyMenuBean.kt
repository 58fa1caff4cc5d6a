/*
 * Response wrapper holding a numeric code, untyped error and message, and a MenuObject list.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class StudyMenuBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: List<MenuObject>
)
