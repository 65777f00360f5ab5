/*
 * A ValueAnimator loops from 0 to 1 every PERIOD_MS, and each frame stores the value in progress
 * and redraws. onDraw turns that one value into RINGS rings spread evenly through the cycle.
 * startRipple first stops any running animator, so repeated calls never stack animators.
 * stopRipple, also run when the view leaves its window, cancels and drops the animator and
 * redraws, and onDraw draws nothing while the animator is null, which clears the rings.
 */
package com.lorrenia.ktvlib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * The default speaking ripple around a seat's avatar: rings that grow from the avatar's edge to
 * the view's edge and fade, while the user speaks.
 */
public class MultiVoiceSeatAnimView extends View {
    private static final long PERIOD_MS = 1200;
    private static final int RINGS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public MultiVoiceSeatAnimView(Context context) {
        this(context, null);
    }

    public MultiVoiceSeatAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels of stroke, converted to screen pixels.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.WHITE);
    }

    public void startRipple() {
        stopRipple();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PERIOD_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    public boolean isRippleRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the stroke width off the half-size keeps the largest ring's stroke inside the
        // view; rings then grow from 70% of that radius to all of it.
        float outer = Math.min(cx, cy) - paint.getStrokeWidth();
        float inner = outer * 0.7f;
        for (int i = 0; i < RINGS; i++) {
            // Ring i lags by i/RINGS of a cycle, wrapped into 0..1: at progress 0.8, ring 0 is at
            // 0.8 and ring 1 at 0.3. At p 0.8 alpha is 51 and, with outer 50, the radius is 35 +
            // 15 × 0.8 = 47.
            float p = (progress + (float) i / RINGS) % 1f;
            paint.setAlpha((int) (255 * (1f - p)));
            canvas.drawCircle(cx, cy, inner + (outer - inner) * p, paint);
        }
    }
}
