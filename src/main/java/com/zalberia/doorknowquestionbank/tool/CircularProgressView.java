/*
 * Draws a ring whose coloured arc is proportional to progress. The current value is held in
 * progress, and an optional ValueAnimator steps it. Both setProgress overloads cancel the running
 * animator first, so only one change drives the ring at a time, and every change calls invalidate
 * so onDraw repaints from the field. onDraw sizes the ring from the view's current size and
 * padding, so no measuring code is needed.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A progress ring: a grey track and, from twelve o'clock clockwise, a green arc for the progress
 * (0 to 100). The brush page shows the share of correct answers with it.
 */
public class CircularProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 8dp converted to pixels, 24 px on a density-3 screen. Track and arc share
        // it so they line up.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E8F5F0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#14B486"));
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Shows the progress at once (clamped to 0..100), stopping a running animation.
     */
    public void setProgress(int progress) {
        if (animator != null) animator.cancel();
        this.progress = clamp(progress);
        invalidate();
    }

    /**
     * Moves the ring from the progress shown now to the new one over duration milliseconds.
     */
    public void setProgress(int progress, long duration) {
        if (animator != null) animator.cancel();
        // The animation starts from whatever progress holds now, including a value left mid-way by
        // a cancelled animation, so the ring moves on without jumping back.
        animator = ValueAnimator.ofInt(this.progress, clamp(progress));
        // A negative duration becomes 0, which ValueAnimator accepts but would reject below 0.
        animator.setDuration(Math.max(duration, 0));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            this.progress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private static int clamp(int value) {
        // Example: 130 gives 100 and -5 gives 0.
        return Math.max(0, Math.min(100, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the thick line inside the view. Without it, the outer
        // half of the stroke would be clipped.
        float half = progressPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // The smaller side sets the diameter so the ring stays round. A 200×120 view with no
        // padding and a 24 px stroke gives left 12, right 188, top 12, bottom 108 and size 96,
        // centred at (100, 60).
        float size = Math.min(right - left, bottom - top);
        // Nothing is drawn before layout gives the view a size, or when padding leaves no room.
        if (size <= 0) return;
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Angle 0 is three o'clock, so -90 starts the arc at twelve. Progress 25 sweeps 90 degrees
        // and ends at three o'clock.
        if (progress > 0) canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator when the view leaves the window, so it does not keep updating and
        // invalidating a detached view.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
