package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

//章节
data class Chapter(
    val coding: Any,
    val createBy: String,
    val createTime: String,
    val id: String,
    val lectures: Any,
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
