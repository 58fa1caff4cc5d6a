/*
 * Response wrapper pairing a status code and message with one Data page.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

data class HomeWrongBean(
    val code: Int,
    val data: Data,
    val message: String
)
