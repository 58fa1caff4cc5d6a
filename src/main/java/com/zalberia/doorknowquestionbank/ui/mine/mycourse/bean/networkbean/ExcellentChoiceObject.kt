/*
 * Holds one page of records with the current page number, page count, page size and total, plus
 * the list of sort orders.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class ExcellentChoiceObject(
  val current: Int,
  val orders: List<ExcellentChoiceOrder>,
  val pages: Int,
  val records: List<ExcellentChoiceRecord>,
  val searchCount: Boolean,
  val size: Int,
  val total: Int
)
