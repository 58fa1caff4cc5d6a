/*
 * Mutable holder for one AliyunDownloadMediaInfo, null until a caller assigns it.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo

class MediaInfobus {
    var info: AliyunDownloadMediaInfo? = null
}
