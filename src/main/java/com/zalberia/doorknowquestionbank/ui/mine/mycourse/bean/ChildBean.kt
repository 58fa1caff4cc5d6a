/*
 * Collects fields for several kinds of list rows in one mutable class, where every property has a
 * default so the no-argument constructor gives an empty item. Callers set only the fields their
 * row needs and read the rest as defaults.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

class ChildBean {
    var IsLast = false

    var article_lable_color = false

    var WatchTimes = ArrayList<Int>()
    var FreeWatchTime = ArrayList<Int>()
    var isContainLive = 0

    var viewType = -1

    var Articleid = ""
    var id = ""

    /**
     * Each instance creates its own new lists here, so adding to one item's lists leaves other
     * items untouched; nothing keeps these lists the same length.
     */
    var LectureId = ArrayList<String>()
    var VedioId = ArrayList<String>()
    var VedioNameList = ArrayList<String>()
    var IsFree = ArrayList<Boolean>()
    var coverUrl = ArrayList<String>()
    var courseId = ArrayList<String>()
    var ChapterId = ArrayList<String>()


    //是否点赞
    var isFabulous = false
    /**
     * These counts are stored as strings that start at "0", so any arithmetic on them needs
     * parsing first.
     */
    var zan_number = "0"
    var message_number = "0"
    var img_path_head = ""
    var user_name = ""
    var article_time = ""
    var model: ArticleBean.ContentBean = ArticleBean.ContentBean()
    var article_body = ""
    var article_lable = ArrayList<String>()
    var article_lable_id = ArrayList<String>()

    var article_content = ""
    var constructionType = ""
    var link = ""
    var userId = ""
    var usersex = ""
    var usertype = ""
    var introduce = ""
    var article_one_img = ""
    var article_two_img = ""
    var article_three_img = ""

    var id_list = ""
    var sort = ""
    var id_zero = ""
    var img_zero = ""
    var title_class = ""
    var priceLow = ""
    var priceUp = ""
    var price_class = ""
    var people_number = ""
    var img_one = ""
    var img_two = ""
    var img_three = ""
    var play_time_one = ""
    var play_time_two = ""
    var play_time_three = ""
    var bottom_detail = ""

    var introduction = ""
    var soldInstructions = ""
    var isFree = ""
    var detail_text = ""
}
