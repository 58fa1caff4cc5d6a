/*
 * Wraps a code and message around one Data record from this package.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class AboutUsBean(
    val code: Int,
    val data: Data,
    val message: String
)
