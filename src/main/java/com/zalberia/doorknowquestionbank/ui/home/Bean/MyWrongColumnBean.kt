package com.zalberia.doorknowquestionbank.ui.home.Bean

class MyWrongColumnBean() {

    var columnName = ""

    var ColumnId = ""

    /**
     * 章节ID
     */
    var chapterId = ""

    var isCheck: Boolean = false

}
