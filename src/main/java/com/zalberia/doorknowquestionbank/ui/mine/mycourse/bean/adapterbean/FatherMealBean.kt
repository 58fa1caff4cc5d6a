/*
 * Holds one tag code entry, child entries of that same type, and code strings, with both lists
 * starting empty.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.TagCodeBean

/**
 * 套餐类
 */
class FatherMealBean {
    var tagcodebean=TagCodeBean.ObjectBean.TagCodesBean()
    var childBean=ArrayList<TagCodeBean.ObjectBean.TagCodesBean>()
    var canChooseCode=ArrayList<String>()
  }
