/*
 * Binds rows of three kinds, chosen by each ItemBean's viewType. Kind 0 has a progress bar with
 * current and total counts, kind 1 shows its item_progress_all total in fixed text, and kind 10 is
 * a heading that shows zj_name. For kinds 0 and 1, item_lock_or_more picks the look. True gives an
 * open row in color_text3; false gives a locked row in gray_af with ic_lock.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.bingoogolapple.progressbar.BGAProgressBar
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.ItemBean

class ItemAdapter(context: Context, data: MutableList<ItemBean>) :
    BaseAdapter<ItemBean>(context, data) {
    /**
     * initLayout maps only 0, 1 and 10, and convert handles only these. A viewType of 2 or 3 gets
     * layout 0, and convert binds nothing for it.
     */
    val Item_zero = 0
    val Item_one = 1
    val Item_two = 2
    val Item_three = 3
    val item_father = 10

    /**
     * Holds the progress bar of the latest kind 0 row bound. Each such bind replaces it before
     * use, so during convert it always belongs to the current row.
     */
    private var pbA: BGAProgressBar? = null


    override fun initLayout(viewType: Int): Int {

        return if (viewType == Item_zero) {
            R.layout.brush_item_one
        } else if (viewType == Item_one) {
            R.layout.chapterlist_no_progress
        } else if (viewType == item_father) {
            R.layout.item_work_father
        } else {
            0
        }

    }


    /**
     * Kinds 0 and 1 both pass lager_item to closeSuperb and addOnChildClickListener; heading rows
     * do neither.
     */
    override fun convert(holder: BaseHolder, item: ItemBean, position: Int) {
        when (item.viewType) {
            Item_zero -> {
                holder.getView<BamLinearLayout>(R.id.lager_item).closeSuperb()
                holder.addOnChildClickListener(R.id.lager_item)
                pbA = holder.getView(R.id.progress_item)
                // Max is set before progress so the progress is taken against this item's own
                // total; e.g. all 10 and now 3 shows "3" and "10" beside the bar.
                pbA!!.setMax(item.item_progress_all)
                pbA!!.setProgress(item.item_progress_now)
                holder.setText(R.id.title_name, item.item_name)
                    .setText(R.id.pr_now, item.item_progress_now.toString())
                    .setText(R.id.pro_all, item.item_progress_all.toString())
                if (item.item_lock_or_more) {
                    holder.setImageRes(R.id.more, R.mipmap.ic_right)
                        .setTextColor(
                            R.id.title_name,
                            ContextCompat.getColor(Utils.getApp(), R.color.color_text3)
                        )
                        .setTextColor(
                            R.id.pr_now,
                            ContextCompat.getColor(Utils.getApp(), R.color.color_text3)
                        )
                        .setTextColor(
                            R.id.sl_x,
                            ContextCompat.getColor(Utils.getApp(), R.color.color_text3)
                        )
                        .setTextColor(
                            R.id.pro_all,
                            ContextCompat.getColor(Utils.getApp(), R.color.color_text3)
                        )
                } else {
                    holder.setImageRes(R.id.more, R.mipmap.ic_lock)
                        .setTextColor(
                            R.id.title_name,
                            ContextCompat.getColor(Utils.getApp(), R.color.gray_af)
                        )
                        .setTextColor(
                            R.id.pr_now,
                            ContextCompat.getColor(Utils.getApp(), R.color.gray_af)
                        )
                        .setTextColor(
                            R.id.sl_x,
                            ContextCompat.getColor(Utils.getApp(), R.color.gray_af)
                        )
                        .setTextColor(
                            R.id.pro_all,
                            ContextCompat.getColor(Utils.getApp(), R.color.gray_af)
                        )
                    // A locked row empties the bar, but pr_now still shows item_progress_now; e.g.
                    // a locked 3 of 10 shows "3" and "10" in gray over an empty bar.
                    pbA!!.setProgress(0)
                }
            }
            Item_one -> {
                holder.getView<BamLinearLayout>(R.id.lager_item).closeSuperb()
                holder.addOnChildClickListener(R.id.lager_item)
                holder.setText(R.id.title_name, item.item_name)
                    .setText(R.id.pro_all, "本卷共" + item.item_progress_all.toString() + "题")
                var more = holder.getView<ImageView>(R.id.more)
                // The visibility of more is set in both branches, so no earlier state survives a
                // rebind; the open look hides the icon instead of swapping it.
                if (item.item_lock_or_more) {
                    more.visibility = View.GONE
                    holder.setTextColor(
                        R.id.title_name,
                        ContextCompat.getColor(Utils.getApp(), R.color.color_text3)
                    )
                        .setTextColor(
                            R.id.pro_all,
                            ContextCompat.getColor(Utils.getApp(), R.color.alivc_player_bg_barrage_switch)
                        )
                } else {
                    more.visibility = View.VISIBLE
                    holder.setImageRes(R.id.more, R.mipmap.ic_lock)
                        .setTextColor(
                            R.id.title_name,
                            ContextCompat.getColor(Utils.getApp(), R.color.gray_af)
                        )
                        .setTextColor(
                            R.id.pro_all,
                            ContextCompat.getColor(Utils.getApp(), R.color.gray_af)
                        )
                }
            }
            // Heading rows set only father_item_work; they have no click registration and no lock
            // state.
            item_father -> {
                holder.setText(R.id.father_item_work, item.zj_name)
            }
        }
    }

}
