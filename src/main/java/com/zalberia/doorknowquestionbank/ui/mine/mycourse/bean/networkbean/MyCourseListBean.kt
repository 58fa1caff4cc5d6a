/*
 * Holds a code, an untyped error and message, and CourseObject entries.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * The last property is backtick-quoted because object is a Kotlin keyword.
 */
data class MyCourseListBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: List<CourseObject>
)
