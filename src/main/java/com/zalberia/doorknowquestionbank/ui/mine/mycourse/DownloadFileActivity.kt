/*
 * Shows the files for a classifyId, merges each server entry with its stored download record, and
 * lets the user start, retry or open downloads. onCreate builds the list and bottom bar, sends the
 * list request, then sets the click handlers. handlerRespSuccess passes the reply's JSON array to
 * FormatDownloadFile, which rebuilds the adapter. Each bean's state decides what a click does:
 * state 2 opens the local file, state 4 restarts the download, and the download button starts one.
 * A DownloadBus event requests the list again, so states and DownLoadNumber are recounted from the
 * database after each completion.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.filedownloadadapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadBus
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadFileBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.database.helper.MySQLiteOpenHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.FileDownloadManager
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.MenmaryTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.SizeConverter
import com.dds.x5web.XFileReaderActivity

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class DownloadFileActivity : BaseCompatActivity2() {
    /**
     * Count shown in the bottom bar. Each list load resets it to 0 and counts database rows with
     * state 1; each download-button click raises it by one until the next load.
     */
    var DownLoadNumber = 0
    /**
     * The extras are read lazily on first use, from the intent that start fills.
     */
    private val GroupId by lazy { intent.getStringExtra("GroupId") }
    private val classifyId by lazy { intent.getStringExtra("classifyId") }
    /**
     * Starts empty and is refilled by FormatDownloadFile. The click handlers index its data by
     * position and cast each entry to DownloadFileBean.
     */
    private val mAdapter by lazy { filedownloadadapter(this, arrayListOf<DownloadFileBean>()) }
    /**
     * Used as the request code of the list request, and matched in handlerRespSuccess to pick out
     * its reply.
     */
    private val DownloadFileListCode = 1515184

    companion object {
        /**
         * classifyId may be null here; it is appended to the list request path.
         */
        fun start(context: Context, GroupId: String, classifyId: String?) {
            val intent = Intent(context, DownloadFileActivity::class.java)
            intent.putExtra("GroupId", GroupId)
            intent.putExtra("classifyId", classifyId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.download_file_activity)
        // Registered here and unregistered in onDestroy, so DownloadComplete gets DownloadBus
        // posts for as long as the screen exists.
        EventBus.getDefault().register(this)

        // initview runs first, so the RecyclerView already holds mAdapter and the bottom bar shows
        // 0 before any reply fills the list.
        initview()
        GET(this, DownloadFileListCode, "https://gateway.example/api/v3/api/chat/group/data/instance/list/" + classifyId, DownloadFileListCode, true)
        onclick()
    }

    private fun onclick() {
        mAdapter.setOnChildClickListener { itemview, position ->
            when (itemview.id) {
                R.id.StateView -> {
                    // 2: downloaded, 4: download failed
                    when ((mAdapter.data[position] as DownloadFileBean).state) {
                        2 -> {
                            val f = File((mAdapter.data[position] as DownloadFileBean).info.filepath)
                            if (!f.exists()) {
                                ToastTool.show("找不到相关文件")
                                return@setOnChildClickListener
                            } else {
                                val file = f.name
                                val s = file.lowercase()
                                // The extension is the text after the last dot, in lower case. For
                                // example, "Photo.JPG" gives "jpg" and goes to the image viewer,
                                // while "Notes.pdf" gives "pdf" and goes to XFileReaderActivity. A
                                // name with no dot gives -1 + 1 = 0, so the whole name is matched.
                                when (s.substring(s.lastIndexOf(".") + 1)) {
                                    "png", "jpg", "jpeg", "bmp", "gif" -> {
                                        // A null result means the file could not be decoded as an
                                        // image, so the handler stops with a toast instead of
                                        // opening the viewer.
                                        val bitmap = BitmapFactory.decodeFile((mAdapter.data[position] as DownloadFileBean).info.filepath)
                                        if (bitmap == null) {
                                            ToastTool.show("暂无可打开软件")
                                            return@setOnChildClickListener
                                        }
                                        val picHeight = bitmap.height
                                        val picWidth = bitmap.width
                                        BrowseIMG.startImg(this, (mAdapter.data[position] as DownloadFileBean).info.filepath, picWidth, picHeight)
                                    }
                                    else -> {
                                        XFileReaderActivity.openActivity(this, (mAdapter.data[position] as DownloadFileBean).info.filepath, (mAdapter.data[position] as DownloadFileBean).info.filename)
                                    }
                                }
                            }
                        }
                        4 -> {
                            //重新下载
                            val bean = mAdapter.data[position] as DownloadFileBean
                            // The old record is removed before the restart, so a later SelectItem
                            // for this file no longer returns the failed state 4.
                            MySQLiteOpenHelper.deleteItem(bean.info)
                            // State 1 marks the file as in progress for the adapter until a
                            // DownloadBus event reloads states from the database.
                            bean.state = 1
                            FileDownloadManager.Downloadfile(bean.path, bean)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
                //点击下载按钮
                R.id.downloadimg -> {
                    val bean = mAdapter.data[position] as DownloadFileBean
                    bean.state = 1
                    // Only the counter changes here. The estimated size stays 0, and free storage
                    // is read again on each click.
                    DownLoadNumber += 1
                    val left = DownLoadNumber.toString()
                    val centon = SizeConverter.BTrim.convert(0f)
                    val right = SizeConverter.BTrim.convert(MenmaryTool.getAvailableInternalMemorySize().toFloat())
                    SetBottomView(left, centon, right)
                    FileDownloadManager.Downloadfile(bean.path, bean)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        mAdapter.setOnItemClickListener { position ->
            if ((mAdapter.data[position] as DownloadFileBean).state != 2) {
                ToastTool.show("请下载后再打开哦！")
                return@setOnItemClickListener
            }
            // Any exception from decoding the file or launching a viewer becomes the same no-app
            // toast.
            try {
                val f = File((mAdapter.data[position] as DownloadFileBean).info.filepath)
                if(!f.exists()){
                    ToastTool.show("找不到相关文件")
                    return@setOnItemClickListener
                }
                val file = f.name
                val s = file.lowercase()
                when (s.substring(s.lastIndexOf(".") + 1)) {
                    "png", "jpg", "jpeg", "bmp", "gif" -> {
                        val bitmap = BitmapFactory.decodeFile((mAdapter.data[position] as DownloadFileBean).info.filepath)
                        val picHeight = bitmap.height
                        val picWidth = bitmap.width
                        BrowseIMG.startImg(this, (mAdapter.data[position] as DownloadFileBean).info.filepath, picWidth, picHeight)
                    }
                    else -> {
                        XFileReaderActivity.openActivity(this, (mAdapter.data[position] as DownloadFileBean).info.filepath, (mAdapter.data[position] as DownloadFileBean).info.filename)
                    }
                }
            } catch (e: Exception) {
                ToastTool.show("暂无可打开软件")
            }
        }
        //跳转下载队列
        findViewById<LinearLayout>(R.id.BottomDownLoadViews).setOnClickListener {
            // Tapping the bottom bar opens DownloadActivity.
            startActivity(Intent(this, DownloadActivity::class.java))
        }
    }

    /**
     * Fills the bottom bar with a zero count, a zero estimated size and the current free internal
     * storage, then binds the list to mAdapter.
     */
    private fun initview() {
        val centon = SizeConverter.BTrim.convert(0f)
        val right = SizeConverter.BTrim.convert(MenmaryTool.getAvailableInternalMemorySize().toFloat())
        SetBottomView(0.toString(), centon, right)
        //返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "资料下载"
        findViewById<RecyclerView>(R.id.downloadFileRecycle).let { recycle ->
            recycle.layoutManager = LinearLayoutManager(this)
            recycle.adapter = mAdapter
        }
    }


    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == DownloadFileListCode) {
            // The "object" field holds the file list as a JSON array string, which
            // FormatDownloadFile parses again.
            Log.d("DownloadFileListCode", JSONObject(response).getString("object"))
            FormatDownloadFile(JSONObject(response).getString("object"))
        }
    }

    /**
     * Builds one bean per array element, taking name, id, type and path from the server and state
     * and local path from the database. For example, stored states 2, 1 and -1 for three files
     * give bean states 2, 1 and 1 and a DownLoadNumber of 1.
     */
    private fun FormatDownloadFile(json: String) {
        val list = arrayListOf<DownloadFileBean>()
        val jsonarray = JSONArray(json)
        if (mAdapter.data.size > 0) {
            mAdapter.clear()
        }
        DownLoadNumber = 0
        // An empty array makes this range 0..-1, so no beans are built and the adapter gets an
        // empty list.
        for (i in 0..(jsonarray.length() - 1)) {
            val jsonobject = jsonarray.getJSONObject(i)
            val databean = DownloadFileBean().let { bean ->
                bean.info.filename = jsonobject.getString("name")
                bean.info.fileId = jsonobject.getString("id")
                bean.filetype = jsonobject.getString("type")
                bean.path = HttpConstant.IMG_HOST + jsonobject.getString("path")
                // The lookup is keyed by fileId. Its filestate decides both the bean's state and
                // its local path below.
                val databasedata = MySQLiteOpenHelper.SelectItem(bean.info.fileId)
                // -1 means the file is not in the database yet
                bean.state = if (databasedata.filestate.toInt() != -1) {
                    databasedata.filestate.toInt()
                } else {
                    1
                }
                // A file with no record keeps the literal string "null" as its path, so a File
                // built from it does not exist.
                bean.info.filepath = if (databasedata.filestate.toInt() != -1) {
                    databasedata.filepath
                } else {
                    "null"
                }
                if (databasedata.filestate.toInt() == 1) {
                    DownLoadNumber += 1
                }
                bean
            }
            list.add(databean)
        }
        val left = DownLoadNumber.toString()
        val centon = SizeConverter.BTrim.convert(0f)
        val right = SizeConverter.BTrim.convert(MenmaryTool.getAvailableInternalMemorySize().toFloat())
        // The bottom bar and the list are refreshed together, from the same pass over the array.
        SetBottomView(left, centon, right)
        mAdapter.setNewData(list)
    }

    /**
     * topText is the count, leftText the estimated size and rightText the free storage. The free
     * storage is wrapped in a font tag so that Html.fromHtml shows it in green.
     */
    @SuppressLint("SetTextI18n")
    private fun SetBottomView(topText: String, leftText: String, rightText: String) {
        //正在下载的文件数量
        findViewById<TextView>(R.id.DownLoadNum).text = topText
        val SizeText = "<font color=#61C970>" + rightText + "</font>"
        val text = "预计大小" + leftText + ",剩余" + SizeText + "可用"
        findViewById<TextView>(R.id.MemoryText).text = Html.fromHtml(text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun DownloadComplete(bus: DownloadBus) {
        // Any DownloadBus post, whatever it holds, sends the list request again. The reply goes
        // back through FormatDownloadFile, which resets states and the count from the database.
        GET(this, DownloadFileListCode, "https://gateway.example/api/v3/api/chat/group/data/instance/list/" + classifyId, DownloadFileListCode, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }
}
