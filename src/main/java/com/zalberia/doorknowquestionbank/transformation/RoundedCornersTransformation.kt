/*
 * A Picasso transformation that redraws the source through a bitmap shader into an ARGB bitmap of
 * the same size. Only a rounded rectangle is filled, so the corners and the margin band stay
 * transparent. key() includes both parameters, so results with a different radius or margin are
 * cached apart.
 */
package com.zalberia.doorknowquestionbank.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * The picture with rounded corners of the given radius, inset by margin on every side.
 */
class RoundedCornersTransformation(private val radius: Int, private val margin: Int) : Transformation {
    override fun transform(bp: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bp.width, bp.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(bp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // For example, margin 10 on a 100 x 80 picture fills (10,10) to (90,70). The picture is
        // not scaled, so the margin crops its edges rather than shrinking it.
        val rect = RectF(margin.toFloat(), margin.toFloat(), (bp.width - margin).toFloat(), (bp.height - margin).toFloat())
        Canvas(output).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // Picasso requires the input to be recycled when a different bitmap is returned.
        bp.recycle()
        return output
    }

    /**
     * Picasso uses this key to cache results.
     */
    override fun key(): String {
        return "RoundedCornersTransformation(radius=$radius, margin=$margin)"
    }
}
