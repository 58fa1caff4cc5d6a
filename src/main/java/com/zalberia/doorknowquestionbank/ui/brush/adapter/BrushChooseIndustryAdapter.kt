/*
 * Binds a flat list of industry-selection rows, where each bean's viewType picks one of six
 * layouts and decides what gets filled in. getItemViewType returns the bean's viewType, initLayout
 * maps it to a layout, and convert fills only the industry, child industry and purchased-bank
 * rows. Line and interval rows take everything from their layouts. The open or closed arrow is
 * read from each bean's expanded flag at bind time, so a caller that flips the flag must then have
 * the adapter rebind that row.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushChooseIndustryBean

class BrushChooseIndustryAdapter(context: Context, data: MutableList<BrushChooseIndustryBean>) :
    BaseAdapter<BrushChooseIndustryBean>(context, data) {
    /**
     * Type codes 1 to 6 stored in each bean's viewType; they must stay distinct, since both
     * initLayout and convert branch on them.
     */
    val typeIndustry = 1
    val typeChildIndustry = 2
    val typeIndustryLine = 3
    val typeChildIndustryLine = 4
    val typeItemInterval = 5
    val typePurchasedBank = 6

    /**
     * Any unknown viewType, for example 7, falls back to the interval layout, so the row shows as
     * a spacer instead of failing to inflate.
     */
    override fun initLayout(viewType: Int): Int {
        return when (viewType) {
            typeIndustry -> {
                R.layout.brush_choose_industry_item
            }
            typeChildIndustry -> {
                R.layout.brush_choose_industry_child_item
            }
            typeIndustryLine -> {
                R.layout.brush_choose_industry_line_item
            }
            typeChildIndustryLine -> {
                R.layout.brush_choose_industry_child_line_item
            }
            typeItemInterval -> {
                R.layout.brush_choose_industry_interval_item
            }
            typePurchasedBank -> {
                R.layout.brush_choose_industry_item2
            }
            else -> {
                R.layout.brush_choose_industry_interval_item
            }
        }
    }

    /**
     * Returning the bean's own viewType is what lets RecyclerView pass that value to initLayout
     * for each position.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Line and interval rows match no branch here and get no binding.
     */
    override fun convert(helper: BaseHolder, item: BrushChooseIndustryBean, position: Int) {
        when (item.viewType) {
            // The arrow shows brush_choose_industry_down when expanded and
            // brush_choose_industry_up when collapsed; the icon is loaded by Glide from a fixed
            // address joined with item.icon.
            typeIndustry -> {
                helper.setText(R.id.tv_industryName, item.showName)
                    .setText(com.zalberia.doorknowquestionbank.R.id.tv_industryDescription, item.description)
                    .setImageRes(
                        R.id.iv_openOrClose,
                        if (item.expanded) R.mipmap.brush_choose_industry_down else R.mipmap.brush_choose_industry_up
                    )
                Glide.with(mContext).load("https://image-host.example/" + item.icon).into(helper.getView(R.id.iv) as ImageView)
            }
            typeChildIndustry -> {
                helper.setText(R.id.tv_childName, item.showName)
            }
            // Uses the same view ids as an industry row but a separate layout, and its icon is
            // always the local pur_bank image rather than a loaded one.
            typePurchasedBank -> {
                helper.setText(R.id.tv_industryName, item.showName)
                    .setText(R.id.tv_industryDescription, item.description)
                    .setImageRes(
                        R.id.iv_openOrClose,
                        if (item.expanded) R.mipmap.brush_choose_industry_down else R.mipmap.brush_choose_industry_up
                    )
                Glide.with(mContext).load(R.mipmap.pur_bank).into(helper.getView(R.id.iv) as ImageView)
            }
        }
    }
}
