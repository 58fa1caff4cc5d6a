/*
 * Binds a mixed list of DiscoverNewBean rows, choosing each row's layout and filling method from
 * the integer viewType that the item itself carries. getItemViewType reads that field, initLayout
 * turns it into a layout resource, and convert fills the holder for the same code. Most of the
 * filling is handed to DiscoverConvert and HomeBottomColumn. Conversation rows get a like callback
 * that posts the like, tells the focus listener the row position and then redraws the whole list.
 * Call setOnfocusListener before those callbacks fire, or the position is not reported.
 */
package com.zalberia.doorknowquestionbank.NewAdapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView

import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.DeveloModularity.DiscoverConvert
import com.zalberia.doorknowquestionbank.DeveloModularity.HomeBottomColumn
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

class DiscoverChildAdapter(context: Context, data: List<DiscoverNewBean>) :
    BaseAdapter<DiscoverNewBean>(context, data) {
    /**
     * Type codes matched against each item's viewType in both initLayout and convert. A code used
     * in only one of the two gets a layout but no binding: typeLine10dp (2) has no branch in
     * convert.
     */
    var TypeEvent = 0
        private set
    val typeButton = 1
    val typeLine10dp = 2
    val TypeConversation = 3
    val typeList = 4
    val headerList = 5
    var topColumn = 6
    var interestedbar = 7//专栏列表，右侧按钮为“查看更多”
    var followsbar = 8//专栏列表，标题为“正在关注”，隐藏右侧按钮
    var followUser = 9//关注的用户
    var SlideEvent = 10//专栏活动，左右滑动
    var questionStem = 11//题干
    override fun initLayout(viewType: Int): Int {
        // A viewType that matches no constant, for example 12, falls through every branch, so 0 is
        // returned.
        var layoutId = 0
        if (viewType == TypeEvent) {
            layoutId = R.layout.discover_event_item
        } else if (viewType == typeButton) {
            layoutId = R.layout.ds_button
        } else if (viewType == typeLine10dp) {
            layoutId = R.layout.f566line
        } else if (viewType == TypeConversation) {
            layoutId = R.layout.ds_retrans_topic_item
        } else if (viewType == typeList) {
            layoutId = R.layout.event_item
        } else if (viewType == headerList) {
            layoutId = R.layout.header_item
        } else if (viewType == topColumn) {
            layoutId = R.layout.mine_column_item
        } else if (viewType == interestedbar || viewType == followsbar) {
            layoutId = R.layout.interestedbar
        } else if (viewType == followUser) {
            layoutId = R.layout.follow_user
        } else if (viewType == SlideEvent) {
            layoutId = R.layout.event_item_slide
        } else if (viewType == questionStem) {
            layoutId = R.layout.search_question_stem
        }
        return layoutId
    }

    override fun getItemViewType(position: Int): Int {
        // Throws if getItem returns null for the position.
        return getItem(position)!!.viewType
    }

    override fun convert(holder: BaseHolder?, item: DiscoverNewBean?, position: Int) {
        if (item!!.viewType == TypeEvent) {
            DiscoverConvert.convertEvent(holder!!, item, position)
            // An event row's holder is kept out of RecyclerView recycling.
            holder.setIsRecyclable(false)
        } else if (item.viewType == typeButton) {
            holder!!.addOnChildClickListener(R.id.ds_button)
        } else if (item.viewType == TypeConversation) {
            holder!!
            // The callback's argument must be a Boolean, which is the new like state, or the cast
            // throws. That state is sent under source type "SOURCE_TYPE_DYNAMIC" together with the
            // item's dynamicId.
            val callback = clickCallback {
                val fabulous = it as Boolean
                CommentBottomView.fabulous(
                    mContext,
                    "SOURCE_TYPE_DYNAMIC",
                    fabulous,
                    item.dynamicId
                )
                if (mfocusListener != null) {
                    mfocusListener!!.focus(position)
                }
                // Rebinds every row, and each rebind builds a fresh callback that captures the
                // row's current position.
                notifyDataSetChanged()
            }
            DiscoverConvert.convertList(holder, item, position, callback, mContext)
        } else if (item.viewType == typeList) {
            DiscoverConvert.convertEventList(holder!!, item, position)
        } else if (item.viewType == SlideEvent) {
            DiscoverConvert.convertEventSlideList(holder!!, item, position)
        } else if (item.viewType == headerList) {
            PicassoUtils.loadNormalCropCircleUrl(
                item.headerImg,
                holder!!.getView(R.id.iv_item_header),
                R.mipmap.mine_default_head
            )
        } else if (item.viewType == topColumn) {
            HomeBottomColumn.convert(holder, item, position)
        } else if (item.viewType == interestedbar) {
            // Clicks on ll_right_more reach the adapter's child-click listener along with the row
            // position.
            holder!!.addOnChildClickListener(R.id.ll_right_more)
        } else if (item.viewType == followsbar) {
            holder!!.setVisibility(R.id.ll_right_more, View.GONE).setText(
                R.id.tv_column_text,
                "正在关注"
            )
        } else if (item.viewType == followUser) {
            DiscoverConvert.FollowUser(holder!!, item, position)
        } else if (item.viewType == questionStem) {
            // Codes 3 and 4 share the blank-question icon. Any other value sets no image at all.
            when (item.questionType) {
                0 -> holder!!.setImageRes(
                    R.id.iv_question_type,
                    R.mipmap.brush_question_type_single
                )

                1 -> holder!!.setImageRes(
                    R.id.iv_question_type,
                    R.mipmap.brush_question_type_multiple
                )

                2 -> holder!!.setImageRes(
                    R.id.iv_question_type,
                    R.mipmap.brush_question_type_uncertain_item
                )

                4 -> holder!!.setImageRes(
                    R.id.iv_question_type,
                    R.mipmap.brush_question_type_blank
                )

                3 -> holder!!.setImageRes(
                    R.id.iv_question_type,
                    R.mipmap.brush_question_type_blank
                )

                5 -> holder!!.setImageRes(
                    R.id.iv_question_type,
                    R.mipmap.brush_question_type_judge
                )
            }
            val q_title: TextView = holder!!.getView(R.id.tv_qTitle)
            // Html.fromHtml turns these entities into non-breaking spaces, which indent the start
            // of the stem before HtmlUtils renders the whole text.
            val space: String = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp";
            q_title.setText(
                HtmlUtils.getHtml(
                    mContext,
                    q_title,
                    Html.fromHtml(space).toString() + item.stem
                )
            )
            holder.addOnChildClickListener(R.id.tv_qTitle)
        }
    }

    interface OnfocusListener {
        fun focus(pos: Int)
    }

    /**
     * This stays null until setOnfocusListener is called. While it is null, the like callback
     * skips the focus step but still redraws the list.
     */
    private var mfocusListener: OnfocusListener? = null


    fun setOnfocusListener(listener: OnfocusListener) {
        mfocusListener = listener
    }
}
