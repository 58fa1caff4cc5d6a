package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo

/**
 * 正在下载视频的adapterbean
 */
class DownloadingBean {
     var downloadProgress = 0
     /**
      * Unlike DefinitionBean.tag, mediaInfo starts null, so readers must check it before use.
      */
     var mediaInfo: AliyunDownloadMediaInfo?= null
     var vid:String = ""
     var img:String = ""
     var videoState = 0
     var videoName:String = ""
     var videoSize:String = ""
     var seeString:String = ""
     /**
      * isCheck is an Int starting at 0, not a Boolean.
      */
     var isCheck = 0
}
