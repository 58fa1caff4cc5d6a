/*
 * Immutable value pairing two strings, with equality based on both name and type.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

data class QuestionType(
    val name: String,
    val type: String
)
