/*
 * Immutable result of a status code, a string payload and a message.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

data class MapWxUserIdBean(
    val code: Int,
    val `data`: String,
    val message: String
)
