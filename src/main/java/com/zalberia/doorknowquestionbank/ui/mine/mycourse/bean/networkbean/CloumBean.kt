/*
 * Envelope of Int code, untyped error and message, and a Cloumn list.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class CloumBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: List<Cloumn>
)
