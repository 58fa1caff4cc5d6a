/*
 * Mutable record of string fields with a checked flag that defaults to false.
 */
package com.zalberia.doorknowquestionbank.bean.discover

/**
 *职考类型
 */
class DiscoverBean {
  //职考分类名称
  var typeName: String = ""
  var checked: Boolean = false

  //id
  var id: String = ""

  var type: String = ""
}
