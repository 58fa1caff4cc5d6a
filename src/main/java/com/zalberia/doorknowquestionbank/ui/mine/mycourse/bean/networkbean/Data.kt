/*
 * Immutable record of six String fields with generated equals, hashCode and copy.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class Data(
    val createBy: String,
    val createTime: String,
    val id: String,
    val modifyTime: String,
    val tradeIdTk: String,
    val tradeIdWx: String
)
