/*
 * Holds one address entry as mutable fields with empty or zero defaults, so a new instance can be
 * used before any field is filled.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

class AddressBean {
    var Have = false
    var is_check = 0
    var id: String  = ""
    var user_name : String  = ""
    var user_phone : String  = ""
    var address : String  = ""
    var detailAddr : String  = ""
    var provinceID : String  = ""
    var urbanID : String  = ""
    var districtID : String  = ""
    var provinceName : String  = ""
    var urbanName : String  = ""
    var districtName : String  = ""
}
