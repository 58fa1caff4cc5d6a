/*
 * Binds featured-course cards from ChildBean: a cover image, title, buyer count, HTML
 * introduction, a price or price range, and up to three lesson thumbnails, each with a play-time
 * label. Thumbnails are filled in order and binding stops at the first empty one, after which vib
 * hides the time labels from that slot onward. Every image path follows one rule: it is used
 * unchanged when HeaderToP.judgeHeader accepts it, and otherwise HttpConstant.IMG_HOST is put in
 * front of it. Taps on the card, its buttons and the thumbnails are reported through the holder's
 * child click listeners.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.bamUI.BamButton
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChildBean

/**
 * 描述：精选
 */
class ExcellentChoiceItemAdapter(context: Context, data: MutableList<ChildBean>): BaseAdapter<ChildBean>(context, data) {

    override fun convert(holder: BaseHolder, item: ChildBean, position: Int) {

        holder.getView<BamLinearLayout>(R.id.shadow_bg).closeSuperb()
        holder.getView<BamButton>(R.id.chos).closeSuperb()
        holder .getView<BamButton>(R.id.shadow_bg_two).closeSuperb()
        // The holder is kept out of recycling, so each bound row has its own views; vib only ever
        // hides time labels, and nothing in convert shows them again.
        holder.setIsRecyclable(false)
        holder.addOnChildClickListener(R.id.shadow_bg).addOnChildClickListener(R.id.xiangqing)
                .addOnChildClickListener(R.id.shadow_bg_two).addOnChildClickListener(R.id.home_push_item_one_img_one)
                .addOnChildClickListener(R.id.home_push_item_one_img_two).addOnChildClickListener(R.id.home_push_item_one_img_three)
                .addOnChildClickListener(R.id.chos).addOnChildClickListener(R.id.xiangqing)

        // An empty cover path skips loading the cover but, unlike the thumbnails below, does not
        // end binding.
        if (item.img_zero.length > 0){
            var ImgUrl = ""
            if (HeaderToP.judgeHeader(item.img_zero)){
                ImgUrl = item.img_zero
            }else {
                ImgUrl = HttpConstant.IMG_HOST + item.img_zero
            }
            PicassoUtils.loadfilletUrl(ImgUrl, holder.getView<ImageView>(R.id.home_push_item_one_img), R.drawable.dialog_online_bk)
        }
        holder.setText(R.id.shangxia,item.title_class) //标题
                .setText(R.id.people_number,item.people_number)//购买人数
        // The introduction is skipped when it is empty or the literal text "null", so the layout's
        // existing text stays.
        if (item.introduction != "null" && item.introduction.isNotEmpty()){
            holder.setText(R.id.item_jianjie, Html.fromHtml(item.introduction))//课程简介
        }
        // For example, priceLow 99 and priceUp 199 give "￥99 - 199", while 99 and 99 give "￥99".
        if (item.priceLow == item.priceUp){ //如果最低和最高一样，只显示最低
            holder.setText(R.id.high_low_price,"￥"+item.priceLow)

        }else{
            holder.setText(R.id.high_low_price,"￥"+item.priceLow +" - "+ item.priceUp)
        }
        // Each empty thumbnail path returns early, so later thumbnails are never read; for
        // example, img_one set and img_two empty loads one thumbnail and then calls vib with 1.
        if (item.img_one == ""){
            vib(holder,0)
            return
        }
        var ImgUrl = ""
        if (HeaderToP.judgeHeader(item.img_one)){
            ImgUrl = item.img_one
        }else {
            ImgUrl = HttpConstant.IMG_HOST + item.img_one
        }
        PicassoUtils.loadfilletUrl(ImgUrl, holder.getView<ImageView>(R.id.home_push_item_one_img_one), R.drawable.dialog_online_bk)
        holder.setText(R.id.play_time_one,item.play_time_one).addOnChildClickListener(R.id.home_push_item_one_img_one)
        if (item.img_two == ""){
            vib(holder,1)
            return
        }
        if (HeaderToP.judgeHeader(item.img_two)){
            ImgUrl = item.img_two
        }else {
            ImgUrl = HttpConstant.IMG_HOST + item.img_two
        }
        PicassoUtils.loadfilletUrl(ImgUrl, holder.getView<ImageView>(R.id.home_push_item_one_img_two), R.drawable.dialog_online_bk)
        holder.setText(R.id.play_time_two,item.play_time_two).addOnChildClickListener(R.id.home_push_item_one_img_two)

        if (item.img_three == ""){
            vib(holder,2)
            return
        }
        if (HeaderToP.judgeHeader(item.img_three)){
            ImgUrl = item.img_three
        }else {
            ImgUrl = HttpConstant.IMG_HOST + item.img_three
        }
        PicassoUtils.loadfilletUrl(ImgUrl, holder.getView<ImageView>(R.id.home_push_item_one_img_three), R.drawable.dialog_online_bk)
        holder.setText(R.id.play_time_three,item.play_time_three).addOnChildClickListener(R.id.home_push_item_one_img_three)

    }

    /**
     * number is the index of the first missing thumbnail; the labels for that slot and every later
     * slot are set to GONE, while the image views keep their visibility.
     */
    private fun vib(viewHolder: BaseHolder,number:Int) {
      //隐藏没有图片的时间标签
        when(number){
            0 ->{
                viewHolder.setVisibility(R.id.time_one, View.GONE)
                viewHolder.setVisibility(R.id.time_two, View.GONE)
                viewHolder.setVisibility(R.id.time_three, View.GONE)
            }
            1 -> {
                viewHolder.setVisibility(R.id.time_three,View.GONE)
                viewHolder.setVisibility(R.id.time_two,View.GONE)
            }
            2 -> {
                viewHolder.setVisibility(R.id.time_three,View.GONE)
            }
        }

    }


    override fun initLayout(viewType: Int): Int {
        return R.layout.excellent_choice_item
    }
}
