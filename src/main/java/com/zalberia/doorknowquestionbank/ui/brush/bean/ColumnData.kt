/*
 * Immutable value record of a column entry whose fields are all strings.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class ColumnData(
    val icon: String,
    val id: String,
    val name: String,
    val remark: String,
    val statu: String,
    val type: String
)
