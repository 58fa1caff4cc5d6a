/*
 * One entry in RankCollectionBean's list, pairing a question with its chapter and collect count.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

data class RankData(
    val chapterId: String,
    val chapterName: String,
    val collectCount: Int,
    val collectFlag: Boolean,
    val question: QQuestions,
    val questionId: String
)
