/*
 * Shows a full-screen activity styled as a dropdown that lists the strings passed in by start or
 * start_page, highlights the first entry equal to the current choice, and closes when an entry,
 * the close button or the surrounding area is tapped. onCreate builds the list through addData,
 * which after the first layout caps the panel height via resetHeight and scrolls the selection
 * into view. The tapped position is returned either by storing it in ToolData under a key chosen
 * by the PAGE extra or, for other PAGE values, by posting a ChangeTitleEvent on EventBus.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import com.aliyun.vodplayerview.utils.DensityUtil
import com.blankj.utilcode.util.LogUtils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.TopDialogAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.TopDialogBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.event.ChangeTitleEvent
import kotlinx.android.synthetic.main.dialog_top.*
import org.greenrobot.eventbus.EventBus

class TopDialog : Activity() {
    private val data: ArrayList<String>? by lazy { intent.getStringArrayListExtra("DATA") }
    private val now: String? by lazy { intent.getStringExtra("NOW") }
    /**
     * When PAGE is absent, as with start, the value is 88, which selects the ToolData key "page"
     * in onCreate.
     */
    private val page: Int by lazy { intent.getIntExtra("PAGE", 88) }
    private val mAdapter: TopDialogAdapter by lazy { TopDialogAdapter(this, arrayListOf()) }

    companion object {
        /**
         * Omits PAGE, so the dialog falls back to 88 and stores the choice under the "page" key.
         */
        fun start(context: Context, list: ArrayList<String>, now_choose: String) {
            val intent = Intent(context, TopDialog::class.java)
            intent.putExtra("DATA", list)
            intent.putExtra("NOW", now_choose)
            context.startActivity(intent)
        }

        fun start_page(context: Context, list: ArrayList<String>, now_choose: String, i: Int) {
            val intent = Intent(context, TopDialog::class.java)
            intent.putExtra("DATA", list)
            intent.putExtra("NOW", now_choose)
            intent.putExtra("PAGE", i)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_top)
        rv_recycle.layoutManager = LinearLayoutManager(this)
        rv_recycle.adapter = mAdapter
        // An empty list closes the dialog before any item or click listener is set up.
        if (data?.size == 0) {
            finish()
            return
        }
        addData()
        LogUtils.e(page)
        // Each branch records the clicked position and then closes; PAGE 0, 1, 2 and 88 store it
        // in ToolData under separate keys, and any other value posts it as a ChangeTitleEvent
        // naming StudyMenuActivity.
        when (page) {
            0 -> mAdapter.setOnItemClickListener { position ->
                ToolData.getInstance().putInt(this, "page_zero", position)
                finish()
            }

            1 -> mAdapter.setOnItemClickListener { position ->
                ToolData.getInstance().putInt(this, "page_one", position)
                finish()
            }

            2 -> mAdapter.setOnItemClickListener { position ->
                ToolData.getInstance().putInt(this, "page_two", position)
                finish()
            }

            88 -> mAdapter.setOnItemClickListener { position ->
                ToolData.getInstance().putInt(this, "page", position)
                finish()
            }

            else -> mAdapter.setOnItemClickListener { position ->
                EventBus.getDefault().post(ChangeTitleEvent(position, StudyMenuActivity::class.java))
                finish()
            }
        }



        close.setOnClickListener { finish() }
        // Tapping outside the panel dismisses it the same way as the close button.
        other_view.setOnClickListener { finish() }
    }


    /**
     * 适应列表高度
     */
    fun resetHeight(height: Int) {
        val param3 = dialin.layoutParams
        // Only shrinks the panel: a height above 250 dp is clamped to 250 dp, while shorter lists
        // keep their measured height.
        if (height > DensityUtil.dip2px(this, 250.000001f)) {
            param3.height = DensityUtil.dip2px(this, 250.000001f)
            dialin.layoutParams = param3
        }
    }


    override fun finish() {
        super.finish()
        // Runs on every close, including item clicks; the background is cleared and the
        // getin/destroy transition replaces the default one.
        bk.setBackgroundResource(R.color.NoColor)
        overridePendingTransition(R.anim.getin, R.anim.destroy)
    }

    private fun addData() {
        // The snap helper settles flings so that an item lines up with the centre of the list.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(rv_recycle)
        var possize = 0
        var pos = 0
        var i = 0
        val mList = arrayListOf<TopDialogBean>()
        data!!.run {
            if (this.size > 0) {
                // Only the first entry equal to now is flagged as itemNow and saved in pos, since
                // i blocks later duplicates; possize ends as the last index.
                this.forEachIndexed { index, s ->
                    val mBean = TopDialogBean()
                    if (i == 0) {
                        if (now == this[index].toString()) {
                            mBean.itemNow = true
                            pos = index
                            i = 1
                        }
                    }
                    mBean.itemName = this[index].toString()
                    mList.add(mBean)
                    possize = index
                }
            }
        }
        mAdapter.setNewData(mList)
        dialin.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so that the height cap and the scroll run only after the first
                // layout, when dialin has a measured size.
                dialin.viewTreeObserver.removeGlobalOnLayoutListener(this)
                val width = dialin.width
                val height = dialin.height
                resetHeight(height)
                // Indices 0 to 2 scroll to themselves and 3 scrolls to 4; further down the target
                // is pos+2, or less near the end. With 10 items and now at index 5, possize is 9
                // and the list scrolls to 7; with now at 8 it scrolls to 9.
                when (pos) {
                    0 -> rv_recycle.scrollToPosition(pos)
                    1 -> rv_recycle.scrollToPosition(pos)
                    2 -> rv_recycle.scrollToPosition(pos)
                    3 -> rv_recycle.scrollToPosition(pos + 1)
                    else -> when (possize) {
                        pos ->
                            rv_recycle.scrollToPosition(pos)

                        pos + 1 ->
                            rv_recycle.scrollToPosition(pos + 1)

                        else ->
                            rv_recycle.scrollToPosition(pos + 2)
                    }
                }

            }
        })
        mAdapter.notifyDataSetChanged()
    }
}
