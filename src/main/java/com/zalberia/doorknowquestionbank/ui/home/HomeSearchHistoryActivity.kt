/*
 * Shows a fixed set of six exam names as tags in a flow layout, and opens HomeSearchActivity when
 * the search bar is tapped.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.view.View

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.home_seach_history_item.view.*
import kotlinx.android.synthetic.main.home_search_history_activity.*

class HomeSearchHistoryActivity : BaseBackActivity(), View.OnClickListener {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, HomeSearchHistoryActivity::class.java))
        }
    }

    override fun initLayout(): Int {
        return R.layout.home_search_history_activity
    }

    override fun initTitle(): String {
        return ""
    }

    // These tag labels are hard-coded and are not read from the search history table.
    private val testData = arrayOf(
        "一级建造师",
        "初级会计",
        "中级会计",
        "公路水运工程实验检测",
        "招标师",
        "医学三基"
    )

    override fun initialize() {
        ll_search.setOnClickListener(this)
        // For each string, TagAdapter inflates one item view and sets its tv_hot text; tags are
        // display-only and have no click handler.
        tfl_history.adapter = object : TagAdapter<String>(testData) {
            override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                val view = layoutInflater.inflate(
                    R.layout.home_seach_history_item, parent, false
                )
                view.tv_hot.text = s
                return view
            }
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ll_search) {
            HomeSearchActivity.start(this)
        }
    }
}
