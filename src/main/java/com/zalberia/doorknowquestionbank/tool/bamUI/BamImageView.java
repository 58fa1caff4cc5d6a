/*
 * An ImageView that plays a press-and-release scale effect through BamUI. On touch down it passes
 * its superb flag and the touch point to BamUI.startAnimDown and keeps the returned pivot. On up
 * or cancel it hands that pivot to BamUI.startAnimUp, then lets ImageView handle the event so
 * click listeners still work.
 */
package com.zalberia.doorknowquestionbank.tool.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * @Description 可设置Bam动画效果的ImageView
 */
public class BamImageView extends ImageView {

    /**
     * 是否使用超级Bam动画
     */
    private boolean superb = true;
    /**
     * 按下动画返回的变换中心，抬起时使用
     */
    private int pivot = 0;

    public BamImageView(Context context) {
        // An unclickable View returns false on ACTION_DOWN and receives no later events in the
        // gesture, so without this call the release animation would never run.
        super(context);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    public BamImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    public BamImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    /**
     * 开启超级Bam动画
     */
    public void openSuperb() {
        // Read only at the next ACTION_DOWN, so changing it mid-press does not alter a running
        // animation.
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
                // CANCEL shares this branch, so a press interrupted by a parent scroll still plays
                // the release animation.
                BamUI.startAnimUp(this, this.pivot);
                break;
        }
        // The base result decides whether the gesture is consumed and fires onClick.
        return super.onTouchEvent(event);
    }

}
