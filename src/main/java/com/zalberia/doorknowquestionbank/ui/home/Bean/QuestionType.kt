/*
 * Holds a question type as two strings, a name and a type, compared by value since it is a data
 * class.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

data class QuestionType(
    val name: String,
    val type: String
)
