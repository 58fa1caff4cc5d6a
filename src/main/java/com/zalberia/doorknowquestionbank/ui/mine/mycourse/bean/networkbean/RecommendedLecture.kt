/*
 * Holds one recommended lecture as a single immutable value, combining prices, counts, flags,
 * timestamps and the ids that link it to its entity, subject and teacher.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * As a data class, equality, hashing, copy and toString use every field; fields typed Any accept a
 * value of any type, so callers must check its type before using it.
 */
data class RecommendedLecture(
    val agentPrice: Double,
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
    val oldPrice: Double,
    val price: Double,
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
