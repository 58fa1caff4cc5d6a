/*
 * Immutable pairing of a status code and success flag with StudentIdeaData entries.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class MapTestBean(
    val code: Int,
    val data: List<StudentIdeaData>,
    val success: Boolean
)
