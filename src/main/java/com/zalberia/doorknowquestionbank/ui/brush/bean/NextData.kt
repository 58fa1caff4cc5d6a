/*
 * Groups a flag string with a list of NextList entries.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

data class NextData(
    val flag: String,
    val list: List<NextList>
)
