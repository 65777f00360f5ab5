/*
 * Draws a row of up to six vertical bars that rise and fall at random, driven by a Runnable that
 * reposts itself on the view's message queue. Each bar is a WaveColumn with a target height, a
 * drawn height and a per-tick step. Every tick advances all columns, gives a fresh random target
 * to any column that reached its own, and redraws. show and start set the playing flag and begin
 * the ticks, stop and hide clear it, and attach, detach and visibility changes pause or resume the
 * loop. While stopped, onDraw shows a fixed pattern taken from the same height ratios.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorrenia.quasato.shared.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 模仿音乐跳动的条形
 */

public class MusicWaveBar extends View {

    /**
     * Number of bars. ensureColumns rejects more than six, which also keeps the HEIGHT_RATIOS[i]
     * lookup in onDraw in range.
     */
    private int columnCount = 3;
    private int columnWidth = 0;
    private int color = Color.WHITE;
    /**
     * Space between bars in pixels. -1 means no gap was given, and updateColumnWidth then derives
     * one from the width once; after that it is no longer -1, so later size changes keep that
     * first gap.
     */
    private float columnGap = -1;
    /**
     * Height of the view in pixels, set in onSizeChanged. Bars are drawn upward from this
     * baseline, and random targets are scaled by it.
     */
    private int maxHeight = 100;
    private Paint paint = new Paint();
    private Random random = new Random();
    private Rect drawRect = new Rect();

    /**
     * duration and intervalMs give stepCount, the number of ticks a bar takes to travel from one
     * target to the next. intervalMs is the delay between ticks.
     */
    private int duration = 300;
    private int stepCount;
    private int intervalMs = 40;

    private boolean playing = false;

    private List<WaveColumn> columns;


    public MusicWaveBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public MusicWaveBar(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        init(attrs);
    }

    /**
     * Fits columnCount bars into the width. With no gap set, the gap is 0.8 of a bar width: width
     * 140 and 3 bars give 140 / (3 + 0.8 * 2) = 30.4, so bars of 30 and a gap of 24. With a gap
     * set, the width left after the gaps is split evenly, and the result is clamped at 0 when the
     * gaps alone are wider than the view.
     */
    private void updateColumnWidth(int width) {
        if (columnGap == -1) {
            float ratio = 0.8f;
            columnWidth = (int) (width / (columnCount + ratio * (columnCount - 1)));
            columnGap = (int) (ratio * columnWidth);
        } else {
            columnWidth = Math.max((int) ((width - (columnCount - 1) * columnGap) / columnCount),0);
        }
    }

