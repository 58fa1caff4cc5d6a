/*
 * Holds one video entry's fields as an immutable data class, so equality, hashing and copy are
 * generated from every constructor field.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * The fields typed Any accept any non-null value, so callers must cast them before using them.
 */
data class Entity(
  val content: Any,
  val coverUrl: String,
  val createBy: String,
  val createTime: String,
  val duration: Int,
  val filePath: Any,
  val id: String,
  val isFree: Boolean,
  val lookNumber: Any,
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
  val watchTime: Any
)
