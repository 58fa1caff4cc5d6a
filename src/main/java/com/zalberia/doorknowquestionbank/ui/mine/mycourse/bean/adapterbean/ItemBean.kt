/*
 * Holds a chapter row's name, two progress counts and two flags.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 * 课程adapter对象
 */
class ItemBean {
    /**
     * viewType starts null, so readers must null-check it.
     */
    var viewType:Int?=null
    var chapterId=""
    var item_name=""
    var item_progress_all=0
    var item_progress_now=0
    var item_lock_or_more=false
    var zj_name=""
    var ChildFlag=false

}
