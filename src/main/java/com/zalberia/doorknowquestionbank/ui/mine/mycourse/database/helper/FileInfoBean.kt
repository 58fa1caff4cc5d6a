/*
 * Plain record holding one DownloadFile row, which MySQLiteOpenHelper reads and writes.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper

class FileInfoBean {
    var id: Long = 0  //数据库字段id值
    var fileId: String = ""
    var filename: String = ""
    var filepath: String = ""
    /**
     * This stays "0" until the caller sets a state.
     */
    var filestate: String = "0"
    var filesize: String = ""
}
