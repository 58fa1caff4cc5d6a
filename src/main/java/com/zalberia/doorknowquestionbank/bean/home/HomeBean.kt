/*
 * Mutable record for one home-list entry. Every field starts at 0, 1 or empty, so a new instance
 * never holds null. Equality and hashing look at only seven fields: viewType plus the discover and
 * link text fields.
 */
package com.zalberia.doorknowquestionbank.bean.home

/**
 * 首页bean
 */
class HomeBean {
    var ifAchieve: Int = 0
    /**
     * Defaults to 1 and is one of the seven fields that equals and hashCode compare.
     */
    var viewType: Int = 1
    var titleName: String = ""
    var titleDescription: String = ""
    var taskTitle: String = ""
    var taskDescription: String = ""
    var taskStatus: Int = 1
    var recommendStatus: String = ""
    var type: String = ""
    var achieveNum: String = ""
    var taskNum: String = ""
    var title_push: String = ""
    var id: String = ""
    var buyNumber: String = ""
    var categoryNumber: String = ""
    var recommendDescription: String = ""
    var taocanid: String = ""
    var summar: String = ""
    var recommendTitle: String = ""
    var tagList: String = ""
    var listing: ArrayList<String> = ArrayList()
    var ArticleId: String = ""
    var articleDate_Num: String = ""
    var picture: String = ""
    var articleTitle: String = ""
    var discoverTitle: String = ""
    var discoverDate: String = ""
    var discoverPicture: String = ""
    var discoverDescription: String = ""
    /**
     * Starts empty, and its PictureBean entries play no part in equality.
     */
    var discoverPictureArr: java.util.ArrayList<PictureBean> = ArrayList()
    var linkType: String = ""
    var linkPath: String = ""
    var linkcontent: String = ""

    class PictureBean {
        var url: String = ""
        var id: String = ""
        var bannerPath: String = ""
        var linkPath: String = ""
        var linkType: String = ""
    }

    /**
     * Two objects of exactly HomeBean are equal when viewType, discoverTitle, discoverDate,
     * discoverPicture, discoverDescription, linkPath and linkcontent all match. The javaClass
     * check makes subclasses unequal. Every other field, including id and both lists, is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HomeBean

        if (viewType != other.viewType) return false
        if (discoverTitle != other.discoverTitle) return false
        if (discoverDate != other.discoverDate) return false
        if (discoverPicture != other.discoverPicture) return false
        if (discoverDescription != other.discoverDescription) return false
        if (linkPath != other.linkPath) return false
        if (linkcontent != other.linkcontent) return false

        return true
    }

    /**
     * Folds the same seven fields with a multiplier of 31, starting from viewType. A default bean
     * hashes to 31^6 = 887503681, because empty strings hash to 0. Changing these fields while the
     * bean sits in a hashed collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + discoverTitle.hashCode()
        result = 31 * result + discoverDate.hashCode()
        result = 31 * result + discoverPicture.hashCode()
        result = 31 * result + discoverDescription.hashCode()
        result = 31 * result + linkPath.hashCode()
        result = 31 * result + linkcontent.hashCode()
        return result
    }
}
