/*
 * Immutable holder for one named item with an integer sort value, linked upward by parentId and an
 * optional nullable Parent object.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

data class Children(
    val children: Any,
    val code: String?,
    val createBy: String,
    val createTime: String,
    val id: String,
    val isCommon: Boolean,
    val modifyTime: String,
    val name: String,
    val parent: Parent?,
    val parentId: String,
    val sort: Int,
    val studentIdeaId: Any,
    val studentIdeaName: Any,
    val updateBy: String
)
