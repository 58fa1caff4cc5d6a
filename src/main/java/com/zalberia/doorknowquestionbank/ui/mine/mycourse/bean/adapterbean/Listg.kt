/*
 * Holds a display name defaulted to a fixed label, plus an initially empty file list.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadFileBean

/**
 * 课程下载资料的adapter数据
 */
class Listg {
    var name="资料下载"
    var data=ArrayList<DownloadFileBean>()
}
