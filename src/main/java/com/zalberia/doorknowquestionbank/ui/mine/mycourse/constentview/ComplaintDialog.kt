/*
 * Bottom-anchored, full-width dialog that lets the user pick one or more report reasons for a
 * comment and then posts them. setBody must be called first, because it stores the source type,
 * id, author and text used both for the header line and for the request. On creation, five fixed
 * options fill a three-column grid, and tapping an option toggles its isCheck flag. Submitting
 * collects the names of the checked options into a JSON array. An empty selection is rejected with
 * a toast; otherwise the report is posted and the dialog closes.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ComplaintAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.ComplaintBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.json.JSONArray
import org.json.JSONObject

class ComplaintDialog
constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    //选项列表
    private val mAdapter: ComplaintAdapter by lazy {
        // Starts with an empty list; InitView replaces the data through setNewData during
        // onCreate.
        val list: MutableList<ComplaintBean> = ArrayList()
        ComplaintAdapter(context,list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.complaint_dialog)
        this.setCanceledOnTouchOutside(true)
        val window = this.window!!
        window.setGravity(Gravity.BOTTOM) //显示在底部
        val lp = window.attributes
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND //背景黑暗
        // Stretches the dialog to the full display width.
        lp.width = window.windowManager.defaultDisplay.width
        window.attributes = lp
        findViewById<RecyclerView>(R.id.ComplaintRecycle).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.ComplaintRecycle).adapter = mAdapter
        InitView()
        onclick()
    }

    private fun onclick() {
        findViewById<ImageView>(R.id.close_message_line).setOnClickListener { cancel() }
        // The handler toggles rather than selects, so several reasons can be checked at once;
        // notifyItemChanged redraws only the tapped cell.
        mAdapter.setOnItemClickListener { position ->
            val ComplaintBean: ComplaintBean = mAdapter.getData().get(position) as ComplaintBean
            ComplaintBean.isCheck = !ComplaintBean.isCheck
            mAdapter.notifyItemChanged(position)
        }
        findViewById<Button>(R.id.sumbit).setOnClickListener { SumbitComplaint() }
    }

    // Example: with options 0 and 3 checked, the loop builds {"content":["垃圾营销","违法信息"]} and sends
    // it as a string. With nothing checked, isNoCheck stays true, nothing is sent and the dialog
    // stays open.
    fun SumbitComplaint() {
         var isNoCheck = true
        val mJsonObject = JSONObject()
        val mJSONArray = JSONArray()
        if (mAdapter.getData().size > 0) {
            val size: Int = mAdapter.getData().size
            for (i in 0 until size) {
                val ComplaintBean: ComplaintBean = mAdapter.getData().get(i) as ComplaintBean
                if (ComplaintBean.isCheck) {
                    mJSONArray.put(mAdapter.getData().get(i)!!.optionName)
                    isNoCheck = false
                }
            }
        }
        mJsonObject.put("content", mJSONArray)
        if (isNoCheck) {
            ToastTool.show("请选择举报类型")
        } else {
            postComplaintComment(mJsonObject.toString())

            // The dialog closes as soon as the request starts, before any reply arrives; only a
            // successful reply shows a toast.
            cancel()
        }
    }

    //投诉评论
    private fun postComplaintComment(str: String) {

        val mJSONObject = JSONObject()
        // The feedback field carries the serialized JSON string from SumbitComplaint, not a nested
        // object; sourceType and sourceId come from the most recent setBody call.
        mJSONObject.put("sourceType", SourceType)
        mJSONObject.put("sourceId", id)
        mJSONObject.put("feedback", str)
        OkGo.post<String>("https://gateway.example/v3/api/acl/report")
                .upJson(mJSONObject)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        ToastTool.show("举报成功")
                    }
                })

    }

  private var SourceType:String?=null
    private var id: String?=null
    private var Content: String? = null
    private var author: String? = null
    val ComplaintCode = 100050
    fun setBody(SourceType:String,Id: String, Name: String, Content: String) {
      this.SourceType=SourceType
        this.id = Id
        this.Content = Content
        author = Name
    }


    private fun InitView() {
        val list = ArrayList<ComplaintBean?>()
        var index = 0
        // Post-increment means the test sees 0 through 4 while index becomes 1 through 5, so index
        // - 1 runs from 0 to 4 and exactly five options are built.
        while (index++ < 5) {
            val ComplaintBean = ComplaintBean()
            when (index - 1) {
                0 -> ComplaintBean.optionName = "垃圾营销"
                1 -> ComplaintBean.optionName = "涉黄信息"
                2 -> ComplaintBean.optionName = "有害信息"
                3 -> ComplaintBean.optionName = "违法信息"
                4 -> ComplaintBean.optionName = "侵犯人身权益"
            }
            list.add(ComplaintBean)
        }
        mAdapter.setNewData(list)
        // Because onCreate runs once per dialog instance, this header shows the setBody values in
        // effect at the first show.
        findViewById<TextView>(R.id.NameBody).setText(author + ":" + Content)

    }
}
