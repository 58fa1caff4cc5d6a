/*
 * Holds one course video record as an immutable value whose equals, hashCode, copy and toString
 * come from all twenty-two constructor properties.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

/**
 * Properties typed Any accept a value of any non-null type, so readers must check or cast them,
 * and no property here may be null.
 */
data class Entity(
    val content: Any,
    val coverUrl: String,
    val createBy: String,
    val createTime: String,
    val duration: Double,
    val filePath: Any,
    val id: String,
    val isFree: Boolean,
    val lookNumber: Int,
    val modifyTime: String,
    val name: String,
    val progress: Any,
    val recommendShowName: String,
    val sign: Any,
    val size: String,
    val status: String,
    val subjectsId: String,
    val updateBy: String,
    val videoFile: Any,
    val videoFileList: Any,
    val videoId: String,
    val watchTime: String
)
