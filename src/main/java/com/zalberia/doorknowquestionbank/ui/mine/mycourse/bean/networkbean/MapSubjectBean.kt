/*
 * Immutable pairing of a status code and success flag with SubjectData entries.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class MapSubjectBean(
    val code: Int,
    val data: List<SubjectData>,
    val success: Boolean
)
