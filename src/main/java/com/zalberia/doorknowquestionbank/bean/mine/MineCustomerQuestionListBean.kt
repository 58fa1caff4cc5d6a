/*
 * Models a titled group of child entries, each holding a title, id and view type.
 */
package com.zalberia.doorknowquestionbank.bean.mine

/**
 * 描述:我的客服和常见问题
 */
class MineCustomerQuestionListBean {
    var title = ""//类型描述
    /**
     * Stays null until assigned, so readers must handle a missing list.
     */
    var child: ArrayList<MineCustomerQuestionChildBean>? = null

    class MineCustomerQuestionChildBean {
        var title = "" //标题
        var id = "" //唯一标识
        var viewType = 1
    }
}
