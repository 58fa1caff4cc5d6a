/*
 * Shows the BankData list passed in the launching intent as rows the user can toggle, then posts
 * the checked category ids to the server. start() stores the "bankData" extra, and mBankData reads
 * it lazily when initialize() first binds the adapter. Item clicks flip each row's checked flag,
 * and tapping finish scans those flags in multipleSubjectSelectionApi. A response carrying a new
 * token reruns the request. A verified response refreshes the brush screen, saves the
 * default-category status, opens MainActivity and closes this screen.
 */
package com.zalberia.doorknowquestionbank.ui.brush.bean

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.brush.adapter.MyBankChoiceAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.brush_no_search_activity.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class MyBankQuestionChoiceActivity: BaseBackActivity() {
    companion object{
        /**
         * The "bankData" key must match the one mBankData reads, or the cast in initialize()
         * fails.
         */
        fun start(context: Context, bankData: BankData){
            val intent = Intent(context, MyBankQuestionChoiceActivity::class.java)
            intent.putExtra("bankData", bankData)
            context.startActivity(intent)
        }
    }

    private val mAdapter: MyBankChoiceAdapter by lazy { MyBankChoiceAdapter(this, ArrayList()) }
    private val TAG = "MyBankQuestion"
    /**
     * Typed as the untyped extra; if it is missing this is null, and the cast in initialize()
     * throws.
     */
    private val mBankData by lazy {
        intent.getSerializableExtra("bankData")
    }

    override fun initialize() {
        rv_examination.layoutManager =LinearLayoutManager(this)
        rv_examination.adapter = mAdapter
        mAdapter.setNewData((mBankData as BankData).list)
        // Mutates the adapter's own item in place, so these checked flags are exactly what
        // multipleSubjectSelectionApi later scans.
        mAdapter.setOnItemClickListener { pos->
            mAdapter.getItem(pos)!!.checked = !mAdapter.getItem(pos)!!.checked
            mAdapter.notifyItemChanged(pos)
        }

        iv_backing.setOnClickListener {
            onBackPressed()
        }
        tv_finished.setOnClickListener {
            multipleSubjectSelectionApi()
        }
    }
    /**
     * Walks every adapter row and collects each checked categoryId twice: into a list used only
     * for the empty check, and into the JSON array sent as {"list": [...]}. For example, with rows
     * 0 and 2 checked, both of their ids are sent.
     */
    private fun multipleSubjectSelectionApi(){
        val mCheckedIdList = ArrayList<Any?>()
        val jsonArray = JSONArray()
        val count = mAdapter.itemCount
        if (count > 0) {
            for (i in 0 until count) {
                if (mAdapter.getItem(i)!!.checked) {
                    mCheckedIdList.add(mAdapter.getItem(i)!!.categoryId)
                    jsonArray.put(mAdapter.getItem(i)!!.categoryId) // 参数用的ID
                }
            }
        }
        // With nothing checked, a toast is shown and no request is made.
        if (mCheckedIdList.size == 0) {
            ToastTool.show("请选择考试后重试")
            return
        }
        val json = JSONObject()
        json.put("list", jsonArray)
        // Both headers are read again on every call, so a retry carries the token saved just
        // before it.
        OkGo.post<String>("https://gateway.example/order/v1/select/category")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(json)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    Log.d(TAG, "BrushNo: $json")
                    Log.d(TAG, "BrushNo: " + response!!.body())
                    val tokem = response.headers()["x-authorize-token"]
                    // A refreshed token came back: store it and send the request again
                    if (!tokem.isNullOrEmpty()) {
                        SpTool.saveToken(tokem)
                        // The retry rescans the adapter, so rows toggled while the first request
                        // was in flight change what is sent.
                        multipleSubjectSelectionApi()
                        return
                    }
                    // When the body fails verifyJson, nothing below runs and the screen stays
                    // open.
                    if (!verifyJson(response.body())) return
                    // 发送通知刷新 刷题页面
                    EventBus.getDefault().post(RefreshBrushBus())
                    // 添加状态保存
                    SpTool.saveDefaultCategoryStatus(true)
                    MainActivity.start(this@MyBankQuestionChoiceActivity)
                    // Copies the value stored under "exama" into the "exam" key.
                    ToolData.getInstance().put(applicationContext, "exam",
                        ToolData.getInstance().get(applicationContext, "exama", ""))
                    ToolData.getInstance().put(applicationContext, "exam",
                        ToolData.getInstance().get(applicationContext, "exama", ""))
                    finish()
                }
            })
    }


    override fun initTitle() = "选择考试"
    override fun initLayout() = R.layout.brush_no_search_activity
}
