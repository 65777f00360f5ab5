/*
 * A ring progress indicator that draws a full track and, over it, a clockwise arc from the top
 * covering 0 to 100 percent. During an animated update the displayed value moves one percent per
 * step toward the target. Each onDraw calls animateProgressStep, which steps and posts an
 * invalidate after smoothIntervalMilli, so drawing and stepping drive each other until the values
 * meet. The stroke width and ring bounds are updated together so the stroke stays inside the view.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

public class RingProgressBar extends View {

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#99989898");
    /**
     * Resolved once, when the class is loaded, through ResourceUtils.
     */
    private static final int DEFAULT_PROGRESS_COLOR = ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.ring_progress);

    private Paint paint;
    private RectF ringBounds;
    private float ringBorderWidth = 0;

    private int displayedProgress = 0;
    private int targetProgress = 0;

    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int progressColor = DEFAULT_PROGRESS_COLOR;

    /**
     * Delay per one-percent step; going from 1 to 99 takes about 98 steps, roughly 3 seconds plus
     * frame time.
     */
    private int smoothIntervalMilli = 30;

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        ringBounds = new RectF();
        applyDefaults();
    }

    private void applyDefaults() {
        setRingBorderWidthDip(2f);
    }

    private void updatePaint() {
        paint.setStrokeWidth(ringBorderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    private void updateRingBounds(int w, int h) {
        // The stroke is centred on the path, so the bounds are inset by half its width; e.g. a 6px
        // stroke in a 100x100 view gives bounds 3..97.
        float padding = ringBorderWidth / 2;
        ringBounds.set(padding, padding, w - padding, h - padding);
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private void animateProgressStep() {
        // Once the values meet, nothing is posted and the redraw loop stops.
        if (targetProgress == displayedProgress) {
            return;
        }
        if (targetProgress > displayedProgress) {
            displayedProgress = displayedProgress + 1;
        } else if (targetProgress < displayedProgress) {
            displayedProgress = displayedProgress - 1;
        }
        // Removing before posting keeps at most one pending invalidate.
        removeCallbacks(progressRunnable);
        postDelayed(progressRunnable, smoothIntervalMilli);
    }

    public void updateProgress(int newProgress, boolean animated) {
        if (newProgress < 0) {
            newProgress = 0;
        } else if (newProgress > 100) {
            newProgress = 100;
        }
        // Non-animated updates and the endpoints 0 and 100 jump at once and cancel any pending
        // step; e.g. setProgress(100) never animates.
        if (!animated || newProgress == 100 || newProgress == 0) {
            removeCallbacks(progressRunnable);
            displayedProgress = newProgress;
            targetProgress = newProgress;
        } else {
            targetProgress = newProgress;
        }
        invalidate();
    }

    public void setRingColors(int background, int progress) {
        this.backgroundColor = background;
        this.progressColor = progress;
        invalidate();
    }

    /** The track's colour (the KTV room's order button's download ring). */
    public void setNormalColor(int color) {
        setRingColors(color, progressColor);
    }

    /** The progress arc's colour. */
    public void setProgressColor(int color) {
        setRingColors(backgroundColor, color);
    }

    public int getProgress() {
        return displayedProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        // -90 degrees starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(ringBounds, -90, 360, false, paint);
        paint.setColor(progressColor);
        // e.g. displayedProgress 25 sweeps 0.25 × 360 = 90 degrees.
        canvas.drawArc(ringBounds, -90, displayedProgress / 100f * 360f, false, paint);
        // Stepping happens after drawing, so this frame shows the value from before the step.
        animateProgressStep();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRingBounds(w, h);
    }

    public void setProgress(int progress) {
        updateProgress(progress, true);
    }

    public void setRingBorderWidth(float width) {
        ringBorderWidth = width;
        updatePaint();
        // Before the first layout the measured size is 0; onSizeChanged recomputes the bounds once
        // the real size is known.
        updateRingBounds(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public void setRingBorderWidthDip(float width) {
        setRingBorderWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()));
    }

    /**
     * Takes effect from the next step that is posted.
     */
    public void setSmoothIntervalMilli(int mills) {
        smoothIntervalMilli = mills;
    }
}
