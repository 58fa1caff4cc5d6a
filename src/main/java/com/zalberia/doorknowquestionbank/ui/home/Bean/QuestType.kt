/*
 * Immutable value holding two strings, name and type, with value-based equality.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

data class QuestType(
    val name: String,
    val type: String
)
