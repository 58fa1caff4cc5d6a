package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 * 用于下载界面曾哟给的bean
 */
class DownLoadBean {
     var id=""
     var TopName=""
     var BottomName=""
     var LeftImg=""
     /**
      * A new bean reads as not started: progress and count are 0 and Completion is false.
      */
     var ProgressDown=0
     var righttext=""
     var Completion=false
     var DownLoadingNum=0
}