    private void updateStepCount() {
        // Ceiling of duration / intervalMs. 300 ms at 40 ms is 7 whole ticks plus a remainder of
        // 20, so 8 steps.
        this.stepCount = duration / intervalMs + (duration % intervalMs > 0 ? 1 : 0);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.V4);
            columnCount = ta.getInt(R.styleable.V4_X4, 3);
            color = ta.getColor(R.styleable.V4_W4, Color.WHITE);
            duration = ta.getInt(R.styleable.V4_Y4, duration);
            columnGap = ta.getDimension(R.styleable.V4_Z4, -1);
            ta.recycle();
        }
        // The paint, step count and column list must be ready before randomizeHeights, which
        // divides by stepCount and walks the columns.
        updatePaint();

        updateStepCount();
        ensureColumns();
        randomizeHeights();
    }

    private void stopUpdates() {
        removeCallbacks(updateRunnable);
    }

    private void startUpdates() {
        // Dropping any pending tick first keeps a single loop running instead of stacking two.
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }

    private void randomizeHeights() {
        if (columns != null && columns.size() > 0) {
            for (WaveColumn column : columns) {
                setNextRandomHeightAndIncrement(column);
            }
        }

    }

    /**
     * One bar. height is its current target, position is the height actually drawn, and speed is
     * the amount added to position on each tick.
     */
    private class WaveColumn {
        float height;
        float position;
        float speed;

        static void setTarget(WaveColumn column, float height) {
            column.updateTarget(height);
        }

        static void stepColumn(WaveColumn column) {
            column.advance();
        }

        static boolean checkReached(WaveColumn column) {
            return column.reachedTarget();
        }

        private void updateTarget(float height) {
            // The step comes from the previous target, not from position, and is split over
            // stepCount ticks: for targets 0 then 80 with 8 steps, it is 10 per tick. A zero step
            // is forced to plus or minus one so the bar still moves.
            float speed = (height - this.height) / stepCount;
            if (speed == 0) {
                if (height > this.height) {
                    speed = 1;
                } else {
                    speed = -1;
                }
            }
            this.speed = speed;
            this.height = height;
        }

        private void advance() {
            position += speed;
        }

        private boolean reachedTarget() {
            // The direction of travel decides the test, so a bar that passes its target by part of
            // a step still counts as arrived. position is not clamped back to the target.
            if (speed > 0) {
                return position >= height;
            } else {
                return position <= height;
            }
        }
    }

    private void ensureColumns() {
        if (columnCount > 6) {
            throw new IllegalArgumentException("max column count is6");
        }
        // Columns are rebuilt only when the count changes. New columns start with height and
        // position 0.
        if (columns == null || columns.size() != columnCount) {
            columns = new ArrayList<>(columnCount);
            for (int i = 0; i < columnCount; i++) {
                WaveColumn column = new WaveColumn();
                columns.add(column);
            }
        }
    }

    private void updatePaint() {
        paint.setDither(false);
        paint.setColor(color);
    }

    /**
     * Target heights as fractions of maxHeight. Random picks come from this table, and its first
     * columnCount entries form the static pattern drawn while stopped.
     */
    private static final Float[] HEIGHT_RATIOS = new Float[]{
            0.8f, 1f, 0.4f,
            0.5f, 0.2f, 0f
    };
    /**
     * Each tick moves every bar one step, gives a new target to each bar that reached its own, and
     * requests a redraw. While playing, it posts itself again after intervalMs; otherwise the
     * chain ends after this tick.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {

            if (columns != null && columns.size() > 0) {
                for (WaveColumn column : columns) {
                    WaveColumn.stepColumn(column);
                    if (WaveColumn.checkReached(column)) {
                        setNextRandomHeightAndIncrement(column);
                    }
                }
                invalidate();
            }

            if (playing) {//持续播放，循环任务
                removeCallbacks(this);
                postDelayed(this, intervalMs);
            }
        }
    };

    private void setNextRandomHeightAndIncrement(WaveColumn column) {
        float originHeight = column.height;
        float newHeight;
        // Draws again whenever the pick equals the current target, so the new target differs from
        // the old one and the step is not zero.
        do {
            newHeight = maxHeight * HEIGHT_RATIOS[random.nextInt(HEIGHT_RATIOS.length)];
        } while (newHeight == originHeight);
        WaveColumn.setTarget(column, newHeight);
    }

    /**
     * stop clears playing before the view goes GONE, so onVisibilityChanged does not restart the
     * ticks.
     */
    public void hide() {
        stop();
        setVisibility(GONE);
    }

    /**
     * 显示并持续播放
     */
    public void show() {
        // Setting playing before setVisibility lets onVisibilityChanged start the ticks as well.
        // The removal and post below still leave a single pending tick.
        playing = true;
        setVisibility(VISIBLE);
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs one tick on attach. The loop continues past it only if playing is already set.
        startUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopUpdates();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < columnCount; i++) {
            int left = (int) (i * (columnWidth + columnGap));
            // In the layout editor or when stopped, bar i uses the fixed ratio at index i;
            // otherwise it uses its animated position. Each rect runs from maxHeight minus the bar
            // height down to maxHeight, so bars grow upward from the bottom edge.
            int height = (int) (isInEditMode() || !playing ? maxHeight * HEIGHT_RATIOS[i] : columns.get(i).position);
            drawRect.set(left, maxHeight - height, left + columnWidth, maxHeight);
            canvas.drawRect(drawRect, paint);
        }
        drawRect.set(0, 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateColumnWidth(w);
        maxHeight = h;
        // New targets are scaled by the new maxHeight. When playing, show restarts the loop so the
        // ticks continue at the new size.
        randomizeHeights();
        if (playing) {
            show();
        }
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a playing bar reacts. playing stays set while hidden, so becoming visible again
        // resumes the ticks.
        if (playing) {
            if (visibility == VISIBLE) {
                startUpdates();
            } else {
                stopUpdates();
            }
        }

    }

    /** Shows and plays the bars: {@link #show()} under the name the KTV queue's singer row calls. */
    public void start() {
        show();
    }

    public void stop() {
        playing = false;
        removeCallbacks(updateRunnable);
    }

    public void setColor(int color) {
        this.color = color;
        updatePaint();
        invalidate();
    }

    public void setColumnCount(int count) {
        // Changing the count stops playback; call start or show again to animate the new bars.
        stop();
        this.columnCount = count;
        ensureColumns();
        randomizeHeights();
        invalidate();
    }

    public void setDuration(int duration) {
        // Zero is accepted. The new step count applies from the next target each bar picks.
        if (duration < 0) throw new IllegalArgumentException("duration should above 0!");
        this.duration = duration;
        updateStepCount();
    }

}
