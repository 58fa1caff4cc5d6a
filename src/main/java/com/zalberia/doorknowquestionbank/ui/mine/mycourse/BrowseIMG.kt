/*
 * Shows one image full screen. startImg packs an image path plus width and height into an Intent
 * with FLAG_ACTIVITY_NEW_TASK, so it can be launched from a non-activity context. onCreate loads
 * that path with Glide into a zoomable PhotoView, and tapping the image closes the screen.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.aliyun.svideo.common.utils.ScreenUtils
import com.bm.library.Info
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R

class BrowseIMG : Activity() {
    /**
     * Read lazily from the launch Intent; it is null when the extra is absent, and that null is
     * passed to Glide as-is.
     */
    private val IMG by lazy { intent.getStringExtra("IMG") }
    /**
     * Both width and height fall back to the screen size when the caller passed no value.
     */
    private val height by lazy { intent.getIntExtra("height", ScreenUtils.getHeight(this)) }
    private val width by lazy { intent.getIntExtra("width", ScreenUtils.getWidth(this)) }

    companion object {
        fun startImg(context: Context, img: String, width: Int, height: Int) {
            val intent = Intent(context, BrowseIMG::class.java)
                .putExtra("IMG", img).putExtra("width", width).putExtra("height", height)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.browseimg)
        findViewById<PhotoView>(R.id.imageView).setOnClickListener {
            finish()
        }
        Log.d("SeeImagePath", "${IMG ?: ""}")
        Glide.with(this).load(IMG).into(findViewById<PhotoView>(R.id.imageView));
        // enable() switches on PhotoView's zoom handling. getInfo then captures the view's current
        // geometry, which serves as both the start and the end of the animation set up below.
        findViewById<PhotoView>(R.id.imageView).enable()
        val info: Info = findViewById<PhotoView>(R.id.imageView).getInfo()
        findViewById<PhotoView>(R.id.imageView).animaFrom(info)
        findViewById<PhotoView>(R.id.imageView).animaTo(info, Runnable { })
        //设置动画时间
        findViewById<PhotoView>(R.id.imageView).animaDuring = 500
        findViewById<PhotoView>(R.id.imageView).animaDuring
        findViewById<PhotoView>(R.id.imageView).maxScale = 3f
        findViewById<PhotoView>(R.id.imageView).setInterpolator { 1f }
        findViewById<PhotoView>(R.id.imageView).maxScale

    }
}
