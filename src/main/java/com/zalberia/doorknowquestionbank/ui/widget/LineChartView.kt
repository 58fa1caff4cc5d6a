/*
 * onDraw does all the work after setData's invalidate. It fits a plot box inside the padding,
 * leaving room above for value labels and below for x labels, and scales each value against the
 * largest. It draws the baseline and the joining path, then the dots and labels last so they sit
 * on top of the line. An empty list, or a view too small for the box, draws nothing.
 */
package com.zalberia.doorknowquestionbank.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import java.util.Locale

/**
 * A simple line chart: one column per [LineChartBean], its x label along the bottom, the points
 * joined by lines and each point's label above it. The top of the chart is the largest value
 * (at least 1), the bottom is 0; negative values are drawn at 0.
 */
class LineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val data = ArrayList<LineChartBean>()
    private val density = context.resources.displayMetrics.density

    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DDDDDD")
        strokeWidth = density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3D7EFF")
        strokeWidth = 2 * density
        style = Paint.Style.STROKE
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3D7EFF")
        style = Paint.Style.FILL
    }
    private val xTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }
    private val valueTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }

    /** Replaces the points (copied) and redraws. */
    fun setData(list: List<LineChartBean>) {
        data.clear()
        data.addAll(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data.isEmpty()) return
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        // Room for one line of value text and a gap, so the highest point's label still fits
        // inside the view.
        val top = paddingTop + valueTextPaint.textSize + 6 * density
        val bottom = height - paddingBottom - xTextPaint.textSize - 8 * density
        if (right <= left || bottom <= top) return

        // The floor of 1 avoids dividing by zero when every value is 0 or less; all points then
        // lie on the baseline.
        val max = data.maxOf { it.value }.coerceAtLeast(1)
        val step = (right - left) / data.size
        canvas.drawLine(left, bottom, right, bottom, axisPaint)

        val path = Path()
        val xs = FloatArray(data.size)
        val ys = FloatArray(data.size)
        for ((i, bean) in data.withIndex()) {
            // Each point sits mid-column: with a 300-pixel box and 3 points, step is 100 and the
            // points fall at left + 50, 150 and 250.
            xs[i] = left + step * (i + 0.5f)
            // Linear scale: value 50 against max 200 in a 100-pixel-tall box puts the point 25
            // pixels above bottom.
            ys[i] = bottom - (bottom - top) * bean.value.coerceAtLeast(0) / max
            if (i == 0) path.moveTo(xs[i], ys[i]) else path.lineTo(xs[i], ys[i])
            canvas.drawText(bean.x, xs[i], height - paddingBottom - 4 * density, xTextPaint)
        }
        canvas.drawPath(path, linePaint)
        for ((i, bean) in data.withIndex()) {
            canvas.drawCircle(xs[i], ys[i], 3 * density, pointPaint)
            canvas.drawText(valueLabel(bean), xs[i], ys[i] - 6 * density, valueTextPaint)
        }
    }

    private fun valueLabel(bean: LineChartBean): String =
        if (bean.label.isNotEmpty()) bean.label else String.format(Locale.US, "%.2f", bean.value / 100.0)
}
