/*
 * Mutable wrong-question column entry. isCheck starts false as a selection flag.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

class MyWrongColumnBean() {

    var columnName = ""

    var columnId = ""

    /**
     * 章节ID
     */
    var chapterId = ""

    var isCheck: Boolean = false

}
