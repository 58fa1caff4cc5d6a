/*
 * Holds one course item's data as mutable properties, each with a default, so an instance can be
 * created empty and filled in field by field. Tags are kept as a list of nested TagCodesBean
 * objects, each with its own parent id, code and name.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean

class SkuBean {
    var createBy: String? = null
    var createTime: String? = null
    var id: String? = null
    var modifyTime: String? = null
    var name: String? = null
    /**
     * Properties typed Any? accept a value of any type or null, so callers must check and cast
     * before use.
     */
    var pcBackgroundImg: Any? = null
    var status: String? = null
    var showName: String? = null
    var studentIdeaId: String? = null
    var studentIdeaName: Any? = null
    var icon: String? = null
    var detailsDesc: String? = null
    var soldInstructions: String? = null
    /**
     * An Int rather than a Boolean, starting at 0.
     */
    var isContainLive = 0
    var tagCode: String? = null
    var sort = 0
    /**
     * Starts at 0.0, so an unset price reads as zero, not null.
     */
    var price = 0.0
    var isIsDefault = false
    var isIsFree = false
    var comment: Any? = null
    var introduction: String? = null
    var soldCount = 0
    var soldTimeDay = 0
    var groupRuleId: Any? = null
    var recommendedLectureId: Any? = null
    var userLike: Any? = null
    var likeCount: Any? = null
    var classroomIds: Any? = null
    var classrooms: Any? = null
    var lectures: Any? = null
    var teachers: Any? = null
    var expiredDate: Any? = null
    /**
     * Null when unset, which differs from an empty list.
     */
    var tagCodes: List<TagCodesBean>? = null

    class TagCodesBean {
        var children: Any? = null
        var parentId: String? = null
        var id: String? = null
        var createBy: Any? = null
        var createTime: Any? = null
        var modifyTime: Any? = null
        var name: String? = null
        var code: String? = null
        var parent: Any? = null
        var isIsCommon = false
        var studentIdeaId: Any? = null
        var studentIdeaName: Any? = null

    }
}
