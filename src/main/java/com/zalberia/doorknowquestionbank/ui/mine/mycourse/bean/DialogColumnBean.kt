/*
 * Same response shape, but its payload is a read-only List of Object.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

data class DialogColumnBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: List<Object>
)
