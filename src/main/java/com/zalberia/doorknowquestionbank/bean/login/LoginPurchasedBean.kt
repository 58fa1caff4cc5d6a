/*
 * Mutable row with viewType 1 and three strings that default to empty.
 */
package com.zalberia.doorknowquestionbank.bean.login

class LoginPurchasedBean {

    var viewType: Int = 1

    //名称
    var name: String=""
    //分类名称
    var categoryList: String=""

    //考试名称
    var kaoshi: String=""


}
