/*
 * Handles DownloadManager completion broadcasts. It looks up the finished download id in the local
 * file table, then queries DownloadManager for that id's status. When the id equals the preview id
 * stored by FileDownloadManager.lookFile, the file path goes out in a LookBean event and nothing
 * is saved. For any other id, the database row gets its path and a state, and a DownloadBus event
 * tells listeners to refresh.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Environment
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadBus
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper.FileInfoBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper.MySQLiteOpenHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.event.LookBean
import org.greenrobot.eventbus.EventBus

//需要注册广播
class DownLoadCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
            // Defaults to -1 when the broadcast has no id extra.
            val completeDownLoadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID,
                -1
            )
            // The new bean takes the id and name only when the stored row's id matches. Otherwise
            // it keeps FileInfoBean defaults, and the toast and update below use those.
            val bean: FileInfoBean = MySQLiteOpenHelper.SelectItemid(completeDownLoadId.toString())
            val file = FileInfoBean()
            if (completeDownLoadId == bean.id) {
                file.id = completeDownLoadId
                file.filesize = "total_size"
                file.filename = bean.filename
            }
            val query =
                DownloadManager.Query()
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            query.setFilterById(completeDownLoadId)
            val cursor = manager.query(query)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val filename: String =
                            file.filename + Environment.DIRECTORY_DOWNLOADS
                        val path: String
                        // Only success and failure are handled. Pending, running and paused
                        // statuses do nothing.
                        when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                // lookFile never writes preview downloads to the table, so they go
                                // only to whoever subscribes to LookBean.
                                if (ConstantPlayParameter.DownLoadId != null && completeDownLoadId == ConstantPlayParameter.DownLoadId) {
                                    val lookBean = LookBean()
                                    // GetPath turns the content Uri that DownloadManager returns
                                    // for the finished file into a path for the viewer.
                                    path = GetPath.getPath(Utils.getApp(),
                                        FileDownloadManager.downloadManager
                                            .getUriForDownloadedFile(completeDownLoadId))

                                    lookBean.path = path
                                    lookBean.name = ConstantPlayParameter.DownLoadName
                                    EventBus.getDefault().post(lookBean)

                                } else {
                                    ToastTool.show(file.filename + " 下载完成！")
                                    path = GetPath.getPath(Utils.getApp(),
                                        FileDownloadManager.downloadManager
                                            .getUriForDownloadedFile(completeDownLoadId))

                                    file.filepath = path
                                    // State values follow the download's life: Downloadfile stores
                                    // "1" at enqueue, success here writes "2", and failure writes
                                    // "4".
                                    file.filestate = "2"

                                    EventBus.getDefault()
                                    .post(DownloadBus())
                                    MySQLiteOpenHelper.updata(file)
                                }
                            }
                            DownloadManager.STATUS_FAILED -> {
                                ToastTool.show(file.filename + " 下载失败！")
                                file.filestate = "4"
                                EventBus.getDefault().post(DownloadBus())
                                MySQLiteOpenHelper.updata(file)
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // A missing status column or a failure in GetPath lands here. The finally
                    // block still closes the cursor.
                    e.printStackTrace()
                } finally {
                    cursor.close()
                }
            }
        }
    }
}
