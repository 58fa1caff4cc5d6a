/*
 * Holds one user's profile record as an immutable Kotlin data class, with no behaviour beyond the
 * generated equals, hashCode, toString, copy and componentN over every property.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

/**
 * Every property is non-nullable, including the Any-typed ones, so Kotlin callers must supply a
 * value for each, and status, sex and the type fields are plain strings with no checks.
 */
data class TeacherObject(
    val birthday: Any,
    val children: Any,
    val createBy: String,
    val createTime: String,
    val credential: Any,
    val email: Any,
    val headerUrl: String,
    val id: String,
    val introduce: Any,
    val invCode: String,
    val isRegisterAurora: Int,
    val jobTitle: String,
    val labels: Any,
    val loginDate: Any,
    val loginInfo: Any,
    val loginIp: Any,
    val loginType: Any,
    val merchantsCode: String,
    val mobile: String,
    val modifyTime: String,
    val name: String,
    val nickname: String,
    val parent: Any,
    val parentId: Any,
    val positions: Any,
    val recommendShowName: String,
    val referUserId: Any,
    val registeredSourceType: String,
    val remark: Any,
    val sex: String,
    val status: String,
    val subjects: Any,
    val token: Any,
    val updateBy: String,
    val userSourceType: String,
    val userType: String,
    val username: String
)
