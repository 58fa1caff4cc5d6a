/*
 * Pairs a numeric code, error and message with one ExcellentChoiceObject; the name object needs
 * backticks because it is a Kotlin keyword.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class ExcellentChoiceItemBean(
  val code: Int,
  val error: Any,
  val message: Any,
  val `object`: ExcellentChoiceObject
)
