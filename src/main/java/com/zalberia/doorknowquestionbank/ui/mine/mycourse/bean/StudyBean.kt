/*
 * Holds mutable display and purchase data for one course, with every String starting empty;
 * implementing Serializable lets Java serialization write and read an instance whole.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

import java.io.Serializable

class StudyBean : Serializable {
    /**
     * viewType starts at 0, and isFree and isBuy at false, until a caller sets them.
     */
    var viewType = 0
    var isFree = false
    var isBuy = false
    var courseid: String = ""
    var study_Img: String = ""
    var study_title: String = ""
    var study_day_left: String = ""
    var study_day_right: String = ""
    var button_text: String = ""
    var detailsDesc: String = ""
    var price: String = ""
    var introduction //简介
            : String = ""
    var buyTime //购买时间
            : String = ""
    var endTime //结束时间
            : String = ""
    var status: String = ""
}
