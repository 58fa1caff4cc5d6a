/*
 * Immutable holder for one message entry; as a data class it gets value-based equals, hashCode and
 * copy().
 */
package com.zalberia.doorknowquestionbank.bean.home

data class HomeMessageBean(
        val crtDate: String,
        val id: String,
        val memssageAbstract: String,
        val memssageContentType: Int,
        val memssageIfRead: Int,
        val memssageName: String,
        val memssageType: Int,
        val refId: String
)
