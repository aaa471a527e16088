/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves.
 * A FrameLayout holding its content: autoRefresh() or a pull down at the content's top starts a
 * refresh and calls the refresh listener; a pull up at its end (load-more enabled) calls the
 * load-more listener. finishRefresh()/finishLoadMore() end them. A ClassicsHeader/ClassicsFooter
 * child shows only while its refresh/load-more runs. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader || child instanceof ClassicsFooter) {
                ((LayoutParams) child.getLayoutParams()).gravity =
                        child instanceof ClassicsHeader ? Gravity.TOP : Gravity.BOTTOM;
                child.setVisibility(GONE);
            }
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Starts a refresh unless one (or a load-more) is running; the listener is called from the
     * message queue, as after the library's header animation.
     */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        showChild(ClassicsHeader.class, true);
        post(() -> {
            if (refreshing && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        refreshing = false;
        showChild(ClassicsHeader.class, false);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        loading = false;
        showChild(ClassicsFooter.class, false);
        return this;
    }

    private void loadMore() {
        if (refreshing || loading) {
            return;
        }
        loading = true;
        showChild(ClassicsFooter.class, true);
        post(() -> {
            if (loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    private void showChild(Class<? extends View> type, boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (type.isInstance(child)) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Takes a vertical drag away from the content once it can't scroll further that way.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled()) {
            float dy = ev.getY() - downY;
            View content = content();
            if (Math.abs(dy) > touchSlop && content != null) {
                return dy > 0 ? !content.canScrollVertically(-1)
                        : enableLoadMore && !content.canScrollVertically(1);
            }
        }
        return false;
    }

    /**
     * A pull released farther than three touch slops starts a refresh (down) or a load-more (up).
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            float dy = ev.getY() - downY;
            if (dy > 3 * touchSlop) {
                autoRefresh();
            } else if (-dy > 3 * touchSlop && enableLoadMore) {
                loadMore();
            }
        }
        return true;
    }
}
