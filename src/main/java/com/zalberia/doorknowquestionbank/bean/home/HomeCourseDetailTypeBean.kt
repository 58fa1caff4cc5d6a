/*
 * Mutable holder for a type option; here checked is a String that starts empty.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeCourseDetailTypeBean{
    var typeId: String = ""
    var typeName: String = ""
    var checked: String = ""
    var setMealId: String = ""
}
