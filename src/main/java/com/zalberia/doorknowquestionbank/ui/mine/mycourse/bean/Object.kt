/*
 * Holds one tree node with its children as a typed list of Children, while parent, parentId and
 * both studentIdea fields stay untyped Any values.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

data class Object(
        val children: List<Children>,
        val code: String,
        val createBy: String,
        val createTime: String,
        val id: String,
        val isCommon: Boolean,
        val modifyTime: String,
        val name: String,
        val parent: Any,
        val parentId: Any,
        val sort: Int,
        val studentIdeaId: Any,
        val studentIdeaName: Any,
        val updateBy: String
)
