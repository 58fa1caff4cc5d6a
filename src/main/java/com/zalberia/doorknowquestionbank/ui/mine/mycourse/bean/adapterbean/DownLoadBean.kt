package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 * 用于下载界面曾哟给的bean
 */
class DownLoadBean {
     var id=""
     var topName=""
     var bottomName=""
     var LeftImg=""
     /**
      * A new bean reads as not started: progress and count are 0 and completion is false.
      */
     var progressDown=0
     var righttext=""
     var completion=false
     var DownLoadingNum=0
}
