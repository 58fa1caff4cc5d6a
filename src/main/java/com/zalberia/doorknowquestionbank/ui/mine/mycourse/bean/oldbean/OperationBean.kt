/*
 * Pairs a title with an image resource id; its only constructor requires both and leaves imgUrl
 * empty.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

class OperationBean {
    var title: String  = ""
    var imgUrl: String  = ""
    var imgId = 0
    var imgType = 0

    constructor(title: String, imgId: Int) {
        this.title = title
        this.imgId = imgId
        imgUrl = ""
        imgType = imgType
    }

}
