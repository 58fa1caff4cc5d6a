package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 * 列表没有更多内容的类
 */
class LoadNoMore {
    /**
     * exactly is read-only and always 999.
     */
    val exactly =999
}
