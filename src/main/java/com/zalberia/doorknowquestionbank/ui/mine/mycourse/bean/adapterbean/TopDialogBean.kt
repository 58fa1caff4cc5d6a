/*
 * Id, name and itemNow flag, which stays false unless marked current.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class TopDialogBean {
    var itemId : String = ""
    var itemName : String = ""
    var itemNow : Boolean = false //用于判断是不是 当前选中的 直播间
}
