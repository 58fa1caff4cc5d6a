/*
 * Carries one record linking a user to an ItemCourse, keeping every time field as a plain string.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * Any-typed fields such as assets accept any value shape.
 */
data class ExcellentObject(
    val assetMappingId: String,
    val assetType: String,
    val assets: Any,
    val count: Int,
    val course: ItemCourse,
    val createBy: String,
    val createTime: String,
    val endTime: String,
    val id: String,
    val modifyTime: String,
    val remark: Any,
    val startTime: String,
    val status: String,
    val updateBy: String,
    val userId: String,
    val username: Any
)
