/*
 * Wraps Picasso request chains that load images into ImageViews. Each variant picks its own mix of
 * fit and center-crop, placeholder and error drawable, cache bypass, RGB_565 decoding and shape
 * transform. The fillet variants pass non-empty paths through ImgPath.Header, so relative paths
 * get the base address. fetchBySync is the one path that hands a bitmap back instead of filling a
 * view; it keeps its Target in pendingTargets until Picasso reports success or failure.
 */
package com.zalberia.doorknowquestionbank.Tools

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.transformation.CircleTransform
import com.zalberia.doorknowquestionbank.transformation.CropCircleTransformation
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File

object PicassoUtils {
    /**
     * Holds strong references to in-flight Targets. Picasso keeps Targets only weakly, so an
     * anonymous holder with no other reference could be collected before its callback runs.
     */
    private val pendingTargets = HashSet<Target>()
    /**
     * Skips both the memory and network caches, so every call fetches again; fit() defers the
     * request until the view has been measured.
     */
    fun loadNormalUrl(url:String,imageView:ImageView) {
        Picasso.get()
                .load(url)
               .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .config(Bitmap.Config.RGB_565)
                .into(imageView)
    }

    /**
     *
     * 普通加载，加载路径为File
     */
    fun loadNormalFile(file: File, mImageView: ImageView) {

        // Loads a local file with fit and center crop, then applies CircleTransform(15); a failed
        // load shows the launcher icon.
        Picasso.get()
                .load(file)
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .transform(CircleTransform(15))
                .error(R.mipmap.ic_launcher)

                .into(mImageView)

    }
    /**
     * 普通加载，加载路径为Url,并且加死占位
     */
    fun loadNormalUrl(url:String,imageView:ImageView,placeChart:Int) {

        // placeChart serves as both placeholder and error image, so a failed fetch leaves the
        // placeholder showing.
        Picasso.get()
            .load(url)
            .fit()
            .centerCrop()
            .placeholder(placeChart)//占位图
            .error(placeChart)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .config(Bitmap.Config.RGB_565)
            .into(imageView)
    }
    /**
     *
     * 普通加载，加载路径为Url，而且不居中裁剪
     */

    fun loadNormalUrlFit(url:String,imageView:ImageView,placeChart:Int) {

        // Without centerCrop, fit() alone resizes the image to the view's bounds and crops
        // nothing.
        Picasso.get()
            .load(url)
            .fit()
            .placeholder(placeChart)//占位图
            .error(placeChart)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .config(Bitmap.Config.RGB_565)
            .into(imageView)
    }

    /**
     * 普通加载，加载路径为url,进行修改圆形转换
     */
    fun loadNormalCropCircleUrl(url:String, mImageView:ImageView, placeChart:Int) {
        // Picasso rejects an empty path, so an empty url loads placeChart itself, still through
        // CropCircleTransformation.
        if (url.length>0) {
            Picasso.get()
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(placeChart)//占位图
                .error(placeChart)
                .transform(CropCircleTransformation())
                .into(mImageView)
        } else {
            Picasso.get()
                .load(placeChart)
                .fit()
                .centerCrop()
                .placeholder(placeChart)//占位图
                .error(placeChart)
                .transform(CropCircleTransformation())
                .into(mImageView)
        }
    }

    /**
     * 普通加载，加载路径为url,圆角图片，有占位图
     */
    fun loadfilletUrl(url: String, mImageView: ImageView, placeChart: Int) {
        var image_path=if (url.length>0) ImgPath.Header(url) else "NoImg"
        Picasso.get()
            .load(image_path)
            .fit()
            .placeholder(placeChart)//占位图
            .error(placeChart)
            .config(Bitmap.Config.RGB_565)
            .transform(CircleTransform(15))

            .into(mImageView)
    }

    /**
     * 普通加载，加载路径为url,圆角图片
     */
    fun loadNotfilletUrl(url: String, mImageView: ImageView, placeChart: Int) {
        // Unlike loadfilletUrl there is no fit(), so the image is not resized to the view before
        // CircleTransform(15).
        var image_path=if (url.length>0) ImgPath.Header(url) else "NoImg"
        Picasso.get()
            .load(image_path)
            .placeholder(placeChart)//占位图
            .error(placeChart)
            .config(Bitmap.Config.RGB_565)
            .transform(CircleTransform(15))
            .into(mImageView)
    }

    /**
     * 普通加载，加载路径为url,圆角图片，有占位图
     */
    fun loadfilletUrlBanner(url: String, mImageView: ImageView, placeChart: Int) {

        // Loads url exactly as given, with no ImgPath prefix and no RGB_565 setting.
        Picasso.get()
                .load(url)
                .fit()
                .placeholder(placeChart)//占位图
                .error(placeChart)
                .transform(CircleTransform(15))

                .into(mImageView)
    }

    /***
     * 获得网络图片
     */
    fun fetchBySync(url: String, target: clickCallback) {
        // Results arrive through these callbacks: success passes the 50×50 center-cropped bitmap
        // to target.onClick, and failure only logs and never calls it; each branch drops the
        // holder from pendingTargets.
        val holder = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
               pendingTargets.remove(this)
               target.onClick(bitmap);
            }

            override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                pendingTargets.remove(this)
                e!!.message?.let { Log.d("errorDown", it) }
            }

            override fun onPrepareLoad(drawable: Drawable?) {

            }
        }
        // Registered before into() so the holder stays reachable for the whole request.
        pendingTargets.add(holder)
        Picasso.get().load(url).resize(50, 50).centerCrop().into(holder)
    }
}
