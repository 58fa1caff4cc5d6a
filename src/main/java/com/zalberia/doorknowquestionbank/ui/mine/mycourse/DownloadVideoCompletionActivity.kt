/*
 * Shows the finished video downloads of one course, picked by the CurriculumId extra, and lets the
 * user play them or delete them in batches. onCreate fills the list from the download database's
 * completed records, then wires the click handlers. Every row carries an isCheck flag: 0 is normal
 * mode, 1 is unchecked in edit mode and 2 is checked. The title toggle, long press and select-all
 * button move rows between these states through ChooseAll, and ChnageBottonView swaps the storage
 * bar for the edit bar and relabels its buttons from the same flags. Deletion collects the checked
 * positions, asks for confirmation, then removes each video's file, its database record and its
 * list row.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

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
import com.aliyun.vodplayerview.utils.database.DatabaseManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadManager
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.DownLoadingDetailAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.MediaInfobus
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DownloadingBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.DeleteDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.VedioPlayerActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.MenmaryTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.SizeConverter
import org.greenrobot.eventbus.EventBus

class DownloadVideoCompletionActivity : BaseCompatActivity2() {
    /**
     * Set in InitView. The delete confirmation uses it with !!, so it is only usable after
     * onCreate has run InitView.
     */
    private var DownloadManager: AliyunDownloadManager? = null
    /**
     * Starts empty and InitRecycle fills it. Every method here casts its rows back to
     * DownloadingBean.
     */
    internal val ListApdater: DownLoadingDetailAdapter by lazy { DownLoadingDetailAdapter(this, ArrayList()) }

    /**
     * Both extras are read lazily from the intent that start builds, so these keys must match the
     * ones put there.
     */
    private val TopTitle by lazy { intent.getStringExtra("TopTitle") }
    private val CurriculumId by lazy { intent.getStringExtra("CurriculumId") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_video_completion_activity)
        findViewById<TextView>(R.id.tv_title).setText(TopTitle)
        InitView()

    }

    private fun InitView() {
        DownloadManager = AliyunDownloadManager.getInstance(getApplicationContext())

        // Without a layout manager the RecyclerView lays out no rows.
        findViewById<RecyclerView>(R.id.DownloadListRecycle)
                .setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.DownloadListRecycle)
                .setAdapter(ListApdater)

        // 存储空间
        findViewById<TextView>(R.id.storageTexts).setText("手机存储：总空间" + MenmaryTool.getInternalToatalSpace(this)
                + "/" + "剩余" + SizeConverter.BTrim.convert(MenmaryTool.getAvailableInternalMemorySize()))
        // Data is loaded before the listeners are attached, and the IsNull call inside InitRecycle
        // sets the empty view for the first time.
        InitRecycle()
        RecycleOnClick()
        onclick()
    }

    private fun onclick() {
        findViewById<ImageView>(R.id.iv_backs)
                .setOnClickListener(View.OnClickListener { finish() })
        findViewById<TextView>(R.id.DeleteButtons).setOnClickListener(View.OnClickListener { deleteView() })
        // Switches between all checked (2) and all unchecked (1). For example, with 3 rows of
        // which 2 are checked, IsAllCheck is false, so every row becomes 2 and the delete button
        // then reads 删除(3).
        findViewById<TextView>(R.id.CheckButtons).setOnClickListener(View.OnClickListener {
            if (IsAllCheck()) {//已经全选，所以取消选择
                ChooseAll(1)
            } else {
                ChooseAll(2)
            }
            ChnageBottonView(1)
        })
        findViewById<TextView>(R.id.RightTopTexts).setOnClickListener(View.OnClickListener { ChangeTopRightText() })
    }

    /**
     * The title text doubles as the mode flag: 编辑 means normal mode and 取消 means edit mode.
     * Entering edit mode sets every row to 1; leaving sets every row to 0, so item clicks play
     * videos again.
     */
    private fun ChangeTopRightText() {
        if (findViewById<TextView>(R.id.RightTopTexts).getText() == "编辑") {
            ChooseAll(1)
            ChnageBottonView(1)
            findViewById<TextView>(R.id.RightTopTexts).setText("取消")
        } else {
            findViewById<TextView>(R.id.RightTopTexts).setText("编辑")
            ChooseAll(0)
            ChnageBottonView(0)
        }
    }

    private fun deleteView() {
        // Positions are added in ascending index order, and the removal loop below relies on that
        // order.
        val Pos = ArrayList<Int>()
        var isCheckItme = 0//已选择数量
        // Stays true only if no row is unchecked. On an empty list isCheckItme stays 0, so no
        // dialog opens.
        var downloadAll = true//是否全选
        // 校验是否可以删除
        if (ListApdater.getData().size > 0) {
            for (i in ListApdater.getData()!!.indices) {
                var info = ListApdater.getData().get(i) as DownloadingBean
                if (info.isCheck == 2) {
                    Pos.add(i)
                    isCheckItme++
                } else {
                    downloadAll = false
                }
            }
        }

        if (isCheckItme > 0) {
            val dialog = DeleteDialog(this)
            dialog.setNoOnclickListener(object : DeleteDialog.onNoOnclickListener {
                override fun onNoClick() {
                    dialog.dismiss()
                }
            })
            // 全选时传入 true，否则传入已选择数量
            dialog.setYesOnclickListener(if (downloadAll) downloadAll else isCheckItme, object : DeleteDialog.onYesOnclickListener {
                override fun onYesOnclick() {
                    dialog.dismiss()
                    // The view goes back to normal mode before any rows are removed. Pos was
                    // filled earlier, so resetting isCheck to 0 here does not change which rows
                    // are deleted.
                    findViewById<TextView>(R.id.RightTopTexts).setText("编辑")
                    ToastTool.show("删除成功")
                    ChnageBottonView(0)
                    ChooseAll(0)
                    val size = Pos.size
                    if (size > 0) {
                        // 每移除一项，后续位置前移一位
                        for (i in 0 until size) {
                            // Example: Pos [1, 3, 4] removes index 1, then 3-1=2, then 4-2=2,
                            // which are the rows first at 1, 3 and 4.
                            val info = ListApdater.getData().get(Pos.get(i) - i) as DownloadingBean
                            // Each selected video loses its downloaded file, then its database
                            // record, then its adapter row.
                            DownloadManager!!.deleteFile(info.mediaInfo)
                            DatabaseManager.getInstance().delete(info.mediaInfo)
                            ListApdater.removeItem(Pos.get(i) - i)
                        }
                    }
                    // Shows the empty view if the last rows were just deleted.
                    IsNull()
                }
            })
            dialog.show()

        } else {
           // Nothing is checked, so only a hint is shown and no dialog opens.
           ToastTool.showShort("请选择相关视频再进行操作哦！")
        }
    }

    private fun InitRecycle() {
        // Clearing first keeps rows from being listed twice if this runs again.
        if (ListApdater.getData().size > 0) {
            ListApdater.clear()
        }
        // Only completed downloads are read, and of those only records whose curriculumId equals
        // the intent's CurriculumId are kept. Kotlin's == means a missing extra matches only
        // records with a null curriculumId.
        var infolist = DatabaseManager.getInstance().selectCompletedList()
        var Datas = ArrayList<DownloadingBean>()
        for (i in infolist.indices) {
            if (infolist.get(i).curriculumId == CurriculumId) {
                var downloadingBean = DownloadingBean()
                // Every row built here gets videoState 4, which the item click treats as playable.
                downloadingBean.videoState = 4
                downloadingBean.vid = infolist.get(i).vid
                downloadingBean.videoName = infolist.get(i).title
                downloadingBean.img = infolist.get(i).coverUrl
                // The byte size becomes display text through SizeConverter.BTrim.
                var vedioSize = SizeConverter.BTrim.convert(infolist.get(i).size.toFloat())
                downloadingBean.videoSize = vedioSize
                downloadingBean.downloadProgress = infolist.get(i).progress
                downloadingBean.mediaInfo = infolist.get(i)
                Datas.add(downloadingBean)
            }
        }
        ListApdater.setNewData(Datas)
        IsNull()
    }

    private fun RecycleOnClick() {
        ListApdater.setOnItemClickListener() { index ->
            var downloadingBean = ListApdater.getData().get(index) as DownloadingBean
            // In normal mode (0) a click plays the video. In edit mode (1 or 2) it toggles the
            // check and recounts the delete label.
            when (downloadingBean.isCheck) {
                0 -> {
                    when (downloadingBean.videoState) {
                        4 -> {
                            var mediaInfobus = MediaInfobus()
                            mediaInfobus.info = downloadingBean.mediaInfo
                            // Posted as a sticky event, so the player activity can still receive
                            // the media info after it starts and registers. Rows in states other
                            // than 4 or 5 do nothing on click.
                            EventBus.getDefault().postSticky(mediaInfobus)
                            VedioPlayerActivity.start(this)
                        }
                        5 -> {
                            var mediaInfobus = MediaInfobus()
                            mediaInfobus.info = downloadingBean.mediaInfo
                            EventBus.getDefault().postSticky(mediaInfobus)
                            VedioPlayerActivity.start(this)
                        }
                    }
                }
                1 -> {
                    downloadingBean.isCheck = 2
                    ChnageBottonView(1)
                }
                2 -> {
                    downloadingBean.isCheck = 1
                    ChnageBottonView(1)
                }
            }

            ListApdater.notifyDataSetChanged()
        }

        // A long press only acts in normal mode. It enters edit mode with the pressed row already
        // checked, so long-pressing row 2 of 5 gives 删除(1).
        ListApdater.setOnItemLongClickListener() { index ->
            if (findViewById<TextView>(R.id.RightTopTexts).getText() == "编辑") {
                ChooseAll(1)
                var VideoInfo = ListApdater.getData().get(index) as DownloadingBean
                VideoInfo.isCheck = 2
                ListApdater.notifyDataSetChanged()
                ChnageBottonView(1)
                // The title still reads 编辑 at this point, so this branch always sets 取消.
                if (findViewById<TextView>(R.id.RightTopTexts).getText() == "编辑") {
                    findViewById<TextView>(R.id.RightTopTexts).setText("取消")
                } else {
                    findViewById<TextView>(R.id.RightTopTexts).setText("编辑")
                }
                ListApdater.notifyDataSetChanged()
            }

        }
    }


    /**
     * Mode 0 only swaps the bars and returns. Mode 1 shows the edit bar and also recounts checked
     * rows. Any other value leaves the bars as they are but still recounts.
     */
    internal fun ChnageBottonView(i: Int) {
        // 0:普通状态 1：编辑状态。
        var CheckItem = 0
        if (i == 0) {
            findViewById<LinearLayout>(R.id.EditModulars).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.storageModularViews).setVisibility(View.VISIBLE)
            return
        } else if (i == 1) {
            findViewById<LinearLayout>(R.id.EditModulars).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.storageModularViews).setVisibility(View.GONE)
        }
        if (ListApdater.getData().size > 0) {
            for (k in ListApdater.getData().indices) {
                var VideoInfo = ListApdater.getData().get(k) as DownloadingBean
                if (VideoInfo.isCheck == 2) {
                    CheckItem += 1
                }
            }
        }

        // For example, two checked rows give an accent-colored 删除(2); no checked rows give a gray
        // 删除.
        if (CheckItem > 0) {
            findViewById<TextView>(R.id.DeleteButtons)
                    .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.colorAccent))
            findViewById<TextView>(R.id.DeleteButtons)
                    .setText("删除(" + CheckItem + ")")
        } else {
            findViewById<TextView>(R.id.DeleteButtons)
                    .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.gray_48))
            findViewById<TextView>(R.id.DeleteButtons).setText("删除")
        }

        // With an empty list IsAllCheck returns true, so this label then reads 取消全选.
        if (IsAllCheck()) {
            findViewById<TextView>(R.id.CheckButtons).setText("取消全选")
        } else {
            findViewById<TextView>(R.id.CheckButtons).setText("全选")
        }


    }

    //判断当前是否是全选状态
    private fun IsAllCheck(): Boolean {
        // Any row in state 0 or 1 makes the result false, and an empty list counts as all checked.
        var IsAll = true
        if (ListApdater.getData().size > 0) {
            for (i in ListApdater.getData().indices) {
                if ((ListApdater.getData().get(i) as DownloadingBean).isCheck == 1 || (ListApdater.getData().get(i) as DownloadingBean).isCheck == 0) {
                    IsAll = false
                }
            }
        }
        return IsAll
    }

    //将全部条目设为同一选择状态
    internal fun ChooseAll(i: Int) {
        // The value is used as given: 0 for normal mode, 1 for edit mode with nothing checked, 2
        // for all checked. The adapter is told to redraw after each row.
        if (ListApdater.getData().size > 0) {
            for (j in ListApdater.getData().indices) {
                (ListApdater.getData().get(j) as DownloadingBean).isCheck = i
                ListApdater.notifyDataSetChanged()
            }
        }
    }

    /**
     * 页面数据是否为空的情况
     */
    internal fun IsNull() {
        // Called after the first load and after every deletion, so the placeholder follows the
        // current row count.
        if (ListApdater.getData().size > 0) {
            findViewById<View>(R.id.null_data).setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.null_data).setVisibility(View.VISIBLE)
        }
    }

    companion object {
        /**
         * Entry point for this screen. The two extras feed the lazy TopTitle and CurriculumId
         * fields.
         */
        fun start(context: Context, TopTitle: String, CurriculumId: String) {
            val intent = Intent(context, DownloadVideoCompletionActivity::class.java)
            intent.putExtra("TopTitle", TopTitle)
            intent.putExtra("CurriculumId", CurriculumId)
            context.startActivity(intent)
        }
    }
}
