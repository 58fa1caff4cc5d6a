package com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils

/**
 * 请求回调数据接口
 */
interface RefreshCallback {

    /**
     * 使用刷新凭证重新请求成功 回调此方法
     */
    fun onRefreshSuccess()
}
