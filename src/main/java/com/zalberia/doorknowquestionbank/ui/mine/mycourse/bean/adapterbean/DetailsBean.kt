/*
 * Groups many independent mutable fields, each with a non-null default, so one class can back rows
 * of differing kinds; text fields that are never set read as empty strings.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

//用于详情界面的bean 适配器类型
class DetailsBean {
    var viewType:Int=0
    var IsAddOne:Boolean=false
    var tag=false
    var Feedbackid = ""
    var authorId = ""
    var isCallBack:Boolean=false

    var item_top_name=""
    var item_bottom_name=""
    var video_link=""
    var z_number=""

    /**
     * user_img and user_name start with non-empty placeholder values, unlike the other text
     * fields, so a row that never sets them reads these defaults.
     */
    var user_img="Img"
    var user_name="才士学员"
    var message_time=""
    var message_body=""
    var all_item=""

    var commentId=""
    /**
     * Both child lists start empty and are held separately; nothing here keeps their sizes in
     * step.
     */
    var childCommentId=ArrayList<String>()
    var childCommentauthorId=ArrayList<String>()

    var true_one=false
    var true_two=false
    var huifu_two=""
    var huifu_one=""

    var user_question_img=""
    var user_question_name=""
    var teacher_img=""
    var teacher_names=""
    var user_message_context=""
    var teacher_message_context=""
    var question_lable=ArrayList<String>()
    var question_number=""
    var question_time=""
    var EndTime=""
    var startTime=""
    /**
     * freeWatchTime and watchTime are Ints starting at 0, while EndTime and startTime are strings.
     */
    var freeWatchTime=0
    var watchTime=0

    var chapterId=""
    var entityId:String=""
    var vedioId=""
    var item_histry_name=""
    var check_item=false

    var classroomId=""

    var zan_or=false

}
