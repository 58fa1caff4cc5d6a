/*
 * Immutable value pairing a name string with a type string, compared by both fields.
 */
package com.zalberia.doorknowquestionbank.ui.bean

data class QuestionType(
    val name: String,
    val type: String
)
