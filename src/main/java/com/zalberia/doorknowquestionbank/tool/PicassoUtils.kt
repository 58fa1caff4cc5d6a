/*
 * Image-loading shortcuts on the shared Picasso.get() instance. Every variant resizes the image to
 * the ImageView's measured size with fit(), which waits until the view is laid out. The URL
 * variants bypass both memory and network caches, so a changed image at the same URL is fetched
 * again on each load. File loads use Picasso's default caching.
 */
package com.zalberia.doorknowquestionbank.tool

import android.graphics.Bitmap
import android.widget.ImageView

import com.zalberia.doorknowquestionbank.transformation.CropCircleTransformation
import com.zalberia.doorknowquestionbank.transformation.RoundedCornersTransformation
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File

class PicassoUtils{

    companion object {

        fun loadNormalUrl(url: String, imageView: ImageView){
            // RGB_565 uses half the memory of ARGB_8888 per pixel but drops transparency.
            Picasso.get().load(url).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).into(imageView)
        }

        fun loadNormalFile(file: File, imageView: ImageView){
            Picasso.get().load(file).fit().centerCrop().config(Bitmap.Config.RGB_565).into(imageView)
        }

        fun loadNormalUrl(url: String, imageView: ImageView, placeChart: Int){
            // The same drawable is used while loading and when the load fails.
            Picasso.get().load(url).fit().centerCrop().placeholder(placeChart).error(placeChart).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).into(imageView)
        }
        fun loadNormalUrlFit(url: String, imageView: ImageView, placeChart: Int){
            // There is no centerCrop here, so fit() alone scales the image to the view's exact
            // bounds and may change its aspect ratio.
            Picasso.get().load(url).fit().placeholder(placeChart).error(placeChart).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).into(imageView)
        }

        fun loadNormalCropCircleUrl(url: String, imageView: ImageView,defaultimg:Int){
            // The circle crop runs after resize and crop; no config is set, so Picasso's default
            // bitmap config applies.
            Picasso.get().load(url).fit().centerCrop().placeholder(defaultimg).error(defaultimg).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).transform(CropCircleTransformation()).into(imageView)
        }

        fun loadNormalRoundedCornerUrl(url: String, imageView: ImageView,defaultimg:Int){
            // RoundedCornersTransformation gets the arguments 15 and 15 after the centre crop.
            Picasso.get().load(url).fit().centerCrop().placeholder(defaultimg).error(defaultimg).transform(RoundedCornersTransformation(15,15)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView)
        }
    }
}
