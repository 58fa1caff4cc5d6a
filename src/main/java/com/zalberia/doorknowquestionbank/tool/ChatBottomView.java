/*
 * A RelativeLayout that, when built with an Activity and a layout id, inflates that layout and
 * adds itself to the WindowManager as a full-width, non-focusable window, starting hidden. show
 * and hide only switch visibility, while updateX, updateY and touch dragging move the window by
 * rewriting the shared wmParams and calling updateViewLayout. Once setNeedScroll(true) is called,
 * a finger moving more than dpi/3 pixels starts a drag, and lifting it snaps the window to the
 * left or right edge when IsRemoveRange is set. The other constructors only set flags and leave wm
 * and wmParams null, so positioning and destory need the Activity constructor.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;

public class ChatBottomView extends RelativeLayout {
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    /**
     * Touch point relative to the view's top-left, captured on ACTION_DOWN and subtracted from raw
     * screen coordinates so the grip point stays under the finger.
     */
    private float mTouchStartY, mTouchStartX;
    /**
     * Last raw screen coordinates of the touch, refreshed on every event before the switch.
     */
    private float x;
    private float y;
    /**
     * When true, releasing a drag snaps the window to the nearer side edge.
     */
    public Boolean IsRemoveRange;
    /**
     * Edge codes for updateViewPosition(int) and Move; autoView passes only LEFT or RIGHT.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;
    /**
     * Pixel screen size and density dpi, filled only by the Activity constructor; dpi is the drag
     * threshold (dpi/3) and the right and bottom edge offset.
     */
    private int screenHeight, screenWidth, dpi;
    /**
     * True once the current gesture has passed the drag threshold; reset on ACTION_UP.
     */
    private boolean isScroll;
    public int AnimTimes;
    public Boolean IsOpenAnim;   //是否开启动画
    /**
     * Gates dragging; false by default, so move and up events go straight to RelativeLayout.
     */
    private Boolean IsNeedScroll;
    /**
     * False on each ACTION_DOWN, true after a move that repositions an already started drag; read
     * back through getStata.
     */
    public Boolean Stata;

    public void setNeedScroll(Boolean IsNeedScroll) {
        this.IsNeedScroll = IsNeedScroll;
    }

    /**
     * Setting true lets the next move reposition the window without the threshold check.
     */
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    /**
     * Rewrites the shared params and relayouts; wm and wmParams exist only after the Activity
     * constructor.
     */
    public void updateY(int y) {
        wmParams.y = y;
        wm.updateViewLayout(this, wmParams);
    }

    public void updateX(int x) {
        wmParams.x = x;
        wm.updateViewLayout(this, wmParams);
    }

    /**
     * Context-only constructors never add the view to a window or read screen metrics.
     */
    public ChatBottomView(Context context) {
        super(context);
        Stata = false;
        IsRemoveRange = true;
        IsOpenAnim = true;
        AnimTimes = 1000;
        IsNeedScroll = false;
    }

    public ChatBottomView(Activity context, int layoutID) {
        super(context);
        Stata = false;
        IsOpenAnim = IsRemoveRange = true;
        AnimTimes = 1000;
        IsNeedScroll = false;
        LayoutInflater.from(context).inflate(layoutID, this);
        // Screen width, height and dpi come from the default display in pixels, so all later
        // positions are pixel values.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        dpi = metric.densityDpi;
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888; //这里设置形状
        wmParams.gravity = Gravity.TOP;
        // 设置不可以取得焦点
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Starts at half of (screenHeight - dpi); e.g. 1920 px tall at 480 dpi gives (1920 - 480)
        // >> 1 = 720.
        wmParams.y = (screenHeight - dpi) >> 1;
        // The window is added and then hidden, so it is attached but invisible until show.
        wm.addView(this, wmParams);
        hide();
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Stata = false;
        IsOpenAnim = IsRemoveRange = true;
        AnimTimes = 1000;
        IsNeedScroll = false;
    }

    public ChatBottomView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        Stata = false;
        IsOpenAnim = IsRemoveRange = true;
        AnimTimes = 1000;
        IsNeedScroll = false;
    }

    public void show() {
        // isShown is true only when this view and every ancestor are visible and attached; an
        // already showing view returns early.
        if (isShown()) {
            return;
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void destory() {
        hide();
        // Removes the window synchronously; only the Activity constructor adds one.
        wm.removeViewImmediate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        // Stored before the switch because updateViewPosition reads these raw values.
        y = event.getRawY();
        // 保存手指在屏幕上的位置
        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears Stata and records where inside the view the finger landed.
                Stata = false;
                // 获取相对控件的坐标，即以控件的左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            // 滑动
            case MotionEvent.ACTION_MOVE:
                if (!IsNeedScroll) {
                    // With dragging off, moves are left to RelativeLayout handling.
                    return super.onTouchEvent(event);
                }
                // Once a drag has started, each move follows the finger and marks Stata.
                if (isScroll) {
                    // 更新控件位置的方法
                    updateViewPosition();
                    Stata=true;
                    isScroll = true;
                } else {
                    // Starts a drag only after the finger moves more than dpi/3 pixels on either
                    // axis from its down point; at 480 dpi that is 160 px.
                    if ((Math.abs(mTouchStartX - event.getX()) > (dpi / 3))
                            || (Math.abs(mTouchStartY - event.getY()) > (dpi / 3))) {
                        updateViewPosition();
                        isScroll = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!IsNeedScroll) {
                    return super.onTouchEvent(event);
                }
                // Snapping happens only for gestures that became drags; isScroll is then cleared
                // for the next gesture.
                if (isScroll)
                    autoView();
                isScroll = false;
                break;
            default:
                break;
        }
        // Every path ends in the RelativeLayout handler, so the returned value is always whatever
        // it returns.
        return super.onTouchEvent(event);
    }

    /**
     * 自动靠左或者靠右 。
     */
    private void autoView() {
        // Compares the view's screen x with screenWidth/2 - width/2; on a 1080 px screen with a
        // 200 px view the cut is 440, so x 300 snaps LEFT and x 600 snaps RIGHT.
        int[] location = new int[2];
        getLocationOnScreen(location);
        //开启移除限制,则贴边
        if (IsRemoveRange) {
            if (location[0] < screenWidth / 2 - getWidth() / 2)
                updateViewPosition(LEFT);
            else
                updateViewPosition(RIGHT);
        }
    }

    //带参方法专用不开启滑动时仅仅用于"粘贴"
    private void updateViewPosition(int location) {
        // With IsOpenAnim on, Move sets the same edge positions, each case doing its own layout
        // update.
        if (IsOpenAnim) {
            Move(location);
            return;
        }
        switch (location) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                // Right edge x is screenWidth minus dpi, e.g. 1080 - 480 = 600.
                wmParams.x = screenWidth - dpi;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi;
                break;
        }
        // One update applies whichever coordinate changed; an unknown code re-applies the current
        // params.
        wm.updateViewLayout(this, wmParams);
    }

    /**
     * Same edge values as the plain path, but an unknown code leaves the layout untouched.
     */
    private void Move(int location) {
        int[] x = new int[2];
        getLocationOnScreen(x);
        switch (location) {
            case LEFT:
                wmParams.x = 0;
                wm.updateViewLayout(this, wmParams);
                break;
            case RIGHT:
                wmParams.x = screenWidth - dpi;
                wm.updateViewLayout(this, wmParams);
                break;
            case TOP:
                wmParams.y = 0;
                wm.updateViewLayout(this, wmParams);
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi;
                wm.updateViewLayout(this, wmParams);
                break;
        }
    }

    /**
     * Window position is the raw finger position minus the grip offset; raw (500, 900) with grip
     * (40, 30) gives x 460, y 870.
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        int x = (int) (this.x - mTouchStartX);
        int y = (int) (this.y - mTouchStartY);
        wmParams.x = x;
        wmParams.y = y;
        wm.updateViewLayout(this, wmParams); // 刷新显示
    }

    public Boolean getStata() {
        return Stata;
    }
}
