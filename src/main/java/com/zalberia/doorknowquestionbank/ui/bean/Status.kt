/*
 * One answer mode entry with its model key, display name and default marker.
 */
package com.zalberia.doorknowquestionbank.ui.bean

data class Status(
    val answerModel: String,
    val isDefault: String,
    val showName: String
)
