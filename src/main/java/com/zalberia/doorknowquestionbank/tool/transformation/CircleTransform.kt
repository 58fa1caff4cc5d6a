/*
 * Draws the source through a bitmap shader into a rounded rectangle on a new bitmap of the same
 * size, leaving the corners transparent.
 */
package com.zalberia.doorknowquestionbank.tool.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Picasso transformation that rounds the picture's corners with the given radius in pixels (the
 * picture keeps its size; despite the name it is not cut to a circle).
 */
class CircleTransform(private val radius: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // ARGB_8888 gives the new bitmap an alpha channel, so the cut corners can stay transparent
        // whatever the source's config.
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = radius.toFloat()
        // On a square picture, a radius of half the side gives a circle: 100 by 100 with radius
        // 50.
        canvas.drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), r, r, paint)
        // Picasso requires the input to be recycled when a different bitmap is returned.
        source.recycle()
        return output
    }

    override fun key(): String {
        // Picasso caches transformed results under this key, so each radius gets its own cache
        // entry.
        return "CircleTransform(radius=$radius)"
    }
}
