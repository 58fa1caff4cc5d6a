package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * Bean 排行榜-无忧刷错词-获取单个排行榜题目数据详情
 */
 data class RankBrushData(
    val categoryId: String,
    val chapterId: String,
    val chapterName: String,
    val collectFlag: Boolean,
    val createTime:Any,
    val doNumber:Any,
    val errorNumber: Int,
    val id:Any,
    val modifyTime:Any,
    val question: BrushQuestion,
    val questionId: String,
    val collectCount: Int,
    val testRulePageId: String,
)
