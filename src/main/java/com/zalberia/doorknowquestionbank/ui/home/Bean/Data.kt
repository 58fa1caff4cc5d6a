/*
 * Paged response body holding a result list and a RankBrushData list, plus page and total counts.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

data class Data(
    val count: Any,
    val currentPage: Int,
    val order: Any,
    val orderBy: Any,
    val page: Int,
    val pageSize: Int,
    val params: Any,
    val result: List<Result>,
    val data: List<RankBrushData>,
    val total: Int
)
