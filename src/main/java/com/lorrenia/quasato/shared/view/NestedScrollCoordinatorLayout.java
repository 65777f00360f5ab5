/*
 * Lets a CoordinatorLayout sit inside another nested-scrolling parent. It keeps acting as a parent
 * for its own scrolling children, and it also acts as a nested-scrolling child that forwards those
 * children's scroll events to its own ancestor through a NestedScrollingChildHelper. Each incoming
 * callback runs both sides and combines the results. Pre-scroll goes to the ancestor first, and
 * scroll goes to this layout's behaviors first. Flings and starts count as handled if either side
 * handles them, and stops are passed on to both.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingChild2;

public class NestedScrollCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild2 {
    /**
     * Tracks the ancestor parent and the enabled state for the child side. It must exist before
     * setNestedScrollingEnabled runs, because that override delegates to it.
     */
    private final NestedScrollingChildHelper nestedScrollHelper;

    public NestedScrollCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        // Enabled by default, so forwarding to an ancestor works without further setup.
        this.setNestedScrollingEnabled(true);
    }

    public NestedScrollCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    /**
     * The typed variants carry ViewCompat.TYPE_TOUCH or TYPE_NON_TOUCH, so the helper tracks touch
     * scrolls and fling-driven scrolls as separate nested-scroll sessions.
     */
    public boolean startNestedScroll(int axes, int type) {
        return nestedScrollHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        nestedScrollHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return nestedScrollHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    /**
     * Uses the helper overload that adds the distance the ancestor took into consumed, so the
     * caller of onNestedScroll sees that amount. Unlike the other variants, it returns nothing.
     */
    public void dispatchNestedScrollWithOffset(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                               @Nullable int[] offsetInWindow, int type, @NonNull int[] consumed) {
        nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type, consumed);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int type) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow) {
        // Type 0 is ViewCompat.TYPE_TOUCH, so the untyped call is treated as a touch scroll.
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow, int type) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // This layout's behaviors react first. The same consumed and unconsumed amounts then go
        // unchanged to the ancestor, with no offset in window requested.
        this.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        this.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        this.dispatchNestedScrollWithOffset(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                null, type, consumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The ancestor is offered the scroll first and writes what it took into consumed. This
        // layout's behaviors get the distance only when the ancestor took nothing vertically, so
        // any vertical share taken by the ancestor keeps the behaviors still for that pass.
        // Horizontal consumption is not checked.
        this.dispatchNestedPreScroll(dx, dy, consumed, null);
        if (consumed[1] == 0)
            super.onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        this.dispatchNestedPreScroll(dx, dy, consumed, null, type);
        if (consumed[1] == 0)
            super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Super runs first, so this layout's behaviors see the fling even when the ancestor
        // handles it. The result is true if either side consumed it.
        boolean consumedSuper = super.onNestedFling(target, velocityX, velocityY, consumed);
        return this.dispatchNestedFling(velocityX, velocityY, consumed) || consumedSuper;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean consumedSuper = super.onNestedPreFling(target, velocityX, velocityY);
        return this.dispatchNestedPreFling(velocityX, velocityY) || consumedSuper;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Starts a nested scroll with the ancestor on the same axes. The child is accepted if
        // either this layout's behaviors or the ancestor accept it, so scrolling can pass through
        // even when no behavior here wants it.
        boolean consumedSuper = super.onStartNestedScroll(child, target, nestedScrollAxes);
        return this.startNestedScroll(nestedScrollAxes) || consumedSuper;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        boolean consumedSuper = super.onStartNestedScroll(child, target, nestedScrollAxes, type);
        return this.startNestedScroll(nestedScrollAxes, type) || consumedSuper;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Ends both the behaviors' session and the session with the ancestor.
        super.onStopNestedScroll(target);
        this.stopNestedScroll();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        this.stopNestedScroll(type);
    }

}
