package com.zalberia.doorknowquestionbank.bean.classification

/**
 *分类详情
 */
class ClassificationRightBean {
  //id
  var id: String = ""

  //分类名称
  var name: String = ""
}
