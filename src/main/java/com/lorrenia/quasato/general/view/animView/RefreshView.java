/*
 * Draws a three-arrow loading indicator in which the top and bottom arrows shrink while the center
 * one grows, all driven by one repeating ValueAnimator. startRefreshing and stopRefreshing set the
 * refreshing flag, move the outer arrows between centered and edge gravity, and start or end the
 * animator. Visibility and window callbacks also start or stop the animator, but startAnimator
 * runs only while refreshing is true, so becoming visible alone never animates. Ending the
 * animator posts a reset of all three scales to 0.5.
 */
package com.lorrenia.quasato.general.view.animView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


public class RefreshView extends LinearLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private final String tag = getClass().getSimpleName();

    private ValueAnimator animator;
    private View topArrow;
    private View centerArrow;
    private View bottomArrow;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, com.lorrenia.quasato.general.R.layout.O0, this);
        topArrow = findViewById(com.lorrenia.quasato.general.R.id.e4);
        centerArrow = findViewById(com.lorrenia.quasato.general.R.id.f4);
        bottomArrow = findViewById(com.lorrenia.quasato.general.R.id.g4);

        // The value runs from 0 to 100 over 350 ms and reverses on every repeat without end, so
        // one full in-and-out pulse takes 700 ms.
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setDuration(350);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
    }

    private void startAnimator() {
        // The isStarted guard keeps the several visibility callbacks, which can fire together,
        // from restarting a running animation.
        if (refreshing && !animator.isStarted()) {
            animator.start();
        }
    }

    private void stopAnimator() {
        if (animator.isStarted()) {
            // end() jumps to the final value and triggers onAnimationEnd, which resets the scales.
            animator.end();
        }
    }

    private boolean refreshing;

    public void startRefreshing() {
        refreshing = true;
        LayoutParams param = (LayoutParams) topArrow.getLayoutParams();
        param.gravity = Gravity.CENTER;
        topArrow.setLayoutParams(param);

        param = (LayoutParams) bottomArrow.getLayoutParams();
        param.gravity = Gravity.CENTER;
        bottomArrow.setLayoutParams(param);

        startAnimator();
    }

    public void stopRefreshing() {
        refreshing = false;
        LayoutParams param = (LayoutParams) topArrow.getLayoutParams();
        param.gravity = Gravity.TOP;
        topArrow.setLayoutParams(param);

        param = (LayoutParams) bottomArrow.getLayoutParams();
        param.gravity = Gravity.BOTTOM;
        bottomArrow.setLayoutParams(param);

        stopAnimator();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reset is posted to the view's message queue, so it runs after the current animator
        // callback returns.
        post(new Runnable() {
            @Override
            public void run() {
                centerArrow.setScaleY(.5f);
                topArrow.setScaleY(.5f);
                bottomArrow.setScaleY(.5f);
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int n = (Integer) animation.getAnimatedValue();
        // The mapping is linear: n=0 gives factor 1.0 (outer arrows full, center 0.2), n=100 gives
        // 0.2 (outer arrows 0.2, center 1.0), and n=50 gives 0.6 for all three.
        float factor = 1.0f - n / 100f * 0.8f;
        topArrow.setScaleY(factor);
        bottomArrow.setScaleY(factor);
        centerArrow.setScaleY(1.2f - factor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinitely repeating animator once the view leaves its window.
        stopAnimator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures each child with this layout's own specs after the normal pass, so the child
        // measures against the full space offered to this layout rather than the space
        // LinearLayout assigned it.
        for (int i = 0, c = getChildCount(); i < c; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The animator starts only when both the window and this view are visible.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimator();
        } else {
            stopAnimator();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimator();
        } else {
            stopAnimator();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            stopAnimator();
        } else {
            // Only a change on this view restarts the animator; an ancestor becoming visible does
            // not, though an ancestor becoming hidden stops it.
            if (changedView == this) {
                startAnimator();
            }
        }
    }
}
