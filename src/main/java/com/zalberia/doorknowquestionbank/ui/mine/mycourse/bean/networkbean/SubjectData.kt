/*
 * Immutable record pairing a showName with two category ids, an id and audit strings, all
 * non-null.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class SubjectData(
    val categoryIdTk: String,
    val categoryIdWx: String,
    val createBy: String,
    val createTime: String,
    val id: String,
    val modifyTime: String,
    val showName: String
)
