/*
 * Reply wrapper holding a status code, untyped error and message, and the paged Object.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class PlayerListBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: Object
)
