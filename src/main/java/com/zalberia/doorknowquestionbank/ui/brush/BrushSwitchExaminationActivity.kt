/*
 * Shows a list of exam rows on a screen whose three outer views each close it when tapped.
 * initialize wires those clicks, attaches the adapter with a vertical LinearLayoutManager,
 * registers the row click handler, and then fills the list through initData. Rows are told apart
 * only by viewType, whose values come from the adapter's type constants, so the rows built here
 * and the branches in the click handler must use the same constants. Tapping the switch row opens
 * BrushChooseIndustryActivity with false, and the other branches take no action.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.bean.brush.BrushSwitchExaminationBean
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushSwitchExaminationAdapter
import kotlinx.android.synthetic.main.brush_switch_examination_activity.*

class BrushSwitchExaminationActivity : BaseActivity(), View.OnClickListener {

    // Created on first use with an empty list, so initialize attaches it to the RecyclerView
    // before initData hands it the real rows.
    private val mAdapter by lazy { BrushSwitchExaminationAdapter(this, ArrayList()) }

    override fun initLayout(): Int {
        return R.layout.brush_switch_examination_activity
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initialize() {
        initClick()
        rv_examination.layoutManager = LinearLayoutManager(this)
        rv_examination.adapter = mAdapter
        // The listener receives a position, and the viewType of the bean at that position decides
        // the action, so the result depends on the row order built in initData.
        mAdapter.setOnItemClickListener { position ->
            when (mAdapter.getItem(position).viewType) {
                mAdapter.typeItem -> {
                }
                mAdapter.typeMore -> {
                }
                mAdapter.typeSwitch -> {
                    BrushChooseIndustryActivity.start(this, false)
                }

                else -> {
                }
            }
        }

        // Runs after the adapter and listener are attached, so the rows appear with click handling
        // already in place.
        initData()
    }

    private fun initClick() {
        v_top.setOnClickListener(this)
        fl_examination.setOnClickListener(this)
        v_bottom.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // All three ids call finish(), so tapping the top strip, the frame or the bottom strip
        // closes the screen the same way; any other id falls through with no action.
        when (v!!.id) {
            R.id.v_bottom -> {
                finish()
            }
            R.id.fl_examination -> {
                finish()
            }
            R.id.v_top -> {
                finish()
            }
        }
    }

    // Builds four rows in order: line, more, line, switch. The same lineBean object fills
    // positions 0 and 2, since it carries only a viewType. No typeItem rows are added, so the
    // adapter's checked-colour branch is not reached from this list.
    private fun initData() {
        val list = ArrayList<BrushSwitchExaminationBean>()
        val lineBean = BrushSwitchExaminationBean()
        lineBean.viewType = mAdapter.typeLine
        list.add(lineBean)
        val moreBean = BrushSwitchExaminationBean()
        moreBean.viewType = mAdapter.typeMore
        list.add(moreBean)
        list.add(lineBean)
        val switchBean = BrushSwitchExaminationBean()
        switchBean.viewType = mAdapter.typeSwitch
        list.add(switchBean)
        mAdapter.setNewData(list)
    }

    companion object {
        /**
         * Sends an Intent with no extras, so every launch shows the same fixed rows.
         */
        fun start(context: Context) {
            val intent = Intent(context, BrushSwitchExaminationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
