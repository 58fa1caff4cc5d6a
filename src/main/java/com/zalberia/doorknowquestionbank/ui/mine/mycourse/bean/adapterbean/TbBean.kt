/*
 * Selectable item with name, id and checked_tb flag, unchecked by default.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class TbBean {
    var tb_name: String = ""
    var checked_tb: Boolean = false
    var id : String = ""
}
