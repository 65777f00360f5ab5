/*
 * Linear layout manager with adjustable smooth-scroll speed that can also advance a RecyclerView
 * one row every three seconds. smoothScrollToPosition builds a LinearSmoothScroller whose time per
 * pixel comes from the shared speed value. startAutoScroll drives that scroller through
 * recyclerView.smoothScrollToPosition. The manager also asks for an extra screen height of layout
 * beyond the visible area.
 */
package com.lorrenia.quasato.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.ScreenUtils2;

public class FastSpeedLayoutManager extends LinearLayoutManager {
    private Context context;
    /**
     * This field is static, so the four-argument constructor changes the speed for every instance,
     * including ones already built. Milliseconds per pixel equal this value divided by the
     * screen's dpi.
     */
    private static float scrollSpeed = 10f;

    public FastSpeedLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public FastSpeedLayoutManager(Context context, int orientation, boolean reverseLayout,  float scrollSpeed) {
        super(context, orientation, reverseLayout);
        FastSpeedLayoutManager.scrollSpeed = scrollSpeed;
        this.context = context;
    }

    /**
     * Scrolls the list on to the row after the last one shown every three seconds, for as long as
     * the list is on screen (a topic group's latest messages run past).
     */
    public void startAutoScroll(final RecyclerView recyclerView) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When nothing is visible, the last position is -1 and next is 0. When the last
                // row is already shown, next equals the count. Both cases skip the scroll, but the
                // task still reposts itself.
                int next = findLastVisibleItemPosition() + 1;
                if (next > 0 && next < getItemCount()) {
                    recyclerView.smoothScrollToPosition(next);
                }
                recyclerView.postDelayed(this, 3000);
            }
        }, 3000);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return ScreenUtils2.getScreenHeight();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Smaller values scroll faster. With 10 at 480 dpi, each pixel takes about 0.021
                // ms, so 1000 pixels take about 21 ms.
                return scrollSpeed / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction toward the target comes from this layout manager, so orientation
                // and reverse layout are taken into account.
                return FastSpeedLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
