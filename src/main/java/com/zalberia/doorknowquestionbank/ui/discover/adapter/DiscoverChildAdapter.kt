/*
 * Renders a mixed list in which each DiscoverChildBean picks one of four row layouts by its
 * viewType: an image carousel, a text entry, a single-picture entry or a three-picture entry.
 * getItemViewType hands the bean's viewType to the base adapter, which inflates the layout chosen
 * by initLayout and then calls convert to fill the row. Every image address is built from a fixed
 * base address joined with the bean's relative path, and is loaded through PicassoUtils or Glide.
 */
package com.zalberia.doorknowquestionbank.ui.discover.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.discover.DiscoverChildBean
import com.zalberia.doorknowquestionbank.tool.PicassoUtils
import com.zalberia.doorknowquestionbank.ui.brush.Banner_web_three
import com.zalberia.doorknowquestionbank.ui.discover.TextActivity
import com.zalberia.doorknowquestionbank.ui.home.DialogShare.Banner_web
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

/**
 * 发现详情 的 自定义适配器
 */
class DiscoverChildAdapter(context: Context, data: List<DiscoverChildBean>) : BaseAdapter<DiscoverChildBean>(context, data) {

    /**
     * These codes must match the viewType values carried by the beans. In initLayout any value
     * other than 1, 2 or 3 falls through to the multiple-picture layout, but convert fills nothing
     * for such a value.
     */
    val typeBanner = 1
    val typeText = 2
    val typeAPicture = 3
    val typeMultiplePicture = 4

    override fun initLayout(viewType: Int): Int {
        if (viewType == typeBanner) return R.layout.discover_child_banner_item
        else if (viewType == typeText) return R.layout.discover_child_text_item
        else if (viewType == typeAPicture) return R.layout.discover_child_a_picture_item
        else return R.layout.discover_child_multiple_picture_item
    }

    /**
     * Returning the bean's own viewType lets initLayout choose a layout per row; for example, a
     * bean with viewType 2 inflates discover_child_text_item.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: DiscoverChildBean?, position: Int) {
        when (item!!.viewType) {

            typeBanner -> {
                val discoverBanner = holder!!.getView(R.id.banner_discover) as Banner
                // The carousel passes each entry of discoverPictureArr to this loader as path. The
                // loader therefore casts path to PictureBean, joins its url to the base address
                // and passes discover_banner_img as the default image.
                discoverBanner.setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {

                        val pictureBean = path as DiscoverChildBean.PictureBean
                        imageView!!.scaleType = ImageView.ScaleType.FIT_XY
                        PicassoUtils.loadNormalUrl("https://images.example/" + pictureBean.url, imageView, R.mipmap.discover_banner_img)
                        //点击轮播图 根据跳转类型打开对应页面
                        discoverBanner.setOnBannerListener { bannerPosition ->
                            val pictures = item.discoverPictureArr!!
                            // The clicked page index selects the picture. linkType "0" opens
                            // TextActivity with that picture's id, "1" opens Banner_web with the
                            // picture's linkPath, and "3" opens Banner_web_three with the item's
                            // linkPath. Any other value ignores the click.
                            when (pictures[bannerPosition].linkType) {
                                "0" -> TextActivity.start(context!!, "", "", "", pictures[bannerPosition].id)
                                "1" -> Banner_web.start(context!!, pictures[bannerPosition].linkPath)
                                "3" -> Banner_web_three.start(context!!, item.linkPath)
                            }
                        }
                    }
                })
                // setImages supplies the page list before start() runs the carousel, and each of
                // those entries comes back to the loader above.
                discoverBanner.setImages(item.discoverPictureArr)
                discoverBanner.start()

            }

            typeText -> {
                // Text rows only set title, date and description, so every field comes straight
                // from the bean with no image work.
                holder!!.setText(R.id.tv_textTitle, item.discoverTitle)
                        .setText(R.id.tv_textDate, item.discoverDate)
                        .setText(R.id.tv_textDescription, item.discoverDescription)
            }

            typeAPicture -> {
                holder!!.setText(R.id.tv_aPictureDate, item.discoverDate)
                        .setText(R.id.tv_aPictureTitle, item.discoverTitle)

                //加载图片
                val ivAPicture: ImageView = holder.getView(R.id.iv_aPicture) as ImageView;
                PicassoUtils.loadNormalUrl("https://images.example/" + item.discoverPicture, ivAPicture, R.mipmap.ic_launcher)
            }

            typeMultiplePicture -> {
                holder!!.setText(R.id.tv_multipleTitle, item.discoverTitle)
                        .setText(R.id.tv_multipleDate, item.discoverDate)
                //加载图片
                if (0 < item.discoverPictureArr!!.size) {
                    // Each of the three slots shows the picture at its index only when the array
                    // is long enough. With two pictures, slots 1 and 2 load and slot 3 is cleared;
                    // a null array throws at the size check.
                    Glide.with(holder.itemView)
                            .load("https://images.example/" + item.discoverPictureArr!![0].url)
                            .into(holder.getView(R.id.iv_multiple1) as ImageView)
                } else {
                    // Clearing the Glide request and the drawable keeps a recycled row from still
                    // showing, or later receiving, an image from the item it held before.
                    val ivMultiple1 = holder.getView(R.id.iv_multiple1) as ImageView
                    Glide.with(holder.itemView).clear(ivMultiple1)
                    ivMultiple1.setImageDrawable(null)
                }

                if (1 < item.discoverPictureArr!!.size) {
                    Glide.with(holder.itemView)
                            .load("https://images.example/" + item.discoverPictureArr!![1].url)
                            .into(holder.getView(R.id.iv_multiple2) as ImageView)

                } else {
                    val ivMultiple2 = holder.getView(R.id.iv_multiple2) as ImageView
                    Glide.with(holder.itemView).clear(ivMultiple2)
                    ivMultiple2.setImageDrawable(null)
                }

                if (2 < item.discoverPictureArr!!.size) {

                    Glide.with(holder.itemView)
                            .load("https://images.example/" + item.discoverPictureArr!![2].url)
                            .into(holder.getView(R.id.iv_multiple3) as ImageView)
                } else {
                    val ivMultiple3 = holder.getView(R.id.iv_multiple3) as ImageView
                    Glide.with(holder.itemView).clear(ivMultiple3)
                    ivMultiple3.setImageDrawable(null)
                }

            }

        }
    }
}
