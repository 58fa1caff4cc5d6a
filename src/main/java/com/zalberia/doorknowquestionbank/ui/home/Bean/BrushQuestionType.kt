/*
 * Immutable pair of name and type strings, with data class value equality and copy.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

data class BrushQuestionType (
    val name: String,
    val type: String
)
