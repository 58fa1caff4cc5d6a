package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo

/**
 * 正在下载视频的adapterbean
 */
class DownloadingBean {
     var DownloadProgress = 0
     /**
      * Unlike DefinitionBean.tag, MediaInfo starts null, so readers must check it before use.
      */
     var MediaInfo: AliyunDownloadMediaInfo?= null
     var Vid:String = ""
     var Img:String = ""
     var VideoState = 0
     var VideoName:String = ""
     var VideoSize:String = ""
     var SeeString:String = ""
     /**
      * IsCheck is an Int starting at 0, not a Boolean.
      */
     var IsCheck = 0
}
