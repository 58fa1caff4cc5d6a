/*
 * Crops a bitmap to its largest centered circle for Picasso. The shorter side sets the size of a
 * square output, and a clamped shader offset by the crop margins paints an anti-aliased circle
 * into it. The source bitmap is recycled before the new one is returned.
 */
package com.zalberia.doorknowquestionbank.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

class CropCircleTransformation : Transformation {
    override fun transform(bp: Bitmap?): Bitmap {
        // The square's side is the shorter dimension; for a 300x200 source, size is 200, x is 50
        // and y is 0, so the shader shifts 50 pixels left.
        var size = (bp?.width ?: 0).coerceAtMost(bp?.height ?: 0)
        var x = ((bp?.width ?: 0) - size) / 2
        var y = ((bp?.height ?: 0) - size) / 2
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        var shader: BitmapShader? = bp?.let {
            BitmapShader(
                it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
            )
        }
        // Shift the shader so the centered square of the source is drawn
        if (x != 0 || y != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-x.toFloat(), -y.toFloat())
            shader!!.setLocalMatrix(matrix)
        }
        paint.shader = shader
        paint.isAntiAlias = true
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        bp?.recycle()
        return output
    }

    override fun key(): String {
        return "CropCircleTransformation()"
    }
}
