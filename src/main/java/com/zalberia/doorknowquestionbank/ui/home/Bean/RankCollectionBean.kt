package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * Bean 排行榜收藏列表
 */
 data class RankCollectionBean(
    val code: Int,
    val data: List<RankData>,
    val message: String
)
