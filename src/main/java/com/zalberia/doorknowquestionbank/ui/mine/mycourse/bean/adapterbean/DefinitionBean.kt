package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo

class DefinitionBean {
    /**
     * tag starts as its own new AliyunDownloadMediaInfo, so it is never null.
     */
    var tag:AliyunDownloadMediaInfo=AliyunDownloadMediaInfo()
    var Name:String=""
    var Id:Int= 0
}
