/*
 * Auto-scrolls a RecyclerView by one full measured size at a fixed interval. startPolling sets two
 * flags and posts a single ScrollRunnable. The runnable scrolls by the width when the layout
 * manager scrolls horizontally, otherwise by the height, and then reposts itself. stopPolling
 * clears the polling flag, removes the pending post and halts any scroll in progress. onMeasure
 * keeps the step distance in line with the view's current size.
 */
package com.lorrenia.livelib.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * started is set by startPolling and never cleared here. The runnable needs both started and
     * polling to be true, so stopPolling alone ends the loop.
     */
    private boolean started;
    private boolean polling;
    /**
     * This is the interval in milliseconds between reposts, and also the fallback for a
     * non-positive request: 3000 ms is 3 s.
     */
    private long pollIntervalMs = 3000L;
    private final Interpolator scrollInterpolator = new DecelerateInterpolator();
    /**
     * Step distances, refreshed on every measure pass. They are 0 before the first measure, so an
     * early tick scrolls nothing.
     */
    private int heightPx;
    private int widthPx;
    private int scrollState;

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
        }
    };

    /**
     * One shared instance, so removeCallbacks in stopPolling cancels the exact runnable that was
     * posted.
     */
    ScrollRunnable pollRunnable = new ScrollRunnable(this);

    static class ScrollRunnable implements Runnable {

        /**
         * A weak reference, so a queued post doesn't keep the view alive; run returns once the
         * view has been collected.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollRunnable(AutoPollRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view == null || !view.polling || !view.started) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            // For example, a horizontal layout manager in a 1080 px wide view scrolls 1080 px; a
            // vertical one in a 400 px tall view scrolls 400 px down. Either way, each tick moves
            // one page.
            if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                view.smoothScrollBy(view.widthPx, 0, view.scrollInterpolator);
            } else {
                view.smoothScrollBy(0, view.heightPx, view.scrollInterpolator);
            }
            // The repost makes a loop that ends only when polling or started is false, or when the
            // view has been collected.
            view.postDelayed(view.pollRunnable, view.pollIntervalMs);
        }
    }


    /**
     * 开始轮询
     */
    public void startPolling(long pollIntervalMs) {
        // Restarting first cancels the pending post, so two loops never run at once.
        if (polling) {
            stopPolling();
        }
        started = true;
        polling = true;
        // A zero or negative interval stores the 3000 ms default. The first tick waits the
        // argument as given, while each repost in run waits the stored value.
        if (pollIntervalMs <= 0) {
            this.pollIntervalMs = 3000L;
        } else {
            this.pollIntervalMs = pollIntervalMs;
        }
        this.postDelayed(pollRunnable, pollIntervalMs);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        polling = false;
        removeCallbacks(pollRunnable);
        this.stopScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        widthPx = getMeasuredWidth();
        heightPx = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // DOWN and UP are consumed only while the scroll state is idle. MOVE and pointer-up are
        // never consumed, and every other action is consumed.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                return scrollState == SCROLL_STATE_IDLE;
            case MotionEvent.ACTION_MOVE:
            case 6: // ACTION_POINTER_UP
                return false;
            default:
                return true;
        }
    }


}
