/*
 * Groups InfoBean entries under one dictionaryName, as AboutUsBean2 lists them.
 */
package com.zalberia.doorknowquestionbank.bean.mine

data class DData(
    val dictionaryName: String,
    val list: List<InfoBean>
)
