/*
 * Lists downloaded files that the SQLite helper has stored, shows them in a RecyclerView, and lets
 * the user open or delete them. InitRecycle keeps only rows whose filestate is "2" and wraps each
 * one in a DownloadFileBean with state 3. A tap looks at the file extension. Image files are
 * decoded to read their size and shown in BrowseIMG, and every other file goes to
 * XFileReaderActivity. A long press asks for confirmation, then removes the row from both the
 * database and the adapter. A main-thread DownloadBus event clears the list and reloads it, and
 * every reload or delete switches the no_data placeholder on or off.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.base.CustomDialog
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.BrowseIMG
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.filedownloadadapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadBus
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadFileBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper.MySQLiteOpenHelper
import com.dds.x5web.XFileReaderActivity

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadDataFragment : BaseFragment() {




    /**
     * Created on first access, which needs an attached context; onclick is the first caller, from
     * initialize.
     */
    private val mAdapter by lazy {
        filedownloadadapter(requireContext(), arrayListOf())
    }

    override fun initLayout(): Int {
        return R.layout.download_data_fragment
    }


    override fun initialize() {
        // Listeners are registered before InitView attaches the adapter and loads rows, and both
        // steps need the fragment's view to exist already.
        onclick()
        InitView()


    }


    private fun onclick() {
        mAdapter.setOnItemClickListener { pos ->
            val Type = mAdapter.data[pos]
            val Doc_File=File(Type.info.filepath)
            // The database row can outlive the file on disk, so a missing file only shows a toast
            // and nothing is opened.
            if (!Doc_File.exists()){
                ToastTool.showShort("找不到相关文件")
                return@setOnItemClickListener
            }
            val name: String = Doc_File.getName()
            // The suffix is the text after the last dot; with no dot, lastIndexOf gives -1, so
            // "report" yields "report" and takes the else branch.
            val school = name.substring(name.lastIndexOf(".") + 1) //获取文件后缀名
            val lowerCase = school.toLowerCase() //把获取到的后缀名字转化为小写
            when (lowerCase) {

                "bmp", "png", "jpg", "gif", "jpeg" ->  {
                    // The whole image is decoded just to read its width and height; null means the
                    // file cannot be decoded as an image.
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(Type.info.filepath)
                    if (bitmap == null) {
                        ToastTool.showShort("文件无法打开")
                        return@setOnItemClickListener
                    }
                    val height = bitmap.getHeight()
                    val width = bitmap.getWidth()
                    BrowseIMG.startImg(requireContext(), Type.info.filepath,width,height)
                }
                else ->{
                    // Casting to DownloadActivity throws if this fragment is hosted by any other
                    // activity.
                    XFileReaderActivity.openActivity(activity as DownloadActivity, Type.info.filepath,Type.info.filename)
                }

            }
        }

        mAdapter.setOnItemLongClickListener { pos ->

            DeleteFile(pos)
        }


    }

    /**
     * The position is captured at long-press time and used unchanged when the confirm button is
     * pressed later.
     */
    private fun DeleteFile(pos: Int) {
        val download_item = mAdapter.data[pos]

        val delete_video = CustomDialog.Builder(context)
            .setView(R.layout.delete_video_dialog)
            .setDialogAnim(R.style.shake_dialog_adim_style)
            .cancelTouchout(false)
            .build()

        // The filename goes straight into HTML markup that Html.fromHtml parses, and it is shown
        // in red.
        val title =
            "是否删除 <font color='#FF3535'>" + download_item.info.filename + "</font> 删除后不可恢复"


        // The builder result is force-unwrapped, so a null dialog throws here.
        val textContent = delete_video!!.findView<TextView>(R.id.textContent)
        val BtnCancel = delete_video.findView<TextView>(R.id.BtnCancel)
        val BtnSure = delete_video.findView<TextView>(R.id.BtnSure)
        textContent.text = Html.fromHtml(title)
        delete_video.show()
        BtnCancel.setOnClickListener {
            delete_video.dismiss()
        }


        BtnSure.setOnClickListener {
            // The stored row is deleted first, then the adapter entry at the captured position.
            MySQLiteOpenHelper.deleteItem(download_item.info) //从数据库删除
            mAdapter.removeItem(pos) //从列表移除
            mAdapter.notifyItemChanged(pos)

            val data = mAdapter.data
            // The placeholder is shown only when the last item has been removed.
            if (data.size==0){
                requireView().findViewById<View>(R.id.no_data).visibility = View.VISIBLE
            }else{
                requireView().findViewById<View>(R.id.no_data).visibility = View.GONE
            }

            delete_video.dismiss()
        }
    }

    private fun InitView() {
        //已下载
        requireView().findViewById<RecyclerView>(R.id.DataRecycle).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.DataRecycle).adapter = mAdapter

        InitRecycle()
    }

    private fun InitRecycle() {

        // Every stored row is read, but rows with any filestate other than "2" are left out of the
        // list.
        val init_history = MySQLiteOpenHelper.selectHistorySearch()
        init_history.forEach {
            val downloadFileBean = DownloadFileBean()
            downloadFileBean.info = it

            if (it.filestate == "2") {
                downloadFileBean.state = 3
                mAdapter.addItem(downloadFileBean)
            }

        }
        val data = mAdapter.data
        if (data.size==0){
            requireView().findViewById<View>(R.id.no_data).visibility = View.VISIBLE
        }else{
            requireView().findViewById<View>(R.id.no_data).visibility = View.GONE
        }
    }


    //下载完成刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun DownloadComplete(bus: DownloadBus) {

        // InitRecycle only appends, so the old items must be cleared to avoid duplicates on each
        // completion event.
        if (mAdapter.data.size>0){
            mAdapter.clear()
        }

        InitRecycle()

    }

}
