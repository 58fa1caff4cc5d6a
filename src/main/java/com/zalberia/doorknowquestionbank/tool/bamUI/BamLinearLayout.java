/*
 * A LinearLayout that scales on press through BamUI and, unlike its sibling views, starts with the
 * superb effect off. ACTION_DOWN stores the pivot returned by BamUI.startAnimDown. ACTION_UP and
 * ACTION_CANCEL replay that pivot through BamUI.startAnimUp before LinearLayout handles the event.
 */
package com.zalberia.doorknowquestionbank.tool.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * @Description 可设置Bam动画效果的LinearLayout
 */
public class BamLinearLayout extends LinearLayout {

    /**
     * （默认为false不使用超级Bam动画）
     */
    private boolean superb = false;
    /**
     * 按下动画返回的变换中心，抬起时使用
     */
    private int pivot = 0;

    public BamLinearLayout(Context context) {
        // Making the layout clickable keeps the later events of the gesture coming to it;
        // otherwise the release animation would not run.
        super(context);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    public BamLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    public BamLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //需要设置：会消耗事件
        this.setClickable(true);
    }

    /**
     * 开启超级Bam动画
     */
    public void openSuperb() {
        // Needed to get the superb variant here, since the field defaults to false.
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
                // The returned pivot is kept so the release animation restores the view about the
                // same point it was pressed at.
                this.pivot = BamUI.startAnimDown(this, superb, event.getX(), event.getY());
                break;
            //抬起，用户抬起手指或者意外导致手指被非正常抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BamUI.startAnimUp(this, this.pivot);
                break;
        }
        // Handing the event to the base class keeps normal click delivery intact.
        return super.onTouchEvent(event);
    }

}
