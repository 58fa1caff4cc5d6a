/*
 * Holds one exam entry: its display name, icon, ids, and a nested list of CategoryData.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class ExamData(
    val fatherId: Any,
    val icon: String,
    val id: String,
    val list: List<CategoryData>,
    val showName: String,
    val tkProductExaminationId: Any,
    val tkProductTradeId: String
)
