/*
 * Plain selectable list entry holding column, course and classroom ids with a display name.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class BrushTitleBean {
    var colunmid = ""       //专栏id
    var courseId = ""       //课程id
    var is_checked = false
    var type = 0
    var brush_name = ""
    var ClassroomId = ""
}
