// Stand-in for SmartRefreshLayout 1.x (not served here): a vertical layout whose header (from the
// default creator) appears when the content, already at its top, is pulled down past the header's
// height; the refresh listener then runs until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private RefreshHeader refreshHeader;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeader();
    }

    private void ensureHeader() {
        if (refreshHeader == null && sHeaderCreator != null) {
            refreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            View header = refreshHeader.getView();
            header.setVisibility(GONE);
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /** This layout has no load-more footer, so the setting is not kept. */
    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        setRefreshing(true);
        if (refreshListener != null) {
            // The listener runs at once, on the calling thread. SmartRefreshLayout first animates
            // the header open and only then calls onRefresh.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    private void setRefreshing(boolean value) {
        refreshing = value;
        ensureHeader();
        if (refreshHeader != null) {
            refreshHeader.getView().setVisibility(value ? VISIBLE : GONE);
            refreshHeader.onRefreshStateChanged(value);
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (refreshHeader != null && child == refreshHeader.getView()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - downY;
                dragging = false;
                // The trigger distance is a fixed 60 dp, whatever the header's height, and nothing
                // moves during the pull. The library drags the header and content along with the
                // finger.
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (pulled > threshold) {
                    autoRefresh();
                }
                return true;
            default:
                return dragging || super.onTouchEvent(ev);
        }
    }
}
