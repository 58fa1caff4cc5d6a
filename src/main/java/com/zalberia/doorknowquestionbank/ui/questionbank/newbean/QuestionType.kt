/*
 * Immutable value pairing a name string with a type string, compared by both fields.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.newbean

data class QuestionType(
    val name: String,
    val type: String
)
