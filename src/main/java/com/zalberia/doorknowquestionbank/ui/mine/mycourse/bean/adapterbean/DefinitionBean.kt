/*
 * Pairs a download media info object with a name and an integer id, each with a default.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo

class DefinitionBean {
    var tag:AliyunDownloadMediaInfo=AliyunDownloadMediaInfo()
    var name:String=""
    var id:Int= 0
}
