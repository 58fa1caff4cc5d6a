/*
 * Uses the same envelope shape with a GroupObject; object is in backticks because it is a Kotlin
 * keyword.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class GroupListNewBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: GroupObject
)
