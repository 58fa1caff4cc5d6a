/*
 * Wraps an integer code, untyped error and message, and a mutable ChapterObject list.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

data class ClassChapterBean(
    val code: Int,
    val error: Any,
    val message: Any,
    val `object`: ArrayList<ChapterObject>
)
