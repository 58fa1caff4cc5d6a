/*
 * Seven distinct Int codes, 0 through 6, labelling download states for comparison.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

object DownLoadStata {
    val DownLoading: Int = 0
    val DownLoaded: Int = 1
    val noDownLoad: Int = 2
    val NoFinishDown: Int = 3
    val DownLoadError: Int = 4
    val DownPause: Int = 5
    val DownLoadCancele: Int = 6
}
