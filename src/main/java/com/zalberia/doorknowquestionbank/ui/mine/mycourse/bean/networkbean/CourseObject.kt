/*
 * Immutable record that nests a Course; assets, remark and username are typed as non-null Any.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * The generated equals and hashCode cover all sixteen constructor fields, including the nested
 * course.
 */
data class CourseObject(
    val assetMappingId: String,
    val assetType: String,
    val assets: Any,
    val count: Int,
    val course: Course,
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
