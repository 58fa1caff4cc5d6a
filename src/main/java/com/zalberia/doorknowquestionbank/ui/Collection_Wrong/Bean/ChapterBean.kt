package com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean

class ChapterBean {
    /**
     * All fields default to "", and counts are kept as text.
     */
    var chapterId: String = ""
    var chapterName = "" //名称
    var chapterNum = "" // 数量
    var ifJunior = ""  //初级 中级
    var errorNum = "" //错题数量
}
