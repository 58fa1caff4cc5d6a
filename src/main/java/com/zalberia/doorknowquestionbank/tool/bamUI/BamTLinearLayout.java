/*
 * A LinearLayout that combines the BamUI press animation with a red stroked circle drawn in
 * onDraw. Touch handling matches the other Bam views: the pivot from BamUI.startAnimDown is stored
 * and passed to BamUI.startAnimUp on release or cancel. The Handler grows the shared radius field
 * and requests a redraw, and onDraw reads that radius for both the circle size and the stroke
 * width.
 */
package com.zalberia.doorknowquestionbank.tool.bamUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * @Description 可设置Bam动画效果并绘制圆的LinearLayout
 */
public class BamTLinearLayout extends LinearLayout {

    /**
     * 是否使用超级Bam动画
     */
    private boolean superb = true;
    /**
     * 按下动画返回的变换中心，抬起时使用
     */
    private int pivot = 0;
    /**
     * 内圆半径
     */
    int radius = 5;
    /**
     * 画笔
     */
    Paint paint;

    /**
     * 使用Handler扩大圆并重绘
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message widens the circle by 5 px and recomputes the stroke with integer
            // division: radius 5→10 moves the stroke from 1 to 3.
            radius += 5;
            paint.setStrokeWidth(radius / 3);
            int a = paint.getAlpha();
            a -= 5;
            // The alpha drop lasts only until the next onDraw, which creates a fresh Paint at
            // alpha 250.
            paint.setAlpha(a);
            // invalidate schedules onDraw, which picks up the new radius.
            invalidate();
        }
    };

    public BamTLinearLayout(Context context) {
        super(context);
        //需要设置：会消耗事件
        this.setClickable(true);
        // LinearLayout skips onDraw unless told otherwise, and the circle is drawn there.
        this.setWillNotDraw(false);
    }

    public BamTLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //需要设置：会消耗事件
        this.setClickable(true);
        // Same draw enabling as the first constructor, so inflated instances draw the circle too.
        this.setWillNotDraw(false);
    }

    public BamTLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //需要设置：会消耗事件
        this.setClickable(true);
        this.setWillNotDraw(false);
    }

    /**
     * 开启超级Bam动画
     */
    public void openSuperb() {
        this.superb = true;
    }

    /**
     * 关闭超级Bam动画
     */
    public void closeSuperb() {
        this.superb = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            //按下，用户按下屏幕
            case MotionEvent.ACTION_DOWN:
                this.pivot = BamUI.startAnimDown(this, superb, event.getX(), event.getY());
                break;
            //抬起，用户抬起手指或者意外导致手指被非正常抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BamUI.startAnimUp(this, this.pivot);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 实现画圆
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is built on every draw, so colour, alpha and stroke are reset each frame
        // from radius alone.
        paint = new Paint();
        paint.setColor(Color.RED);
        //防止边缘锯齿化，毛边问题
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(250);
        // Stroke is radius/3 in integer arithmetic: radius 5 gives 1, and radius 20 gives 6.
        paint.setStrokeWidth(radius / 3);
        // The centre is fixed at (100, 100) in view pixels, whatever the touch point or the view
        // size.
        canvas.drawCircle(100, 100, radius, paint);
    }
}
