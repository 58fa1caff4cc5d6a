/*
 * Shows the user's unfinished video downloads and lets them pause, resume, start all, cap how many
 * run at once, and batch-delete them. The download manager supplies the rows, and the adapter
 * holds one DownloadingBean per download. Each bean carries two flags: videoState (0 downloading,
 * 1 stopped, 2 waiting) and isCheck (0 normal mode, 1 edit mode unchecked, 2 edit mode checked).
 * The manager's listener callbacks find the bean whose mediaInfo matches and update these flags or
 * the progress, then refresh the list. Taps and the top-right "编辑"/"取消" label drive edit mode. An
 * unknown download error triggers a fresh credential request and a new prepareDownload.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.utils.database.DatabaseManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadInfoListener
import com.aliyun.vodplayerview.utils.download.AliyunDownloadManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.DownLoadingDetailAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DownloadingBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.DeleteDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.MenmaryTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.SizeConverter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONObject

class DownloadingActivity : BaseCompatActivity2() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DownloadingActivity::class.java))
        }
    }

    /**
     * InitView must run before MoreThreadView only in the sense that both use the adapter and
     * manager fields. The listener is registered inside InitView before the list is filled, so
     * callbacks can arrive as soon as rows exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.downloading_activity)
        InitView()
        MoreThreadView()

    }

    //管理最多下载数量的
    private fun MoreThreadView() {
        // Reads the stored concurrency limit, defaulting to 3. It shows the value in the header
        // and hands it to the manager. This runs once on create and again each time a value is
        // picked in the limit dialog.
        val Int =
            ToolData.getInstance().getInt(this@DownloadingActivity, "DownLoadSameNum", 3)
        findViewById<TextView>(R.id.DownloadNumView).text =
            Int.toString()
        DownloadManager.setMaxNum(Int)
    }

    /**
     * Fetched once when the activity object is built and fetched again in onResume. All other
     * methods read this field at call time, so they use whichever instance was fetched last.
     */
    var DownloadManager: AliyunDownloadManager = AliyunDownloadManager.getInstance(this)

    private fun InitView() {
        findViewById<RecyclerView>(R.id.DownloadListRecycle).layoutManager =
            LinearLayoutManager(this@DownloadingActivity)
        findViewById<RecyclerView>(R.id.DownloadListRecycle).adapter = listApdater
        DownloadingListener()
        InitRecycle()
        RecycleOnClick()
        onclick()
        findViewById<TextView>(R.id.storageText).text =
            "手机存储：总空间${MenmaryTool.getInternalToatalSpace(this@DownloadingActivity)}/剩余${
                SizeConverter.BTrim.convert(
                    MenmaryTool.getAvailableInternalMemorySize()
                )
            }"
    }

    private fun onclick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            finish()
        }
        //删除
        findViewById<TextView>(R.id.DeleteButton).setOnClickListener {

            deleteView()
        }
        //全选
        findViewById<TextView>(R.id.CheckButton).setOnClickListener {
            // If every row is already checked, this sets all rows to isCheck 1, which means edit
            // mode with nothing checked. Otherwise it checks every row. ChnageBottonView(1) then
            // shows the edit bar and recounts the delete button and the select-all label.
            if (IsAllCheck()) {
                ChooseAll(1)
            } else {
                ChooseAll(2)
            }
            ChnageBottonView(1)

        }
        //编辑和取消的设置
        findViewById<TextView>(R.id.RightTopText).setOnClickListener {

            ChangeTopRightText()
        }
        findViewById<TextView>(R.id.AllStartView).setOnClickListener {

            //获取限制下载的数量
            val Int = ToolData.getInstance().getInt(this, "DownLoadSameNum", 3)
            if (listApdater.getData().size > 0) {
                // Asks the manager to start every listed row, whether it is downloading, stopped
                // or waiting. The manager's max-number setting decides how many actually run.
                for (index in listApdater.getData().indices) {
                    //开始下载；
                    var item = listApdater.getData()[index] as DownloadingBean
                    DownloadManager.startDownload(item.mediaInfo)
                }
            }
        }
        //限制下载个数
        findViewById<LinearLayout>(R.id.DownLoadSameNum).setOnClickListener {
            val downLoadSameNum = ToolData.getInstance()
                .getInt(this@DownloadingActivity, "DownLoadSameNum", 3)
            // The picked index maps to a limit from 1 to 5, for example index 2 stores 3. The
            // value is saved and MoreThreadView reapplies it to the label and the manager.
            val ss = arrayOf("1", "2", "3", "4", "5")
            //创建一个选项构造器
            val builder: AlertDialog.Builder = AlertDialog.Builder(this@DownloadingActivity)
            //设置列表项
            builder.setItems(ss) { dialogInterface, i ->
                ToolData.getInstance().putInt(
                    this@DownloadingActivity,
                    "DownLoadSameNum",
                    Integer.parseInt(ss[i])
                )
                MoreThreadView()
                dialogInterface.dismiss()
            }
            //显示出该对话框
            builder.show()
        }
    }

    //删除
    private fun deleteView() {
        // bToolAllCheck stays true only when no row is unchecked, and deleteType counts the rows
        // with isCheck 2. If nothing is checked, no dialog appears and only the toast is shown.
        var bToolAllCheck = true;
        var deleteType = 0;
        var isDelete = false
        var DeleteIndex = ArrayList<Int>()
        if (listApdater.getData().size > 0) {
            for (index in listApdater.getData().indices) {
                var data = listApdater.getData()[index] as DownloadingBean
                if (data.isCheck == 2) {
                    deleteType += 1;
                    isDelete = true
                    //说明是需要删除的
                    DeleteIndex.add(index)
                } else {
                    bToolAllCheck = false
                }
            }
        }

        if (isDelete) {
            val deleteDialog = DeleteDialog(this@DownloadingActivity)
            deleteDialog.setNoOnclickListener(object : DeleteDialog.onNoOnclickListener {
                override fun onNoClick() {
                    deleteDialog.dismiss()
                }
            })
            // When every row is checked, the dialog gets the Boolean true; otherwise it gets the
            // number of checked rows. For example, 2 of 5 checked passes 2.
            deleteDialog.setYesOnclickListener(
                if (bToolAllCheck) bToolAllCheck else deleteType,
                object : DeleteDialog.onYesOnclickListener {
                    override fun onYesOnclick() {
                        deleteDialog.dismiss()
                        //确认后再删除文件和记录
                        DeleteIndex.clear()
                        for (index in listApdater.getData().indices) {
                            if ((listApdater.getData()[index] as DownloadingBean).isCheck == 2) {
                                DeleteIndex.add(index)
                            }
                        }
                        for (position in DeleteIndex) {
                            // Files and database records are deleted before any row is removed, so
                            // the positions collected on confirmation still point at the
                            // right rows.
                            val data = listApdater.getData()[position] as DownloadingBean
                            DownloadManager.deleteFile(data.mediaInfo)
                            DatabaseManager.getInstance().delete(data.mediaInfo)
                        }
                        //把顶部文字改回编辑
                        findViewById<TextView>(R.id.RightTopText).text = "编辑"
                        ToastTool.show("删除成功")
                        // Leaves edit mode before removing rows. ChooseAll(0) resets every bean's
                        // isCheck to 0, but the indices to remove were already collected above.
                        ChnageBottonView(0)
                        //把所有的选中状态都转为0
                        ChooseAll(0)
                        if (DeleteIndex.size > 0) {
                            for (index in DeleteIndex.indices) {
                                // DeleteIndex is in ascending order, and each removal shifts later
                                // rows up by one, so the i-th index is reduced by i. Example:
                                // checked rows 1 and 3 remove row 1, then row 3 − 1 = 2, which is
                                // the original row 3.
                                listApdater.removeItem(DeleteIndex[index] - index)
                                listApdater.notifyItemChanged(DeleteIndex[index] - index)
                            }
                        }

                    }
                })
            deleteDialog.show()
        } else {
            ToastTool.show("请选择相关视频再进行操作哦！")
        }
    }


    val listApdater by lazy { DownLoadingDetailAdapter(this@DownloadingActivity, ArrayList()) }

    private fun RecycleOnClick() {
        listApdater.setOnItemClickListener(
        ) { it ->
            //获取点击的位置
            var Item = listApdater.getData()[it] as DownloadingBean
            // In normal mode (isCheck 0), a tap toggles the download: a running one is stopped, a
            // stopped one is started, and a waiting one only shows a toast. In edit mode, a tap
            // flips the row between 1 and 2, and ChnageBottonView(1) refreshes the delete count.
            val isCheck = Item.isCheck
            when (isCheck) {
                0 -> {
                    when (Item.videoState) {
                        0 -> {
                            DownloadManager.stopDownload(Item.mediaInfo)
                        }
                        1 -> {
                            DownloadManager.startDownload(Item.mediaInfo)
                        }
                        2 -> {
                            ToastTool.show("正在等待中...")
                        }
                    }

                }
                1 -> {
                    Item.isCheck = 2
                    ChnageBottonView(1)

                }
                2 -> {
                    Item.isCheck = 1
                    ChnageBottonView(1)
                }
            }
            listApdater.notifyDataSetChanged()
        }
        listApdater.setOnItemLongClickListener({ it ->
            //变成编辑状态
            ChooseAll(1)
            // A long press puts every row into edit mode, then checks the pressed row, so exactly
            // that row starts out selected.
            var Item = listApdater.getData()[it] as DownloadingBean
            //选中长按的这一项
            Item.isCheck = 2
            listApdater.notifyDataSetChanged()
            ChnageBottonView(1)
            if (findViewById<TextView>(R.id.RightTopText).text == "编辑") {
                findViewById<TextView>(R.id.RightTopText).text = "取消"
            } else {
                findViewById<TextView>(R.id.RightTopText).text = "编辑"
            }

            //刷新数据;
            listApdater.notifyDataSetChanged()
        })
    }

    private fun ChangeTopRightText() {
        // The label text doubles as the mode flag: "编辑" means normal mode, so pressing it enters
        // edit mode with nothing checked. Pressing "取消" clears all checks and restores the storage
        // bar.
        if (findViewById<TextView>(R.id.RightTopText).text == "编辑") {
            ChooseAll(1)
            ChnageBottonView(1)
            findViewById<TextView>(R.id.RightTopText).text = "取消"
        } else {
            findViewById<TextView>(R.id.RightTopText).text = "编辑"
            ChooseAll(0)
            ChnageBottonView(0)
        }
    }

    //判断是否全选了
    private fun IsAllCheck(): Boolean {
        // Returns true only when no row has isCheck 0 or 1. An empty list therefore counts as all
        // checked.
        var bIsAllCheck = true
        if (listApdater.getData().size > 0) {
            for (index in listApdater.getData().indices) {
                if ((listApdater.getData()[index] as DownloadingBean).isCheck == 1 || (listApdater.getData()[index] as DownloadingBean).isCheck == 0) {
                    bIsAllCheck = false;
                    break;
                }
            }
        }
        return bIsAllCheck
    }

    //改变全选的状态栏
    fun ChooseAll(info: Int) {
        if (listApdater.getData().size > 0) {
            // Writes the same isCheck value to every row: 0 leaves edit mode, 1 enters it
            // unchecked, 2 checks all.
            for (index in listApdater.getData().indices) {
                (listApdater.getData()[index]as DownloadingBean).isCheck = info
                listApdater.notifyDataSetChanged()
            }
        }
    }

    //底部控制window
    fun ChnageBottonView(int: Int) {
        // 0 hides the edit bar, shows the storage bar and returns without touching the button
        // labels. 1 shows the edit bar and falls through to the recount. Any other value keeps the
        // current visibility but still recounts.
        when (int) {
            0 -> {
                findViewById<LinearLayout>(R.id.EditModular).visibility = View.GONE
                findViewById<LinearLayout>(R.id.storageModularView).visibility = View.VISIBLE
                return
            }
            1 -> {
                findViewById<LinearLayout>(R.id.EditModular).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.storageModularView).visibility = View.GONE
            }
            else -> {}
        }
        var IsCheckNum = 0;
        if (listApdater.getData().size > 0) {
            for (index in listApdater.getData().indices) {
                if ((listApdater.getData()[index] as DownloadingBean).isCheck == 2) {
                    IsCheckNum += 1
                }
            }
        }
        // With at least one checked row, the delete button turns red and shows the count, for
        // example "删除(3)". With none, it goes back to the normal color and plain text.
        if (IsCheckNum > 0) {
            //大于零的话，是可以的删除的。
            findViewById<TextView>(R.id.DeleteButton).setTextColor(
                ContextCompat.getColor(
                    Utils.getApp(),
                    R.color.red
                )
            )
            findViewById<TextView>(R.id.DeleteButton).text = "删除(${IsCheckNum})"
        } else {
            findViewById<TextView>(R.id.DeleteButton).setTextColor(
                ContextCompat.getColor(
                    Utils.getApp(),
                    R.color.home_bottom_normal_color
                )
            )
            findViewById<TextView>(R.id.DeleteButton).text = "删除"
        }
        // The select-all button reads "取消全选" when every row is checked, so the next press unchecks
        // them all, matching the CheckButton handler.
        if (IsAllCheck()) {
            findViewById<TextView>(R.id.CheckButton).text = "取消全选"
        } else {
            findViewById<TextView>(R.id.CheckButton).text = "全选"
        }
    }

    //监听数据的变化，来调整主页面的显示变化
    private fun DownloadingListener() {
        val stopedList = DownloadManager.getStopedList().size
        DownloadManager.setDownloadInfoListener(object : AliyunDownloadInfoListener {
            override fun onPrepared(infos: MutableList<AliyunDownloadMediaInfo>?) {

            }

            override fun onStart(outMediaInfo: AliyunDownloadMediaInfo?) {
                // Start, stop and wait callbacks only set videoState, to 0, 1 or 2 respectively.
                // Tap handling and the completion handler both rely on those values.
                sameInfo(outMediaInfo, 0)
            }

            override fun onProgress(outMediaInfo: AliyunDownloadMediaInfo?, percent: Int) {
                //进度变化
                ChangeItem(outMediaInfo, 0)
            }

            override fun onStop(outMediaInfo: AliyunDownloadMediaInfo?) {
                sameInfo(outMediaInfo, 1)
            }

            // A finished download drops its row. Then the first row still marked waiting is set to
            // downloading and started, so the queue keeps moving as each download completes.
            override fun onCompletion(outMediaInfo: AliyunDownloadMediaInfo?) {
                //完成，要删除掉一个。
                ChangeItem(outMediaInfo, 1)
                //启动一个等待中的下载
                if (listApdater.getData().size > 0) {
                    for (index in listApdater.getData().indices) {
                        val item = listApdater.getData()[index] as DownloadingBean
                        if (item.videoState == 2) {
                            item.videoState = 0
                            DownloadManager.startDownload(item.mediaInfo)
                            break;
                        }
                    }
                }
                listApdater.notifyDataSetChanged()
            }

            override fun onWait(outMediaInfo: AliyunDownloadMediaInfo?) {
                sameInfo(outMediaInfo, 2)
            }

            override fun onError(
                outMediaInfo: AliyunDownloadMediaInfo?,
                errorCode: ErrorCode?,
                error: String?,
                requestId: String?
            ) {
                //如果是未知错误的话，重新请求sts，然后继续下载
                if (errorCode == ErrorCode.ERROR_UNKNOWN_ERROR) {
                    val Vid = outMediaInfo!!.getVid()
                    val LectureId = outMediaInfo!!.getLectureId()
                    val CurriculumId = outMediaInfo!!.getCurriculumId()
                    val CurriculumName = outMediaInfo!!.getCurriculumName()
                    GetSts(Vid, LectureId, CurriculumId, CurriculumName)
                }
            }

            override fun onAdd(info: AliyunDownloadMediaInfo?) {

            }

            override fun onDelete(info: AliyunDownloadMediaInfo?) {

            }

            override fun onDeleteAll() {

            }

            override fun onFileProgress(info: AliyunDownloadMediaInfo?) {

            }

        })
    }

    /**
     * Matches rows to the callback's media info with ==, which calls equals. Every matching row is
     * updated, not just the first, and the list is refreshed even when nothing matched.
     */
    private fun sameInfo(outMediaInfo: AliyunDownloadMediaInfo?, type: Int) {
        if (listApdater.getData().size > 0) {
            for (index in listApdater.getData().indices) {
                val item = listApdater.getData()[index] as DownloadingBean
                if (item.mediaInfo == outMediaInfo) {
                    item.videoState = type
                }
            }
        }
        listApdater.notifyDataSetChanged()
    }

    //初始化列表
    private fun InitRecycle() {

        //视频列表展示(所有的列表，是下载中，停止，等待下载)
        //1，先清空：
        if (listApdater.getData().size > 0) {
            // Clearing first means a repeated call rebuilds the list instead of appending
            // duplicates.
            listApdater.clear()
        }
        //停止
        var StopedList = DownloadManager.getStopedList()
        val avidDownloadedList = DownloadManager.getDownloadingList()
        //等待下载
        val waitedList = DownloadManager.getWaitedList()
        // Rows are added in a fixed order: downloading first (state 0), then stopped (1), then
        // waiting (2). Each row keeps the manager's media object so later callbacks can find it by
        // equality.
        val mList = ArrayList<DownloadingBean>();
        for (item in avidDownloadedList) {
            val mediaInfo = DownloadingBean()
            mediaInfo.videoState = 0
            mediaInfo.vid = item.getVid()
            mediaInfo.videoName = item.getTitle()
            mediaInfo.img = item.getCoverUrl()
            mediaInfo.videoSize = SizeConverter.BTrim.convert(item.getSize())
            mediaInfo.downloadProgress = item.getProgress()
            mediaInfo.mediaInfo = item
            mList.add(mediaInfo)
        }
        for (item in StopedList) {
            val mediaInfo = DownloadingBean()
            mediaInfo.videoState = 1
            mediaInfo.vid = item.getVid()
            mediaInfo.videoName = item.getTitle()
            mediaInfo.img = item.getCoverUrl()
            mediaInfo.videoSize = SizeConverter.BTrim.convert(item.getSize())
            mediaInfo.downloadProgress = item.getProgress()
            mediaInfo.mediaInfo = item
            mList.add(mediaInfo)
        }
        for (item in waitedList) {
            val mediaInfo = DownloadingBean()
            mediaInfo.videoState = 2
            mediaInfo.vid = item.getVid()
            mediaInfo.videoName = item.getTitle()
            mediaInfo.img = item.getCoverUrl()
            mediaInfo.videoSize = SizeConverter.BTrim.convert(item.getSize())
            mediaInfo.downloadProgress = item.getProgress()
            mediaInfo.mediaInfo = item
            mList.add(mediaInfo)
        }
        listApdater.setNewData(mList)
    }

    private fun ChangeItem(outMediaInfo: AliyunDownloadMediaInfo?, int: Int) {
        // The guard skips empty lists, since 0..-1 is empty anyway. Only the first matching row is
        // handled because of the break. Action 0 copies the current progress into the bean; action
        // 1 removes the row.
        if (listApdater.getData().size - 1 >= 0) {
            for (index in 0..listApdater.getData().size - 1) {
                val item = listApdater.getData()[index] as DownloadingBean
                if (item.mediaInfo == outMediaInfo) {
                    when (int) {
                        0 -> {
                            item.downloadProgress = outMediaInfo!!.getProgress()
                            listApdater.notifyDataSetChanged()
                            break;
                        }
                        1 -> {
                            listApdater.removeItem(index);
                            break;
                        }
                    }
                }
            }
        }
    }


    //拿到sts，并且重新准备下载
    private fun GetSts(
        Vid: String,
        LectureId: String,
        CurriculumId: String,
        CurriculumName: String
    ) {
        // The map always holds lectureId at this point, so the branch always runs. The URL is
        // built with that parameter and the map is cleared, so params(map) adds nothing a second
        // time.
        val map: MutableMap<String, String> = HashMap<String, String>()
        map["lectureId"] = LectureId
        var url: String = "https://api.example/cswx-api/v3/api/kc/video-auth/" + Vid

        if (!map.isEmpty() && map.size != 0) {
            url = OkGoExpandUtils.urlEncode(url, map)
            map.clear()
        }
        OkGo.get<String>(url).params(map).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val body = response!!.body()
                // The response's "object" must contain the three credential fields. If parsing
                // fails, or a field is missing, the method returns without preparing the download,
                // and the shared PlayParameter values may already be partly overwritten.
                try {
                val PlayAuthBody =
                    JSONObject(body).getJSONObject("object")
                //直接赋值给静态类：
                PlayParameter.PLAY_PARAM_AK_ID =
                    PlayAuthBody.getString("accessKeyId")
                PlayParameter.PLAY_PARAM_AK_SECRE =
                    PlayAuthBody.getString("accessKeySecret")
                PlayParameter.PLAY_PARAM_SCU_TOKEN =
                    PlayAuthBody.getString("securityToken")
                } catch (e: Exception) {
                    return
                }
                // The new credentials are stored in the shared PlayParameter fields and then
                // copied into a VidSts for this video. The region comes from the existing shared
                // setting. prepareDownload receives the curriculum and lecture ids passed in from
                // onError.
                PlayParameter.LectureId = LectureId;
                //构建一个播放的参数
                val mStsInfo = VidSts()
                mStsInfo.setVid(Vid)
                mStsInfo.accessKeyId = PlayParameter.PLAY_PARAM_AK_ID
                mStsInfo.accessKeySecret = PlayParameter.PLAY_PARAM_AK_SECRE
                mStsInfo.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
                mStsInfo.region = PlayParameter.PLAY_PARAM_REGION
                DownloadManager.prepareDownload(
                    mStsInfo,
                    CurriculumId,
                    CurriculumName,
                    LectureId
                );
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Fetches the manager instance again each time the screen returns to the foreground. The
        // listener and the max-number setting are not re-applied here.
        DownloadManager = AliyunDownloadManager.getInstance(this)
    }


}
