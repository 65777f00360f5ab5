/*
 * Abstract FrameLayout that ties a subclass's animation to attachment and visibility. It stops the
 * animation on detach and whenever the changed view, this view or the window is not VISIBLE. It
 * starts the animation when those become visible. One change can call startAnimation twice, so
 * subclasses' start and stop must handle repeated calls.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 统一处理View动画的实现
 *
 */
public abstract class BaseAnimationFrameLayout extends FrameLayout {

    public BaseAnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void startAnimation();

    public abstract void stopAnimation();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // changedView may be this view or an ancestor, and only that view's new visibility is
        // tested here.
        if (visibility != VISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Starts only when both the window and this view itself are visible.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // super.setVisibility may already have called onVisibilityChanged, so start or stop can
        // run twice for one change.
        if (visibility != VISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }

    }
}
