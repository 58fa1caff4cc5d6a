// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
// Maven Central does not serve. It lays out its content child like a FrameLayout. A pull down
// from the top of the content (or up from its bottom) past a threshold starts a refresh (or a
// load-more), as does autoRefresh(); the state lasts until finishRefresh/finishLoadMore end it,
// and no second refresh starts meanwhile. There is no header or footer view: while the user
// drags, the content follows the finger at half speed and springs back on release.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int DRAG_NONE = 0, DRAG_REFRESH = 1, DRAG_LOAD_MORE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshing;
    private boolean loading;
    private boolean autoRefreshPending;

    private float downY;
    private int dragMode = DRAG_NONE;
    private float dragOffset;

    private final Runnable endRefresh = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
        }
    };
    private final Runnable endLoadMore = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };
    private final Runnable runAutoRefresh = new Runnable() {
        @Override
        public void run() {
            autoRefreshPending = false;
            if (!refreshing && !loading) {
                startRefresh();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /**
     * Runs a refresh on the main thread's next turn, as if the user had pulled: the refresh
     * listener is called, whether or not pulling by hand is enabled. Does nothing while a refresh
     * or load-more is running or already asked for.
     */
    @Override
    public boolean autoRefresh() {
        // Refresh being disabled does not stop this here, unlike SmartRefreshLayout, whose
        // autoRefresh returns false while refresh is disabled.
        if (refreshing || loading || autoRefreshPending) {
            return false;
        }
        autoRefreshPending = true;
        handler.post(runAutoRefresh);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(endRefresh);
        if (delayed <= 0) {
            endRefresh.run();
        } else {
            handler.postDelayed(endRefresh, delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.removeCallbacks(endLoadMore);
        if (delayed <= 0) {
            endLoadMore.run();
        } else {
            handler.postDelayed(endLoadMore, delayed);
        }
        return this;
    }

    /** The header style is not drawn here: the layout keeps no header view. */
    public RefreshLayout setRefreshHeader(View header) {
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        finishRefresh(0);
        finishLoadMore(0);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void startRefresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // With no listener the refresh ends at once in this stub, whereas SmartRefreshLayout
            // closes the header on its own after a few seconds.
            finishRefresh(0);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(0);
        }
    }

    // ---- pulling by hand ----

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether the content, or a list inside it, can still scroll in that direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int dragModeFor(float dy) {
        if (refreshing || loading || Math.abs(dy) <= touchSlop) {
            return DRAG_NONE;
        }
        if (dy > 0 && enableRefresh && !canScroll(content(), -1)) {
            return DRAG_REFRESH;
        }
        if (dy < 0 && enableLoadMore && !canScroll(content(), 1)) {
            return DRAG_LOAD_MORE;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = dragModeFor(ev.getY() - downY);
                }
                break;
            default:
                break;
        }
        return dragMode != DRAG_NONE || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragMode == DRAG_NONE) {
                    dragMode = dragModeFor(dy);
                }
                if (dragMode == DRAG_REFRESH) {
                    dragOffset = Math.max(0, dy / 2);
                } else if (dragMode == DRAG_LOAD_MORE) {
                    dragOffset = Math.min(0, dy / 2);
                }
                if (content != null && dragMode != DRAG_NONE) {
                    content.setTranslationY(dragOffset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int mode = dragMode;
                boolean far = Math.abs(dragOffset) >= triggerDistance
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                dragMode = DRAG_NONE;
                dragOffset = 0;
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (far && mode == DRAG_REFRESH) {
                    startRefresh();
                } else if (far && mode == DRAG_LOAD_MORE) {
                    startLoadMore();
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }
}
