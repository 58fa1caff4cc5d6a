/*
 * Describes one group with current and maximum member counts and integer status, type and
 * isMemberAdd fields; courseId, courseName and intentionName are typed Any.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class GroupObject(
    val avatar: String,
    val code: String,
    val courseId: Any,
    val courseName: Any,
    val currentMemberCount: Int,
    val id: String,
    val intentionName: Any,
    val isMemberAdd: Int,
    val maxMemberCount: Int,
    val name: String,
    val seq: Int,
    val status: Int,
    val type: Int
)
