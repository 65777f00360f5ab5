/*
 * A CoordinatorLayout behavior slides its view 300 px down when a RecyclerView's nested scroll has
 * dy > 0 and slides it back when dy < 0. Only the first pre-scroll of a gesture acts:
 * fabAnimationStarted latches then and is cleared in onStopNestedScroll. flingHappened decides
 * which stop clears it: a touch stop with no fling, or otherwise the non-touch stop that ends the
 * fling. mIsAnimatingOut keeps the hide animation from being restarted while it runs.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 带动画的ScrollAwareFABBehavior
 */
@Keep
public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * One interpolator instance is shared by all behaviors and both directions.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean fabAnimationStarted = false;
    private boolean flingHappened = false;
    private boolean mIsAnimatingOut = false;

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void setAnimatingOut(ScrollAwareFABBehavior behavior, boolean animatingOut) {
        behavior.mIsAnimatingOut = animatingOut;
    }

    private void animateIn(View fab) {
        // Made visible first so the view can be seen while it slides back; setListener(null)
        // removes the listener set by animateOut, so the end of this animation does not hide the
        // view again.
        fab.setVisibility(View.VISIBLE);
        ViewCompat.animate(fab).translationY(0.0F).setInterpolator(INTERPOLATOR).withLayer().setListener(null)
                .start();
    }

    private void animateOut(View fab) {
        // mIsAnimatingOut is set when the animation starts and cleared by both other callbacks.
        // Only the end also makes the view INVISIBLE.
        ViewCompat.animate(fab).translationY(300.0F).setInterpolator(INTERPOLATOR).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {
                        setAnimatingOut(ScrollAwareFABBehavior.this, false);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        setAnimatingOut(ScrollAwareFABBehavior.this, false);
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        setAnimatingOut(ScrollAwareFABBehavior.this, true);
                    }
                }).start();
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Only records the fling for onStopNestedScroll; returning false leaves the fling
        // unconsumed.
        flingHappened = true;
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Later pre-scrolls of the same gesture return here until the latch is cleared.
        if (!fabAnimationStarted) {
            fabAnimationStarted = true;
            flingHappened = false;
        } else {
            return;
        }

        // Hides only a visible view that is not already sliding out; shows only a view that is not
        // visible.
        if (dy > 0 && !mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
            animateOut(child);
        } else if (dy < 0 && child.getVisibility() != View.VISIBLE) {
            animateIn(child);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only RecyclerView targets start a nested scroll here, on any axis.
        if (target instanceof RecyclerView) {
            return true;
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        if (!fabAnimationStarted) {
            return;
        }
        // Reset after a non-touch (fling) stop, or after a touch stop that had no fling
        if (type == 1) {
            fabAnimationStarted = false;
        } else if (type == 0 && !flingHappened) {
            fabAnimationStarted = false;
        }
    }
}
