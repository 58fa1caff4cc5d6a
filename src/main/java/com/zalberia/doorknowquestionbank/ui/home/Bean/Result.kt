/*
 * Immutable record linking a Question to its chapter, category, login and test page ids, along
 * with a collect flag and error and collect counts.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

data class Result(
    val categoryId: String,
    val chapterId: String,
    val chapterName: String,
    val createTime: String,
    val id: String,
    val loginId: String,
    val modifyTime: Any,
    val question: Question,
    val questionId: String,
    val testRulePageId: String,
    val collectFlag: Boolean,
    val doNumber: Any,
    val errorNumber: Int,
    val collectCount: Int
)
