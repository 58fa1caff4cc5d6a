package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

/**
 *下载的Bus
 */
class DownloadBus
