/*
 * Holds one lecture record as an immutable value, grouping ids, counts, string timestamps, a
 * nested Entity and several untyped fields.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

/**
 * Equality, hashCode and copy compare every property here, and the Any-typed fields are declared
 * non-null, so null is not accepted there.
 */
data class ChapterLecture(
    val agentPrice: Any,
    val coding: Any,
    val collectionCount: Int,
    val comment: Any,
    val commentCount: Int,
    val createBy: String,
    val createTime: String,
    val entity: Entity,
    val entityId: String,
    val freeSeconds: Int,
    val id: String,
    val isFree: Boolean,
    val lectureIntroduction: Any,
    val lectureType: String,
    val likeCount: Int,
    val modifyTime: String,
    val name: String,
    val oldPrice: Any,
    val price: Any,
    val recommendShowName: String,
    val sort: Int,
    val subjects: Any,
    val subjectsId: String,
    val teacherId: String,
    val teacherModel: Any,
    val updateBy: String,
    val userCollection: Any,
    val userLike: Any
)
