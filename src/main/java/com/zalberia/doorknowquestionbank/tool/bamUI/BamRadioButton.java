/*
 * A RadioButton with a BamUI press animation, superb by default. The touch-down point and flag go
 * to BamUI.startAnimDown, which returns a pivot. The pivot is handed back on release or cancel so
 * the button scales back about the same spot. The base RadioButton still receives every event, so
 * checking and clicks behave as usual.
 */
package com.zalberia.doorknowquestionbank.tool.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

/**
 * @Description 可设置Bam动画效果的RadioButton
 */
public class BamRadioButton extends RadioButton {

    /**
     * 是否使用超级Bam动画
     */
    private boolean superb = true;
    /**
     * 按下动画返回的变换中心，抬起时使用
     */
    private int pivot = 0;

    public BamRadioButton(Context context) {
        // RadioButton is normally clickable already; the explicit call guarantees the release
        // events this class depends on.
        super(context);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    public BamRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    public BamRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //需要设置：会消耗事件
        this.setClickable(true);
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
        // Takes effect from the next press, because the flag is read only on ACTION_DOWN.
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
                // Shared by up and cancel, so an interrupted touch does not leave the button
                // scaled.
                BamUI.startAnimUp(this, this.pivot);
                break;
        }
        // Toggling the check state happens in the base handler, after the animation starts.
        return super.onTouchEvent(event);
    }

}
