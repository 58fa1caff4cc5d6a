package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

//直播页 备注,课程介绍,参考资料
class BroadBean {
    var classRoomId = ""        //课堂id
    /**
     * Starts false, so a new row begins unselected.
     */
    var father_item_check = false   //是否选择
    var father_item_name = ""       //直播课程，备注,参考资料
    var classid = ""
}
