/*
 * Bundles a download's FileInfoBean, file type, path and FileListBean.ObjectBean entry with
 * numeric state and view type, all starting as fresh or empty values.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

import com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper.FileInfoBean

/**
 * 下载文件的实体
 */
class DownloadFileBean {
    /**
     * 文件信息对象
     */
    var info : FileInfoBean  = FileInfoBean()

    /**
     * 文件类型
     */
    var filetype : String  = ""


    /**
     * 文件路径
     */
    var path : String  = ""

    var state = 0
    var viewType = 0

    var bean : FileListBean.ObjectBean = FileListBean.ObjectBean()
}
