/*
 * Immutable record of an id, two exam ids and creation and modification strings, all non-null.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class StudentIdeaData(
    val createBy: String,
    val createTime: String,
    val examIdTk: String,
    val examIdWx: String,
    val id: String,
    val modifyTime: String
)
