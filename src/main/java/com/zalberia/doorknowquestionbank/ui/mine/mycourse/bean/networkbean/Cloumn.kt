/*
 * Immutable record of six fields; icon and iconPc accept any non-null type.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

data class Cloumn(
    val icon: Any,
    val iconPc: Any,
    val id: String,
    val name: String,
    val remark: String,
    val type: String
)
