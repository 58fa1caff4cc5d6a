/*
 * Mutable record of string fields plus a tag list; the counts are kept as strings, not numbers.
 */
package com.zalberia.doorknowquestionbank.bean.classification

class ClassificationListBean {
    var id = ""
    //名称
    var name = ""
    //标签
    var tagList = ArrayList<String>()
    //合集
    var categoryNumber = ""
    //购买数
    var buyNumber = ""
    //摘要
    var summary = ""
}
