package com.zalberia.doorknowquestionbank.NewAdapter.bean

import java.util.ArrayList

class DiscoverNewBean {
    /**
     * Allowed values for eType; nothing here enforces them.
     */
    object eTypeBean {
        val push = 1 //推荐
        val newest = 2 //最新
        val hot = 3 //热门
    }

    /**
     * The default 0 matches no eTypeBean value, so it means no type has been set yet.
     */
    var  eType:Int=0 //1 推荐 2最新 3热门


    /**
     * -1 is neither layout value, so it marks an item not yet classified.
     */
    var viewType = -1//标识 0 栏目布局 1 活动布局
    var eid = "" //专栏id
    var fabulous = 0  //点赞数量
    var eName = ""//专栏名称
    var eBtName = "" //专栏名称
    var Eintroduction = "" //专栏简介
    var CoverImage ="" //专栏封面
    var ATitle = "" //动态标题
    /**
     * Each instance gets its own empty list, so this is never null.
     */
    var aImgList=ArrayList<String>() //动态内容图片
    /**
     * -1 means no click position has been recorded.
     */
    var position =-1//点击位置
    var lightNum=0 //小灯泡数量
    var IsLike=false //小灯泡是否亮
    var columnId=""//专栏id
    var authorId=""//作者编号
    var isVisible=false

    var dynamicNum =0 //动态数量 动态页面
    var fans=0//粉丝数量 动态页面
    var participates=0//参与数量 动态页面

    var aHeader="" //作者头像
    var aName=""//作者名称
    var isFollow =false//是否关注
    var createTime=""//发布时间
    var  messageNum =0//留言数
    var shareNum =0//分享数
    var dynamicId=""//动态id
    var cEventString=""//参与活动名称
    var CEventId=""//参与活动id
    var content=""//内容
    /**
     * Null when there is no reply; a reply reuses this bean type.
     */
    var helpDynamic:DiscoverNewBean?=null //栏主回复
    var uHeaders=ArrayList<String>()//活动排序头像集合
    var UIds=ArrayList<String>() //活动参与人id
    var follows=0 //活动参与人数量
    var IsAddSlide=false //true 允许添加滑动视图
    var topicId=""//话题id

    var isShowBottom=false //展开动态 隐藏回复 显示底部
    var isShowMore=false //是否显示更多全文
    var isRetransmission=false // 是转发  从多返回
    var  check=false // 话题选中状态


    var leftImg=""//发现-左侧图片
    var eText=""//发现-专栏主标题
    var ejText=""//发现-专栏副标题
    var bText=""//发现-专栏按钮文字
    var headerImg =""//专栏主栏封面
    var columnName =""//专栏主栏名称
    var userId=""
    var userHeader=""
    var userName=""
    var userSimple=""//简介
    var UserListId=""//活动审核-参与人id
    var userListHeader =""//活动审核-参与人头像
    var UserListName=""//活动审核-参与人名称
    var stem =""//题干
    var QuestionJson =""//题目json

    var questionType=0//1题目问答(专栏)  2问答(专栏)


    var isFirst = false//待审核红色分隔线
}
