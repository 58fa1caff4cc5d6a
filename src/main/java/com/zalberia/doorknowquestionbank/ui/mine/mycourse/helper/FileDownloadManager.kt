/*
 * Wraps the system DownloadManager for course files. Each download is saved under /cstkFile/ in
 * the app's external files directory. Downloadfile enqueues a file, then saves the returned id
 * with state "1" through addHistorySearch, so DownLoadCompleteReceiver can find the row later.
 * lookFile enqueues a preview and keeps its id and name in ConstantPlayParameter, not in the
 * database. RemoveFile acts on the id stored on the bean.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadFileBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper.MySQLiteOpenHelper

class FileDownloadManager {
   companion object{
       /**
        * Fetched once from the application context when the companion is first used.
        * DownLoadCompleteReceiver uses this same instance to resolve finished files.
        */
       var downloadManager: DownloadManager = Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

       val DownLoadFilePath = "/cstkFile/"

       fun Downloadfile(FilePath: String, info: DownloadFileBean){
           val request = DownloadManager.Request(Uri.parse(FilePath))
           Log.d("FilePath", FilePath)
           // The saved name joins the file name and type with a dot, so "notes" and "pdf" become
           // "notes.pdf".
           request.setTitle(info.info.filename)
               .setDescription(info.info.filename + "正在下载")
               .setDestinationInExternalFilesDir(
                   Utils.getApp(),
                   DownLoadFilePath,
                   info.info.filename + "." + info.filetype
               )
               .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
               .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
               .setVisibleInDownloadsUi(true)
           val downloadId: Long = downloadManager.enqueue(request)
           // The id must be set before the insert, because the receiver matches completed
           // downloads by this id.
           info.info.id = downloadId
           info.info.filestate = "1"
           MySQLiteOpenHelper.addHistorySearch(info.info)
       }

       fun RemoveFile(
           info: DownloadFileBean
       ) {
           // DownloadManager.remove stops the download if it is running and deletes any file
           // already downloaded.
           downloadManager.remove(info.info.id)
       }

       fun lookFile(
           FilePath: String,
           name:String){
           val request = DownloadManager.Request(Uri.parse(FilePath))
           Log.d("FilePath", FilePath)
           request.setTitle("正在加载中")
               .setDescription("正在加载中")
               .setDestinationInExternalFilesDir(
                   Utils.getApp(),
                   DownLoadFilePath,
                  name
               )
               .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
               .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
               .setVisibleInDownloadsUi(true)
            // Only one preview is tracked. A second call overwrites the id, so the first preview's
            // completion then takes the receiver's ordinary-download branch.
            ConstantPlayParameter.DownLoadId = downloadManager.enqueue(request)
            ConstantPlayParameter.DownLoadName = name
       }
    }
}
