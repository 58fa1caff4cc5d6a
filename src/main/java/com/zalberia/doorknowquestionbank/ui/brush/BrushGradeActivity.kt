/*
 * Shows a grade list in a RecyclerView. initialize sets the status bar color, gives the list a
 * vertical LinearLayoutManager and the adapter, then fills the adapter with ten default
 * BrushGradeBean items.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.brush.BrushGradeBean
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushGradeAdapter
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.brush_grade_activity.*

class BrushGradeActivity : BaseBackActivity() {

    // The adapter starts with an empty list, and initData replaces its contents through setNewData
    // once it is attached.
    private val mAdapter by lazy {
        BrushGradeAdapter(this, ArrayList())
    }

    override fun initialize() {
        StatusBarUtil.setColor(this, Color.parseColor("#d81f1e"))
        rv_grade.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off so the list does not scroll separately inside an
        // enclosing scrolling parent.
        rv_grade.isNestedScrollingEnabled = false
        rv_grade.adapter = mAdapter
        initData()
    }

    private fun initData() {
        val data = ArrayList<BrushGradeBean>()
        for (i in 0 until 10) {
            data.add(BrushGradeBean())
        }
        mAdapter.setNewData(data)
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initLayout(): Int {
        return R.layout.brush_grade_activity
    }
}
