package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

import java.io.Serializable

//我的课程   和   直播课程实体类
class Study_Bean : Serializable{
    /**
     * Implements Serializable, so any field added here must be serializable too. Every field
     * defaults to empty or false and is never null.
     */
    var viewType:Int=0 //控制layout
    var courseid=""//课程id
    var study_Img=""//课程图片
    var study_title=""//课程标题
    var study_day_left=""//购买才显示
    var study_day_right=""//购买才显示
    var button_text=""           //普通文本,正在加载，已过期，再次购买，购买倒计时
    var price=""//购买时候用的
    var introduction=""//课程介绍
    var detailsDesc=""//课程详情描述
    var isFree=false     //是否免费
    var isBuy=false       //是否购买   false没购买  true 购买
    var BuyTime=""        //课程购买时间
    var EndTime=""        //课程失效时间
    var status=""          //截止日期是否过期，购买过true ，Free

}
