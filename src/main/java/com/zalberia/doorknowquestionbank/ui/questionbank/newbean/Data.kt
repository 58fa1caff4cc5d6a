/*
 * Holds one page of Result items plus its paging counters; the fields typed Any carry values of
 * unchecked shape.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.newbean

data class Data(
    val count: Any,
    val currentPage: Int,
    val order: Any,
    val orderBy: Any,
    val page: Int,
    val pageSize: Int,
    val params: Any,
    val result: List<Result>,
    val total: Int
)
