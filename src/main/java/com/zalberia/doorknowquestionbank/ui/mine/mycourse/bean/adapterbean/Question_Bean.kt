package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 * 选择题和填空出错
 * */
class Question_Bean {
    //  获取   选的是     A    B    C  还是   你填写的正确答案
    var type: Int = 0
    var top_name: String = "" //选择题  select 1
    var bottom_name: String = "" //选择题   select 1 题干   填空你上面的显示你写的正确答案
    var img: String = "" // 题干
    var type_item : String = ""
    var item_id : String = "" //题目id
    var check_error : Boolean = false //判断是答案页进入  还是分析页
    /**
     * Both ids start as empty strings, so an unset id is blank rather than null.
     */
    var courseId : String = ""
    var ClassroomId : String = ""
}
