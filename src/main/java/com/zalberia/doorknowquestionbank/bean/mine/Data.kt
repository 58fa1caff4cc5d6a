/*
 * Immutable record of content, crtDate, linkPath, a readNum count and title, held by AboutUsBean.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class Data(
    val content: String,
    val crtDate: String,
    val linkPath: String,
    val readNum: Int,
    val title: String
)
