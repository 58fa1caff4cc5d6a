/*
 * Renders each spec group of a course package as a label plus a wrapping list of tag chips, and
 * tracks the picked tag in each group. Every chip's state is worked out again on each bind: a tag
 * whose code appears in no course's comma-separated tagCode list is greyed (-1), otherwise it
 * keeps its stored state, and any code held in selectedList is forced to selected (1). Clicking an
 * enabled chip (0) clears the group's earlier pick, records the new code under the group's
 * position and notifies the onCheckItem listener.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.FatherMealBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.TagCodeBean
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * 套餐详情适配器
 */
class CoursePackageAdapter(context: Context, data: List<FatherMealBean>)
    : BaseAdapter<FatherMealBean>(context, data) {
    /**
     * Rebuilt from ConstantPlayParameter.tagCodeBean on every chip bind, holding one list of tag
     * codes per course.
     */
    val skus = ArrayList<ArrayList<String>>()//sku数据
    /**
     * Picked tag code per group, keyed by the group's position in this adapter; one entry per
     * group, so a new pick replaces the old one.
     */
    val selectedList = HashMap<Int, String>()
    private var mCheckItem: onCheckItem? = null
    /**
     * Reassigned by every initTagList call, so it holds only the chip adapter of the group bound
     * last.
     */
    var adapter: BaseQuickAdapter<TagCodeBean.ObjectBean.TagCodesBean, BaseViewHolder>? = null

    override fun initLayout(viewType: Int): Int {
        return R.layout.set_meal_father_item
    }

    override fun convert(holder: BaseHolder?, item: FatherMealBean?, position: Int) {
        val name = item!!.tagcodebean.name!!
        holder!!.setText(R.id.LeftText, "$name:")
        initTagList(holder.getView(R.id.RecycleChildView) as RecyclerView, item.childBean, position)
    }

    /**
     * Builds a new chip adapter over array for the group at parentPostition and installs it on the
     * group's RecyclerView, together with a flex layout and a click handler.
     */
    private fun initTagList(view: RecyclerView, array: ArrayList<TagCodeBean.ObjectBean.TagCodesBean>,
                            parentPostition: Int) {
        adapter = object: BaseQuickAdapter<TagCodeBean.ObjectBean.TagCodesBean, BaseViewHolder>(
                R.layout.course_child_item, array) {
            override fun convert(helper: BaseViewHolder, item: TagCodeBean.ObjectBean.TagCodesBean) {
                var code: String
                val checkState: Int = item.checkState
                var name = "--------------->" + item.name + item.checkState
                println(name)
                // Clearing first keeps skus from growing on each bind; the loop below refills it,
                // so a tagCode of "a,b" becomes the list [a, b].
                skus.clear()
                val objectBean: TagCodeBean.ObjectBean = ConstantPlayParameter.tagCodeBean.`object`!!
                val course: List<TagCodeBean.ObjectBean.CourseBean> = objectBean.course!!
                for (e in course) {
                    val sku = ArrayList<String>()
                    val tagCode: String = e.tagCode!!
                    val split = tagCode.split(",")
                    for (string in split) {
                        sku.add(string)
                    }
                    skus.add(sku)
                }
                // checkState keeps the state stored before this bind; a stored 1 records this code
                // as its group's pick.
                if (checkState == 1) { //当前选中
                    selectedList[parentPostition] = item.code!!
                }


                //先默认置灰状态
                item.checkState = -1
                // A tag stays at -1 unless at least one course's code list contains its code.
                for (s in skus) {

                    //如果当前的sku表中包含它的编码，就恢复
                    if (s.contains(item.code)) {
                        item.checkState = 0
                    }
                }
                //排除-1状态的标签
                if (item.checkState != -1) {
                    // For available tags the state held before this bind comes back.
                    item.checkState = checkState
                }
                // A code recorded as picked in any group overrides the previous steps and shows as
                // selected.
                for ((_, value) in selectedList) {
                    if (value == item.code) {
                        item.checkState = 1
                    }
                }
                name = "--------------->" + item.name + item.checkState
                println(name)
                code = item.name!!
                helper.setText(R.id.ChildItem, code)
                // Only states 1, 0 and -1 are styled; deleteimg is hidden for 0 and -1 but left
                // untouched for 1.
                if (item.checkState == 1) { //选中状态
                    helper.setTextColor(
                            R.id.ChildItem,
                            ContextCompat.getColor(Utils.getApp(), R.color.white))
                            .setBackgroundRes(R.id.ChildItem, R.drawable.theme_color_bg)
                }
                if (item.checkState == 0) { //未选中状态
                    helper.setTextColor(
                            R.id.ChildItem,
                            ContextCompat.getColor(Utils.getApp(), R.color.black))
                            .setBackgroundRes(R.id.ChildItem, R.drawable.uncheck_tb)
                    (helper.getView(R.id.deleteimg) as ImageView).visibility = View.GONE
                }
                if (item.checkState == -1) {
                    helper.setTextColor(
                            R.id.ChildItem,
                            ContextCompat.getColor(Utils.getApp(), R.color.alivc_player_font_info_duration))
                            .setBackgroundRes(R.id.ChildItem, R.drawable.uncheck_tb)
                    (helper.getView(R.id.deleteimg) as ImageView).visibility = View.GONE
                }
            }
        }

        //设置水平流动布局
        view.layoutManager = object : FlexboxLayoutManager(Utils.getApp()) {
            // Chips wrap onto new lines instead of scrolling sideways.
            override fun canScrollVertically(): Boolean {
                return true
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        view.adapter = adapter
        // Clicks on greyed (-1) or already selected (1) chips change no state, but they still
        // redraw the row and fire the callback.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val check_bean = array[position]
            if (check_bean.checkState == 0) { //点击在可选的情况下
                //假如单选的话判断是否有默认选择的
                for (all_item in array) {
                    // Runs only when the group already has a pick: the chip holding that code goes
                    // back to 0 and its row is redrawn, so each group keeps a single pick.
                    if (!selectedList[parentPostition].isNullOrEmpty()) {
                        //有默认选项  取消以前的
                        if (all_item.code == selectedList[parentPostition]) {
                            all_item.checkState = 0
                            adapter.notifyItemChanged(array.indexOf(all_item))
                        }
                    }
                }
                // Example: group 2 has code A picked and the user taps enabled B; A drops to 0,
                // selectedList[2] becomes B and B turns 1.
                selectedList[parentPostition] = check_bean.code!!

                check_bean.checkState = 1
            }
            adapter.notifyItemChanged(position)

            //通知选中回调
            if (mCheckItem != null) {
                // The listener gets the clicked bean and its position within the group, and state
                // is always false.
                mCheckItem!!.check(check_bean, position, false)
            }
        }
    }

    /**
     * Redraws the row at pos in the chip adapter built last; does nothing before any group has
     * been bound.
     */
    fun notifyItemCheck(pos: Int) {
        adapter?.notifyItemChanged(pos)
    }

    //接口与方法
    interface onCheckItem {
        fun check(pos: TagCodeBean.ObjectBean.TagCodesBean?, position: Int, state: Boolean)
    }

    //set方法
    fun setOnCheckListener(listener: onCheckItem) {
        mCheckItem = listener
    }
}
