/*
 * Browses a tree of download folders for one group. The first request lists the top level by
 * groupId; tapping a folder that has children requests that folder's children, and tapping a leaf
 * opens DownloadFileActivity for it. Both responses are parsed the same way into DownloadFileBean
 * rows that replace the adapter's data. DataList works as a stack of the levels left behind: it is
 * pushed on each folder tap and popped by backList. Both the toolbar back icon and the hardware
 * back key call backList, so back walks up one level before the screen closes.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.filedownloadadapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.Listg
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.DownloadFileBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.FileListBean
import com.google.gson.Gson

import java.util.ArrayList

class ClassifyListActivity : BaseCompatActivity2(),View.OnClickListener  {
    private val groupId by lazy { intent.getStringExtra("groupId") }
    private val courseId by lazy { intent.getStringExtra("courseId") }
    private val mAdapter by lazy { filedownloadadapter(this, arrayListOf()) }
    /**
     * Each Listg pairs the rows of a level that was left with the name of the folder opened from
     * it; the last entry is the most recent level.
     */
    private var DataList = ArrayList<Listg>()


    /**
     * Request codes passed to GET and received back in handlerRespSuccess, to tell a top-level
     * response from a children response.
     */
    private val ListCode = 14445
    private val nextlistCode = 14446  //请求下一级

    companion object {
        fun start(context: Context, groupId: String, courseId: String) {
            val intent = Intent(context, ClassifyListActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.downloaddatalist)
        initView()
        onclick()
        getlist("")
        Settitle("资料下载")

    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_data).adapter = mAdapter
    }

    private fun Settitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    private fun getlist(id: String) {
        // An empty id means the top level, fetched by groupId; any other id fetches that folder's
        // children.
        when (id.length) {
            0 -> GET(
                this,
                ListCode,
                "https://gateway.example/app-api/v3/api/chat/group/data/classify/list/$groupId",
                ListCode, false
            )
            else -> GET(
                this,
                nextlistCode,
                "https://gateway.example/app-api/v3/api/chat/group/data/classify/children/list/$id",
                nextlistCode, false
            )
        }

    }

    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            ListCode -> {
                //一级数据的请求
                Log.d("ListCode", response!!)
                val bean = Gson().fromJson<FileListBean>(response, FileListBean::class.java)
                val dataList = ArrayList<DownloadFileBean>()
                // Every entry becomes a row of viewType 1 whose filename is the entry name. The
                // row keeps the parsed entry so a click can read its id, name and hasChildren.
                bean.`object`!!.forEach { bean1 ->
                    val listData = DownloadFileBean()
                    listData.viewType = 1
                    listData.info.filename = "${bean1.name}"
                    listData.bean = bean1
                    dataList.add(listData)
                }
                mAdapter.setNewData(dataList)
            }
            nextlistCode -> {
                //二级数据的请求
                Log.d("nextlistCode", response!!)
                val bean = Gson().fromJson<FileListBean>(response, FileListBean::class.java)
                val dataList = ArrayList<DownloadFileBean>()
                bean.`object`!!.forEach { bean1 ->
                    val listData = DownloadFileBean()
                    listData.viewType = 1
                    listData.info.filename = "${bean1.name}"
                    listData.bean = bean1
                    dataList.add(listData)
                }
                mAdapter.setNewData(dataList)
            }

        }

        // Runs after either response and shows the empty placeholder when the new list has no
        // rows.
        if (mAdapter.itemCount == 0) {
            findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.GONE
        }
    }

    private fun onclick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        mAdapter.setOnItemClickListener { position ->
            val item = mAdapter.data[position]
            val bean = item as DownloadFileBean

            // When hasChildren is true, the tap goes one level deeper. When it is false, the tap
            // opens DownloadFileActivity with the folder id and courseId, or an empty string when
            // no courseId was passed.
            when (bean.bean.hasChildren) {
                true -> {
                    getlist("${bean.bean.id}")
                    val name = bean.bean.name
                    Settitle(name!!)
                    // Snapshots the rows currently in the adapter, together with the tapped
                    // folder's name, so backList can restore them and title the level above.
                    val listg = Listg()
                    mAdapter.data.forEach {
                        listg.data.add(it as DownloadFileBean)
                    }
                    listg.name = bean.bean.name!!
                    DataList.add(listg)
                }
                else -> DownloadFileActivity.start(this, courseId ?: "", "${bean.bean.id}")
            }
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_back->{ backList() }
        }
    }
    /**
     * Example: from the top level, tapping A and then B pushes two entries, [top rows with A, A's
     * rows with B], and the title reads B. Back restores A's rows, takes the title A from the
     * entry below, and pops to one entry. Back again restores the top rows with the default title
     * and empties the stack. A third back finishes the activity.
     */
    private fun backList() {
        if (DataList.size <= 0) {
            finish()
            return
        }
        mAdapter.setNewData(DataList[DataList.size - 1].data)
        findViewById<ConstraintLayout>(R.id.null_simple).visibility =
            if (mAdapter.itemCount == 0) View.VISIBLE else View.GONE
        if (DataList.size - 2 < 0) {
            Settitle("资料下载")
        } else {
            Settitle(DataList[DataList.size - 2].name)
        }
        DataList.removeAt(DataList.size - 1)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key so that it walks up the folder stack instead of closing the screen
        // directly.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            backList()
            true
        } else super.onKeyDown(keyCode, event)
    }
}
