/*
 * Pairs a numeric code and a success flag with a Data payload.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class MapLationBean(
    val code: Int,
    val data: Data,
    val success: Boolean
)
