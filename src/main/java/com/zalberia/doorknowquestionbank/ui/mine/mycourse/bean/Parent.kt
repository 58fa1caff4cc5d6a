/*
 * Matches Object field for field, except that children is untyped Any, so nested nodes are not
 * turned into Children objects here.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

data class Parent(
        val children: Any,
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
