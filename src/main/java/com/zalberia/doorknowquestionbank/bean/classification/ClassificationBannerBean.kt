/*
 * Plain mutable record of four string fields, each defaulting to empty.
 */
package com.zalberia.doorknowquestionbank.bean.classification

class ClassificationBannerBean {
    var id = ""
    var bannerPath = ""
    var linkPath = ""
    var linkType = ""
}
