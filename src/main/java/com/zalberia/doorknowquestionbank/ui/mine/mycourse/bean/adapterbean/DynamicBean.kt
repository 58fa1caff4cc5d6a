/*
 * Plain holder whose flags start false and whose text fields start as empty strings.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

//用户动态以及评论消息adapterbean bean
class DynamicBean {
    /**
     * viewType defaults to 1, unlike DetailsBean's 0.
     */
    var viewType:Int=1
    var isComment:Boolean=false
    var isFabulous:Boolean=false
     var sourceType=""
    //作者id
     var authorId=""
     var sourcId=""
     var userImg=""
    var replyContent=""
//用户评论
     var mineContent=""
    //留言时间
     var times=""
    //用户名
     var userInfoName=""
}
