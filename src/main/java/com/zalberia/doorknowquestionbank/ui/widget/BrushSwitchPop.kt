/*
 * Shows a full-screen popup that lists exam categories in a RecyclerView, followed by fixed footer
 * rows for a divider, a "more" entry and a switch entry. Callers fill it through setNewData, which
 * appends the footer rows, and receive choices through OnCategoryChangeListener. Item and "more"
 * taps only report to the listener and leave the popup open. The switch row opens
 * BrushChooseIndustryActivity and dismisses. Tapping the backdrop, the cancel text or the outer
 * frame dismisses, and every dismissal passes alpha 1f to LibUtils.setBackgroundAlpha.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.bean.brush.BrushSwitchExaminationBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.ui.brush.BrushChooseIndustryActivity
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushSwitchExaminationAdapter

class BrushSwitchPop(context: Context) : PopupWindow(context), View.OnClickListener {

    private var listener: OnCategoryChangeListener? = null
    private var mContext = context

    init {
        initPop(context)
    }

    private fun initPop(context: Context) {
        val v = LayoutInflater.from(context).inflate(R.layout.brush_switch_examination_activity, null, false)
        contentView = v
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // mAdapter is lateinit with no initializer, so this assignment made from init is kept even
        // though the property is declared further down the class.
        mAdapter = BrushSwitchExaminationAdapter(mContext, ArrayList())
        val recyclerView: RecyclerView = v.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter

        v.findViewById<View>(R.id.view).setOnClickListener(this)
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        v.findViewById<FrameLayout>(R.id.fl_pop).setOnClickListener(this)

        setOnDismissListener {
            // The popup must be built with a BaseActivity context; any other context makes this
            // cast throw when the popup is dismissed.
            LibUtils.setBackgroundAlpha(1f, context as BaseActivity)
        }

        mAdapter.setOnItemClickListener { position ->
            val data = mAdapter.getItem(position)
            val type = data.viewType
            if (type == mAdapter.typeItem) {
                listener?.change(data.categoryId, data.name)
            } else if (type == mAdapter.typeMore) {
                listener?.more()
            } else if (type == mAdapter.typeSwitch) {
                BrushChooseIndustryActivity.start(context, false)
                this.dismiss()
            }
        }

        initData()

        // A non-null background lets outside taps and the back key dismiss the popup; a
        // BitmapDrawable with no bitmap draws nothing.
        val dw = BitmapDrawable()
        setBackgroundDrawable(dw)
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
    }

    private lateinit var mAdapter: BrushSwitchExaminationAdapter

    // Footer rows: divider, "more", divider, "switch exam"
    private fun initData(): ArrayList<BrushSwitchExaminationBean> {
        val arr = ArrayList<BrushSwitchExaminationBean>()
        val line = BrushSwitchExaminationBean()
        line.viewType = mAdapter.typeLine
        arr.add(line)

        val more = BrushSwitchExaminationBean()
        more.viewType = mAdapter.typeMore
        arr.add(more)

        // The same divider bean is added a second time, so both divider rows share one object.
        arr.add(line)

        val switch = BrushSwitchExaminationBean()
        switch.viewType = mAdapter.typeSwitch
        arr.add(switch)
        return arr
    }

    /**
     * Appends the footer rows to the caller's own list before handing it to the adapter. For
     * example, three categories become seven rows: three items, divider, more, divider, switch.
     */
    fun setNewData(data: ArrayList<BrushSwitchExaminationBean>) {
        data.addAll(initData())
        mAdapter.setNewData(data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view -> {
                this.dismiss()
            }
            R.id.tv_cancel -> {
                this.dismiss()
            }
            R.id.fl_pop -> {
                this.dismiss()
            }
        }
    }


    interface OnCategoryChangeListener {
        fun change(categoryId: String, categoryName: String)
        fun more()
    }

    fun setOnCategoryChangeListener(lis: OnCategoryChangeListener) {
        this.listener = lis
    }

    fun getAdapter(): BrushSwitchExaminationAdapter {
        return mAdapter
    }
}
