/*
 * Shows a bottom-anchored, full-width list of downloadable quality options and reports the chosen
 * one to a caller-supplied listener. The caller passes the media list and listener through
 * setonItemclickListener, which turns each item into a labelled bean and fills the adapter;
 * onCreate later binds that adapter to the RecyclerView. Tapping a row reports its position and
 * bean, tapping the cancel view reports false and null, and either action then cancels the dialog.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.vodplayerview.utils.FixedToastUtils
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.DefinitionAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DefinitionBean
import kotlinx.android.synthetic.main.definition_dialog.*

class DefinitionDialog(context: Context) : BaseDialog(context, R.style.LJHDialog) {
    private var itemListnener: onItemListnener? = null
    // Maps quality codes from the media info to display labels; it is refilled on every SetList
    // call.
    private val qualityList = HashMap<String, String>()
    // Lazy, so setonItemclickListener can fill it before onCreate has attached it to the
    // RecyclerView.
    private val mAdapter: DefinitionAdapter by lazy { DefinitionAdapter(context, arrayListOf()) }
    private var List: List<AliyunDownloadMediaInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.definition_dialog)
        val window = getWindow()
        window!!.setGravity(Gravity.BOTTOM); //设置弹窗位置
        val lp = window.getAttributes()
        lp?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND // 背景变暗
        lp?.width = window.windowManager.defaultDisplay.width //设置宽度
        window.attributes = lp
        InitView()

    }

    private fun InitView() {
        Recycle_download.layoutManager = LinearLayoutManager(context)
        Recycle_download.adapter = mAdapter
        // `it` is the tapped position, so it both goes to the listener and indexes the adapter
        // data; without a listener the tap neither reports nor closes the dialog.
        mAdapter.setOnItemClickListener {
            if (itemListnener != null) {
                itemListnener!!.itemClick(it, mAdapter.getData()[it])
                this.cancel()
            }
        }
        cancledialog.setOnClickListener {
            if (itemListnener != null) {
                itemListnener!!.itemClick(false, null)
                this.cancel()
            }
        }
    }

    fun setonItemclickListener(list: List<AliyunDownloadMediaInfo>?, itemListnener: onItemListnener) {
        this.itemListnener = itemListnener
        this.List = list
        SetList()
    }

    // For each media info, looks up the label for its quality code (for example "HD" gives "超清
    // 720P") and keeps the info itself as the bean's tag; a null list only shows a toast and
    // leaves the adapter unchanged.
    private fun SetList() {
        qualityList["FD"] = "流畅 240P"
        qualityList["LD"] = "标清 360P"
        qualityList["SD"] = "高清 480P"
        qualityList["HD"] = "超清 720P"
        qualityList["2K"] = "2k"
        qualityList["4K"] = "4k"
        qualityList["OD"] = "原画"
        qualityList["SQ"] = "低音质"
        qualityList["HQ"] = "高音质"
        if (List == null) {
            FixedToastUtils.show(context.applicationContext, R.string.no_download_right);
            return
        }
        val list = ArrayList<DefinitionBean>()
        var i = 0
        for (aliyunDownloadMediaInfo in List!!) {
            val bean = DefinitionBean()
            val encrypted = if (aliyunDownloadMediaInfo.isEncripted == 1) context.getString(R.string.encrypted)
            else context.getString(R.string.encrypted_no)
            val qualitys = qualityList[aliyunDownloadMediaInfo.quality]
            // A quality code absent from qualityList makes this `!!` throw.
            bean.name = qualitys!!
            bean.tag = aliyunDownloadMediaInfo
            // Gives each bean a consecutive id counted from the video_CommentName resource id, so
            // the third item gets that id plus 2.
            bean.id = R.id.video_CommentName + i
            i += 1
            list.add(bean)
        }
        mAdapter.setNewData(list)
    }

    interface onItemListnener {
        fun itemClick(it: Any, definitionBean: DefinitionBean?)
    }
}
