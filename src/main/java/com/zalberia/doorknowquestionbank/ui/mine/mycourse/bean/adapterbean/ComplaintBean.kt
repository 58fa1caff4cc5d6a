/*
 * One selectable option: its label and whether it is checked, default false.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class ComplaintBean {
    var optionName=""
    var isCheck=false
}
