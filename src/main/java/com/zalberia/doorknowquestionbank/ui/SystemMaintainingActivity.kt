/*
 * Shows a maintenance notice: start passes a JSON string under the "data" extra, initView parses
 * it into SystemUpdateBean and writes its message and time range into a text view. The screen also
 * offers a button to close it and one to open customer chat.
 */
package com.zalberia.doorknowquestionbank.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseActivity
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.ui.bean.SystemUpdateBean
import com.zalberia.doorknowquestionbank.ui.mine.MineCustomerActivity
import com.google.gson.Gson

class SystemMaintainingActivity : BaseActivity() {

    companion object {
        /**
         * The "data" key must match the one initView reads back.
         */
        fun start(context: Context, data: String) {
            val intent = Intent(context, SystemMaintainingActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }


    override fun initLayout(): Int = R.layout.system_maintaining_activity
    override fun initTitle(): String = ""
    override fun initView() {
        findViewById<TextView>(R.id.tv_maintaining_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_maintaining_chat).setOnClickListener {
            MineCustomerActivity.start(this);
        }
        val data = intent.getStringExtra("data")
        LogUtils.e(data)
        val bean = Gson().fromJson(data, SystemUpdateBean::class.java)
        // With updatemark "M", updatebegintime "B" and updateendtime "E", this shows "M，维护时间：",
        // then "B 至 E" on the next line.
        findViewById<TextView>(R.id.tv_maintaining_top).text =
            "${bean.updatemark}，维护时间：\n${bean.updatebegintime} 至 ${bean.updateendtime}\n"
    }

    override fun init() {

    }
}
