/*
 * Binds a list of HomeBean rows to several row layouts in a RecyclerView, choosing each row's
 * layout from the bean's own viewType. getItemViewType reads viewType from the item at a position,
 * and initLayout maps that code to a layout resource. convert then fills the inflated views with
 * text and loads images from a fixed base address plus the bean's picture path. The type constants
 * are the codes shared by the beans and these methods, so a bean's viewType has to equal one of
 * them for its row to get a layout and content.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeBean
import com.zalberia.doorknowquestionbank.tool.PicassoUtils
import com.google.android.flexbox.FlexboxLayoutManager

class home_push_Adapter(
    context: Context,
    data: MutableList<HomeBean>
) :
    BaseAdapter<HomeBean>(context, data) {
    // 间隔
    val typeSpace = 1

    // 推荐
    val typeRecommend = 4

    // 任务线
    val typeTaskLine = 5

    // 推荐线
    val typeRecommendLine = 6

    // text标题
    val typeText = 2

    // 一张图
    val typeAPicture = 3
    val typeMultiplePicture = 4
    //推荐标题
    var tjtitle = 7


    /**
     * Maps a viewType code to a layout through an if chain. typeRecommend and typeAPicture both
     * map to the same single-picture layout, so those rows share view ids and convert fills them
     * from different bean fields.
     */
    override fun initLayout(viewType: Int): Int {
        // Stays 0 when viewType matches none of the handled codes, for example 8, and that 0 is
        // what gets returned.
        var layoutId = 0
        if (viewType == typeSpace) {
            layoutId = R.layout.home_space_item
        } else if (viewType == typeRecommend) {
            layoutId = R.layout.discover_child_a_picture_item
        } else if (viewType == typeTaskLine) {
            layoutId = R.layout.home_task_line_item
        } else if (viewType == typeRecommendLine) {
            layoutId = R.layout.home_recommend_line_item

        } else if (viewType == tjtitle) {
            // tjtitle is a var, so changing it at runtime changes which code selects the title
            // layout, both here and in convert.
            layoutId = R.layout.home_title_push

        } else if (viewType == typeText) {
            layoutId = R.layout.discover_child_text_item
        } else if (viewType == typeAPicture) {
            layoutId = R.layout.discover_child_a_picture_item
        }
        return layoutId
    }

    private fun initTagList(view: RecyclerView, array: ArrayList<String>) {
        val tagListAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_home_recommend_item_tag_item, array) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setText(R.id.item_text, item)
                }
            }
        val layoutManager = object : FlexboxLayoutManager(view.context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.layoutManager = layoutManager
        view.adapter = tagListAdapter
    }

    /**
     * The row type comes straight from the bean, so the adapter keeps no separate type list. For
     * example, an item with viewType 3 matches typeAPicture and gets
     * discover_child_a_picture_item.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Dispatches on the item's viewType again to pick which ids to fill. Types with no branch
     * here, such as typeSpace, typeTaskLine and typeRecommendLine, show only their static layout.
     * item and helper are non-null asserted, so a null argument throws NullPointerException.
     */
    override fun convert(helper: BaseHolder?, item: HomeBean?, position: Int) {
        val viewType = item!!.viewType
        if (viewType == tjtitle) {
            helper!!.setText(R.id.title_push, item.title_push)
        } else if (viewType == typeRecommend) {
            // Recommend rows reuse the single-picture ids but read articleDate_Num, articleTitle
            // and picture, with R.mipmap.ic_launcher passed to PicassoUtils next to the URL and
            // the target view.
            helper!!.setText(R.id.tv_aPictureDate, item.articleDate_Num)
                .setText(R.id.tv_aPictureTitle, item.articleTitle)
            //加载图片
            PicassoUtils.loadNormalUrl(
                "https://images.example/" + item.picture,
                helper.getView<View>(R.id.iv_aPicture) as ImageView,
                R.mipmap.ic_launcher
            )
        } else if (viewType == typeText) {
            // Text rows fill three text views and load no image.
            helper!!.setText(R.id.tv_textTitle, item.discoverTitle)
                .setText(R.id.tv_textDate, item.discoverDate)
                .setText(R.id.tv_textDescription, item.discoverDescription)
        } else if (viewType == typeAPicture) {
            // Discover single-picture rows fill the same ids as recommend rows, but from
            // discoverDate, discoverTitle and discoverPicture.
            helper!!.setText(R.id.tv_aPictureDate, item.discoverDate)
                .setText(R.id.tv_aPictureTitle, item.discoverTitle)
            //加载图片
            PicassoUtils.loadNormalUrl(
                "https://images.example/" + item.discoverPicture,
                helper.getView<View>(R.id.iv_aPicture) as ImageView,
                R.mipmap.ic_launcher
            )
        } else if (viewType == typeMultiplePicture) {
            helper!!.setText(R.id.tv_multipleTitle, item.discoverTitle)
                .setText(R.id.tv_multipleDate, item.discoverDate)
            if (item.discoverPictureArr!!.size > 0) {
                Glide.with(helper.itemView)
                    .load("https://images.example/" + item.discoverPictureArr!![0].url)
                    .into(helper.getView<View>(R.id.iv_multiple1) as ImageView)
            }
            if (1 < item.discoverPictureArr!!.size) {
                Glide.with(helper.itemView)
                    .load("https://images.example/" + item.discoverPictureArr!![1].url)
                    .into(helper.getView<View>(R.id.iv_multiple2) as ImageView)
            }
            if (2 < item.discoverPictureArr!!.size) {
                Glide.with(helper.itemView)
                    .load("https://images.example/" + item.discoverPictureArr!![2].url)
                    .into(helper.getView<View>(R.id.iv_multiple3) as ImageView)
            }
        }
    }
}
