/*
 * Immutable id, linkPath and title entry, listed inside a DData group.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class InfoBean(
    val id: String,
    val linkPath: String,
    val title: String
)
