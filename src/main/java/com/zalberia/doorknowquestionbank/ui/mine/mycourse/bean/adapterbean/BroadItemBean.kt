package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ArticleBean
import java.util.ArrayList

//直播页
class BroadItemBean {
    var pos = 0             //圈子item下标  ,用于，分享，点赞，收藏，pdf浏览查看大图
    var viewType = 0        //控制数据布局
    var father_title_name = ""  //标题1
    var item_id = ""            //标题2
    var lectureId = ""//课表ProgrammeId ID
    var videoId = ""
    var child_title_name = ""
    var child_teacher_name = ""
    var price_class = ""        //课程价格
    var top_time = ""           //已过播放结束时间
    var bottom_time = ""        //即将直播时间,默认为空

    var play_time = ""          //播放时间
    var filePath = ""           //本地路径
    var broadUrl = ""           //直播路径，如果有下载路径即可播放
    var stateLoad = 0       //0,未下载，1，下载中，2，已下载
    var isFirst = false     //是否第一次加入直播课堂
    var IsDownding = false  //是否进入下载状态
    var isDown =
        false             //是否显示  下载文件  正在区别是列表，还是已下载   true本地课程替换成删除      false,列表,显示正在下载ic_stata_downing

    var stata_broad = 0                  //未解锁，未开始，未上架
    var startTime=""          //播放开始时间
    var freeWatchTime = 0 //播放时间限制
    var watchTime = 0   //播放时间计时
    var yuyue_number = ""       //预约人数
    var people_number = ""      //正在观看人数
    var is_collection = false

    var teacherId = ""      //讲者id

    var id = ""     //直播课id
    var entityId = ""   //素材id
    var collectionSourceId = ""
    /**
     * Each item builds its own ContentBean, so changing one item's model never affects another
     * item.
     */
    var model = ArticleBean.ContentBean()
    var vedioId = ""
    var stata_broad_play = ""
    var title_name_broad = ""
    var img_path = ""
    var user_name = ""
    var constructionType = ""
    var link = ""



    /**
     * Unlike the other flags this one is nullable. Null means it was never set, which is different
     * from false.
     */
    var isSubscribe: Boolean? = null


    /**
     * Stored as a Long, and it is zero until assigned.
     */
    var chatroomid: Long = 0

    //圈子页面
    //****************************************************************************************
    var img_path_head = "ac"    //用户头像
    /**
     * Stored as a Long starting at 0L, so an unset time reads as zero.
     */
    var article_time: Long = 0L //时间

    var isCheck = false
    var viLine = false  //置顶
    var line_stata = 0
    var lookNumber = 0  //浏览量
    var article_lable_color = false
    var article_body = ""
    var zhankai = false
    var tag = false

    //****************************************************************************************
    var article_lable = ArrayList<String>() //标签列表 2和3
    var article_content = ""    //标题 1和3
    var article_one_img = ""    //图片链接1 2和3
    var article_two_img = ""    //图片链接2
    var article_three_img = ""    //图片链接3
    var authorId = ""  //跳转用户详情入参
    var img_zero=""    //图片

    //练习
    var title_class = ""        //标题2

    var img_one = ""            //图片1   用于3个图片显示
    var play_time_one = ""      //时间1
    var img_two = ""            //图片2
    var play_time_two = ""      //时间2
    var img_three = ""          //图片3
    var play_time_three = ""    //时间3
    var bottom_detail = ""      //底部大纲时间

    var detail_text = ""        //大纲内容
}
