/*
 * Mutable record of an id and a name, with a checked flag that starts false.
 */
package com.zalberia.doorknowquestionbank.bean.classification

/**
 *分类左侧列表
 */
class ClassificationLeftBean {
  var id: String = ""
  var name: String = ""
  var checked: Boolean = false
}
