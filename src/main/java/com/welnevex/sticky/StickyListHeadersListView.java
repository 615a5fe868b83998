/*
 * Adds pull-to-refresh to the library's sticky header list by watching touches as they are
 * dispatched. ACTION_DOWN records where the finger started and whether the list was then at its
 * top or bottom. ACTION_UP measures the vertical drag and calls the matching listener method if
 * the list is still at that end. mRefreshing blocks further calls until the owner calls
 * onRefreshComplete, so a listener that never calls it stops all later pulls.
 */
package com.welnevex.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The library's sticky header list plus pull refresh: a drag of at least PULL_DISTANCE_DP down
 * while the list is at its top calls onPullDownRefresh, a drag up while it is at its bottom calls
 * onPullUpRefresh. A list that fits on screen is at both ends. No new pull is reported until
 * onRefreshComplete.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public interface OnRefreshListener {
        /** 上拉加载更多 */
        public void onPullUpRefresh();

        /** 下拉刷新 */
        public void onPullDownRefresh();
    }

    private static final int PULL_DISTANCE_DP = 60;

    protected OnRefreshListener mRefreshListener = null;
    protected boolean mRefreshing = false;
    protected final float mPullDistance;

    protected float mStartY;
    protected boolean mStartAtTop;
    protected boolean mStartAtBottom;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull distance is converted to pixels once; at density 2.0 a pull must cover 120 px.
        mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The list handles the event first, so scrolling and clicks work as usual; the pull check
        // only observes and never changes the returned value.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                // canScrollVertically(-1) is false when the list cannot move further up, that is,
                // when it is at its top.
                mStartAtTop = !canScrollVertically(-1);
                mStartAtBottom = !canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                if (mRefreshListener == null || mRefreshing) {
                    break;
                }
                float dy = ev.getY() - mStartY;
                // Example: down at y=100 and up at y=250 gives dy=150, which beats 120 at density
                // 2. The end is checked again at release because the drag itself may have scrolled
                // the list away from it.
                if (dy >= mPullDistance && mStartAtTop && !canScrollVertically(-1)) {
                    mRefreshing = true;
                    mRefreshListener.onPullDownRefresh();
                } else if (-dy >= mPullDistance && mStartAtBottom && !canScrollVertically(1)) {
                    mRefreshing = true;
                    mRefreshListener.onPullUpRefresh();
                }
                break;
        }
        return handled;
    }
}
