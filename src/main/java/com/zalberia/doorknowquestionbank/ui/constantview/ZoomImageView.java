/*
 * Lets the user drag an image view by touch while keeping it inside fixed limits. onMeasure
 * records the view's size and the limits: the maximum width from UiUtil, and the maximum height
 * from UiUtil minus the status bar height. onTouchEvent then moves the view with layout() and
 * clamps it to those values. isDrag reports whether the current gesture moved the view, and isHide
 * is a plain flag separate from hide() and show().
 */
package com.zalberia.doorknowquestionbank.ui.constantview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zalberia.doorknowquestionbank.ui.constantview.util.UiUtil;

//重写ImageView图片
@SuppressLint({"ViewConstructor", "AppCompatCustomView"})
public class ZoomImageView extends ImageView {

    // This is the touch point from ACTION_DOWN, in view coordinates; it is not updated on later
    // moves.
    private float downX;
    private float downY;
    private int width;//控件的宽
    private int height;//控件的高
    private boolean isDrag = false;//是否拖拽
    private Context context;
    private boolean isHide = false;

    public ZoomImageView(Context context) {
        super(context);
        this.context = context;
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isDrag() {
        return isDrag;
    }

    private int maxWidth;

    private int maxHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        maxWidth = UiUtil.getMaxWidth(context);
        maxHeight = UiUtil.getMaxHeight(context) - getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        // getIdentifier returns 0 for an unknown name, and getDimensionPixelSize then throws
        // instead of returning 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    public int getNavigationBarHeight() {
        int rid = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // The bar height is returned whenever the config_showNavigationBar id is found; otherwise
        // the result is 0.
        if (rid != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    //触摸
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the pressed state and click handling still see every event; its
        // return value is ignored.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cleared on each press so that isDrag describes only the current gesture.
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;
                    // Moves of 3 pixels or less on both axes do not move the view. For example, a
                    // down at (10,10) and a move to (30,15) give moveX 20, so the left edge
                    // becomes getLeft()+20.
                    if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {
                        l = (int) (getLeft() + moveX);
                        r = l + width;
                        t = (int) (getTop() + moveY);
                        b = t + height;
                        //判断移动后，控件的新位置
                        if (l < 0) {
                            l = 0;
                            r = l + width;
                        } else if (r > maxWidth) {
                            r = maxWidth;
                            l = r - width;
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + height;
                        } else if (b > maxHeight) {
                            b = maxHeight;
                            t = b - height;
                        }
                        this.layout(l, t, r, b);
                        isDrag = true;
                    } else {
                        isDrag = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.setPressed(false);
                    break;
                default:
                    break;
            }
            // While the view is enabled it claims every event of the gesture.
            return true;
        } else {
            return false;
        }
    }

    // These hold the bounds computed by the latest move in onTouchEvent.
    int l;
    int r;
    int t;
    int b;

    public boolean isHide() {
        return isHide;
    }

    // This only stores the flag; visibility is unchanged.
    public void setHide(boolean hide) {
        isHide = hide;
    }
}
