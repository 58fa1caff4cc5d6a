package com.zalberia.doorknowquestionbank.ui.NewActivity.newfragment.bean

/**
 * One entry of the home menu: its label and its icon's resource id (mipmap or drawable).
 */
class ProdctBean(var name: String, var url: Int)
