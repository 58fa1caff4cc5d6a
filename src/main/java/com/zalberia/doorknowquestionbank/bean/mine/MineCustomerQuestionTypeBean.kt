/*
 * Holds a question type's name and whether it is selected, unselected by default.
 */
package com.zalberia.doorknowquestionbank.bean.mine

/**
 * 描述:常见问题类型
 */
class MineCustomerQuestionTypeBean {
    var name = ""
    var checked = false
}
