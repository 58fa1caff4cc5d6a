/*
 * Immutable record that links one Question to its category, chapter, login and test rule page ids.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.newbean

data class Result(
    val categoryId: String,
    val chapterId: String,
    val chapterName: Any,
    val createTime: String,
    val id: String,
    val loginId: String,
    val modifyTime: Any,
    val question: Question,
    val questionId: String,
    val testRulePageId: String
)
