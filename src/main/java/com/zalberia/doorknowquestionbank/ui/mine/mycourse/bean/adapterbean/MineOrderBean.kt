/*
 * Mutable holder of fields; viewType defaults to 0, every String starts empty, flags false.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class MineOrderBean {
    var viewType = 0
    var cretime = ""
    var img_path = ""
    var title_name = ""
    var price = ""
    var pay_name = ""
    var fudai = ""//福利
    var ed_isshow = false
    var isbuy = false
    var is_check_pay = false  //判断是否 点击支付
}
