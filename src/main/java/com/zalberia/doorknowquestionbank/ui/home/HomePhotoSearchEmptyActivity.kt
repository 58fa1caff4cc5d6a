/*
 * Empty-result screen that lets the user type question text and search again. The base-class hooks
 * supply the layout and title, and initialize wires the search button to goSearch. goSearch trims
 * the input and rejects blank text with a toast; otherwise it opens HomeSearchDetailActivity and
 * closes this screen.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.tool.ToastTool

/**
 * 类描述：空数据页面
 */
class HomePhotoSearchEmptyActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            val goIntent = Intent(context, HomePhotoSearchEmptyActivity::class.java)
            context.startActivity(goIntent)
        }
    }

    override fun initLayout(): Int {
        return R.layout.home_photo_search_empty_activity
    }

    override fun initTitle(): String {
        return "搜索结果"
    }

    override fun initialize() {
        val tv_search = findViewById<TextView>(R.id.tv_search)
        tv_search.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tv_search -> goSearch()
        }
    }

    private fun goSearch() {
        val et_question = findViewById<EditText>(R.id.et_question)
        // Trimming makes whitespace-only input such as "  " become "", so it is rejected like an
        // empty field.
        val contentStr = et_question.text.toString().trim()
        if (TextUtils.isEmpty(contentStr)) {
            ToastTool.show("请输入部分或完整题干")
            return
        }
        HomeSearchDetailActivity.start(this, contentStr, false, 1)
        // Finishing removes this screen from the back stack, so going back from the detail screen
        // skips it.
        finish()
    }
}
