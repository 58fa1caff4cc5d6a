/*
 * Holds one chapter record as an immutable data class, with its lectures nested as a list;
 * equality and copy cover every field.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

data class ChapterObject(
    val coding: Any,
    val createBy: String,
    val createTime: String,
    val id: String,
    val lectures: List<ChapterLecture>,
    val modifyTime: String,
    val name: String,
    val recommendShowName: String,
    val sort: Int,
    val status: String,
    val subjects: Any,
    val subjectsId: String,
    val type: String,
    val updateBy: String
)
