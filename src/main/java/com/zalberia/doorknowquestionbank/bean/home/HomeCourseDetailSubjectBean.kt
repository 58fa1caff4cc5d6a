/*
 * Mutable holder for one selectable spec option and its price strings; checked is a Boolean that
 * starts false.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeCourseDetailSubjectBean {
    var categoryId: String = ""
    var checked: Boolean = false
    var disPrice: String = ""
    var specName: String = ""
    var sellingPrice: String = ""
    var productId: String = ""
    var specId: String = ""
    var setMealId: String = ""
    var disPriceall: String = ""

}
