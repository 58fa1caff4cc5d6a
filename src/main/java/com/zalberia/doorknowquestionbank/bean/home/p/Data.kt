/*
 * Carries three title strings, nested as the data of CardDialogBean.
 */
package com.zalberia.doorknowquestionbank.bean.home.p

data class Data(
    val title1: String,
    val title2: String,
    val title3: String
)
