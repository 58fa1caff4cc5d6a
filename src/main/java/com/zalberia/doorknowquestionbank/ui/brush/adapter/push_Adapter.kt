/*
 * Binds a list of HomeBean rows as a multi-type list. getItemViewType reads each bean's own
 * viewType, initLayout maps that number to a row layout, and convert fills in the text.
 * Recommended-course rows also get a nested RecyclerView of tags, laid out by a flexbox manager
 * that wraps them onto new lines.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeBean
import com.google.android.flexbox.FlexboxLayoutManager

class push_Adapter(context: Context, data: List<HomeBean>) :
    BaseAdapter<HomeBean>(context, data) {

    /**
     * These numbers must match the viewType values set on each HomeBean, because both initLayout
     * and convert switch on them.
     */
    val typeSpace = 1//空白条目
    val typeRecommend = 4//推荐课程
    val typeTaskLine = 5//任务条目
    val typeRecommendLine = 6
    var tjtitle = 7
    override fun initLayout(viewType: Int): Int {
        return when (viewType) {
            typeSpace -> {
                R.layout.home_space_item
            }
            typeRecommend -> {
                R.layout.home_recommend_item
            }
            typeTaskLine -> {
                R.layout.home_task_line_item
            }
            typeRecommendLine -> {
                R.layout.home_recommend_line_item
            }
            tjtitle -> {
                R.layout.home_title_push
            }
            else -> {
                0
            }
        }
    }

    /**
     * Runs on every bind of a recommended-course row, so each bind gives the row's nested list a
     * new adapter and layout manager.
     */
    private fun initTagList(recyclerView: RecyclerView, list: ArrayList<String>) {

        class TagAdapter1: BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.list_home_recommend_item_tag_item, list
        ) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.item_text, item)
            }
        }
        val tagAdapter = TagAdapter1()

        //用于 recyclerView 产品标签排版
        val flexboxLayoutManager = object : FlexboxLayoutManager(recyclerView.context) {
            // Scrolling is turned off on both axes, so the tags wrap in place and don't scroll on
            // their own inside the outer list.
            override fun canScrollVertically(): Boolean = false

            override fun canScrollHorizontally(): Boolean = false
        }

        recyclerView.run {
            layoutManager = flexboxLayoutManager
            adapter = tagAdapter
        }

    }

    /**
     * The type comes from the data rather than the position, so rows of any type can appear in any
     * order.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Only title and recommended-course rows are filled in. Space and line rows just show their
     * layout. A null item or holder throws here.
     */
    override fun convert(holder: BaseHolder?, item: HomeBean?, position: Int) {
        when (item!!.viewType) {
            tjtitle -> {
                holder!!.setText(R.id.title_push, item.title_push)
            }
            typeRecommend -> {//推荐课程
                holder!!.setText(R.id.tv_recommendTitle, item.recommendTitle)
                    .setText(R.id.tv_recommendDescription, item.recommendDescription)
                    .setText(R.id.kemu_number, item.categoryNumber)
                    .setText(R.id.people_number, item.buyNumber)
                    .setText(R.id.gong, "共")
                    .setText(R.id.ke, "科")
                    .setText(R.id.xuexi, "人已学习")
                    .setText(R.id.tv_recommendDescription, item.summar)

                val tagString = item.tagList
                val tagList = tagString.split(",".toRegex())
                val lists = ArrayList<String>()
                lists.addAll(tagList)
                val recommendTagList: RecyclerView = holder.getView(R.id.list_tag)
                // The tags shown come from item.listing.
                initTagList(recommendTagList, item.listing)
            }
        }

    }
}
