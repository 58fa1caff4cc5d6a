package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

//用户动态以及评论消息adapterbean bean
class DynamicBean {
    /**
     * viewType starts at 1 here but at 0 in DetailsBean, so a bean left unset takes a different
     * view type.
     */
    var viewType:Int=1
    var isComment:Boolean=false
    var isFabulous:Boolean=false
     var SourceType=""
    //作者id
     var AuthorId=""
     var SourcId=""
     var UserImg=""
    var ReplyContent=""
//用户评论
     var MineContent=""
    //留言时间
     var Times=""
    //用户名
     var UserInfoName=""
}
