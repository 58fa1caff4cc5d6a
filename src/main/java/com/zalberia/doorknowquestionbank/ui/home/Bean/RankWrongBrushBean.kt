package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * Bean 排行无忧刷错词
 */
 data class RankWrongBrushBean(val code: Int, val data: List<RankBrushData>, val message: String)
