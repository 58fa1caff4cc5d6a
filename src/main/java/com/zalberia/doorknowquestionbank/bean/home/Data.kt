/*
 * Immutable value holder; as a data class, its equality compares all six fields.
 */
package com.zalberia.doorknowquestionbank.bean.home

data class Data(
    val mobile: String,
    val name: String,
    val open: Boolean,
    val qr: String,
    val wx: String,
    val type : Int
)
