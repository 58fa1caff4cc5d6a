/*
 * Fills each guide page with a fixed title, subtitle and image chosen by the bean's `viewType`.
 * Values 0, 1 and 2 each pick their own page, and any other value, for example 3 or -1, falls
 * through to the last page. Every page shares one layout and the same title colour, so only the
 * text and the image differ between branches.
 */
package com.zalberia.doorknowquestionbank.ui.login.adapter

import android.content.Context
import android.graphics.Color
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter
import com.zalberia.doorknowquestionbank.base.old.BaseHolder
import com.zalberia.doorknowquestionbank.bean.login.GuideBean

class GuideAdapter(context: Context, data: List<GuideBean>) : BaseAdapter<GuideBean>(context, data) {
    override fun initLayout(viewType: Byte): Int? = R.layout.guide_item
    override fun convert(holder: BaseHolder, item: GuideBean, position: Int) {
        when (item.viewType) {
            0 -> holder.setText(R.id.tv_guideTitle, "“全新界面改版”").setTextColor(R.id.tv_guideTitle, Color.parseColor("#15BD91"))
                    .setText(R.id.tv_guideContent, "全新改版, 为你而来").setImageRes(R.id.iv_guide, R.mipmap.guiad_i)
            1 -> holder.setText(R.id.tv_guideTitle, "“考前押题”").setTextColor(R.id.tv_guideTitle, Color.parseColor("#15BD91"))
                    .setText(R.id.tv_guideContent, "准确把握考试脉搏").setImageRes(R.id.iv_guide, R.mipmap.guide_ii)
            2 -> holder.setText(R.id.tv_guideTitle, "“易错题, 重难点收录”").setTextColor(R.id.tv_guideTitle, Color.parseColor("#15BD91"))
                    .setText(R.id.tv_guideContent, "考试通关更轻松").setImageRes(R.id.iv_guide, R.mipmap.guide_iii)
            else -> holder.setText(R.id.tv_guideTitle, "“海量真题练习”").setTextColor(R.id.tv_guideTitle, Color.parseColor("#15BD91"))
                    .setText(R.id.tv_guideContent, "每天陪你进步一点点").setImageRes(R.id.iv_guide, R.mipmap.guide_iv)
        }
    }
}
