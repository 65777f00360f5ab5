/*
 * Provides a linear layout manager whose smooth scrolls end with the target item centred in the
 * visible area and move at a fixed time per pixel. Each smoothScrollToPosition call builds a fresh
 * inner scroller. That scroller asks the outer manager for the scroll direction, computes the
 * offset that lines up the two centres, and takes its speed from the fastScroll flag. Layout
 * passes go to LinearLayoutManager inside a try block.
 */
package com.lorrenia.ktvlib.feature.roomchat;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class KtvScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Read by calculateSpeedPerPixel: false gives 0.25 ms per pixel and true gives 1.25 ms per
     * pixel.
     */
    private boolean fastScroll = false;

    public KtvScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    /**
     * Inner class so it can read fastScroll and call the outer manager's direction lookup.
     */
    private class SpeedSmoothScroller extends LinearSmoothScroller {

        SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // LinearLayoutManager derives the vector from orientation, reverse layout and whether
            // the target comes before or after the first child, so the scroller can head toward a
            // target that is not laid out yet.
            return KtvScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        // Centers the target view inside the box.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Box 0..1000 and view 1200..1300 give 500 - 1250 = -750, moving the view so its
            // centre sits at 500; integer division rounds odd sizes down, and snapPreference is
            // not read.
            int left = boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
            return left;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // LinearSmoothScroller treats this as milliseconds per pixel, so a 1000 px scroll
            // takes about 250 ms at 0.25 and about 1250 ms at 1.25.
            return fastScroll ? 1.25F : 0.25F;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Passed on as snapPreference to calculateDtToFit, and the centring override above
            // does not read it.
            return SNAP_TO_START;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the base layout pass is caught here and not rethrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            new StringBuilder().append("msg=").append(e.getMessage());
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // startSmoothScroll stops any other scroller still running before it starts this one.
        RecyclerView.SmoothScroller smoothScroller = new SpeedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
