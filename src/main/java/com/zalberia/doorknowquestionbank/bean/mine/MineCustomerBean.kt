/*
 * Mutable row with viewType 1 and a title and id, both empty by default.
 */
package com.zalberia.doorknowquestionbank.bean.mine

class MineCustomerBean {
    var viewType: Int = 1

    //分配权限名称
    var title: String=""
    //分类id
    var id: String=""
}
