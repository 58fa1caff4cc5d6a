/*
 * Mutable coin record in which viewType, coinValue and operationType default to 1 and every string
 * defaults to empty.
 */
package com.zalberia.doorknowquestionbank.bean.mine

class MineCCoinBean {

    var viewType: Int = 1

    //C币数量
    var coinValue: Int=1
    //创建时间
    var createTime: String=""
    //唯一标识
    var id: String=""
    //操作说明
    var note: String=""
    //操作类型
    var operationType: Int=1



}
