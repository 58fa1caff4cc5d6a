/*
 * Holds one sort entry: a column name and an ascending flag.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class ExcellentChoiceOrder(
  val asc: Boolean,
  val column: String
)
