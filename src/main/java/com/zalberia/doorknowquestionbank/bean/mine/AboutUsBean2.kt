/*
 * Wraps a code and message around a list of DData groups.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class AboutUsBean2(
    val code: Int,
    val data: List<DData>,
    val message: String
)
