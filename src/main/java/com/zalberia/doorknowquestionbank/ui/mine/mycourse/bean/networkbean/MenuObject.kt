/*
 * Immutable record of one course: its chapter list, like, comment and collection counters, content
 * and access flags, and creation and modification fields.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * Data-class equality compares all 27 properties, so two copies with one id but different counters
 * are unequal. Properties typed Any (coding, comment, price, recommendShowName, subjects) hold any
 * non-null value and need a cast before typed use.
 */
data class MenuObject(
    val chapters: List<Chapter>,
    val classroomType: Int,
    val coding: Any,
    val collectionCount: Int,
    val comment: Any,
    val commentCount: Int,
    val createBy: String,
    val createTime: String,
    val id: String,
    val isCompulsory: Boolean,
    val isFree: Boolean,
    val isHaveLive: Boolean,
    val isHaveQuestionBank: Boolean,
    val isHaveVideo: Boolean,
    val isTake: Boolean,
    val likeCount: Int,
    val modifyTime: String,
    val name: String,
    val price: Any,
    val recommendShowName: Any,
    val sort: Int,
    val studentIdeaId: String,
    val subjects: Any,
    val subjectsId: String,
    val updateBy: String,
    val userCollection: Boolean,
    val userLike: Boolean
)
