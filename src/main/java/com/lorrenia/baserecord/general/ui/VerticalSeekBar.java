/*
 * Turns a SeekBar upright by swapping width and height when measuring and sizing, rotating the
 * canvas to draw, and reading touches along the vertical axis itself. Touch handling keeps its own
 * copy of the listener so it can set progress without the listener hearing it, then report the
 * change as the user's, with start and stop tracking around each drag.
 */
package com.lorrenia.baserecord.general.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar laid out and drawn upright: its minimum at the bottom, its maximum at the top (an EQ band's slider). */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base bar lays its track along the width it is given, so passing the height makes the
        // track run the length of this upright view.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base measured itself on the swapped specs; swapping its result back gives the
        // upright size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The -90 rotation turns the base's left-to-right drawing into bottom-to-top, and the
        // shift by the height brings it back inside the view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Running the sizing again after each change makes the base place its thumb for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept here because the touch code detaches the listener and must put the same one back.
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                float fromBottom = getHeight() - getPaddingBottom() - event.getY();
                // The touch's share of the padded height above the bottom, clamped to 0..1, scaled
                // by max: with a padded height of 200 and max 100, a touch 50 px above the bottom
                // padding gives round(100 × 0.25) = 25.
                int progress = height <= 0 ? 0 : Math.round(getMax() * Math.max(0f, Math.min(1f, fromBottom / height)));
                if (progress != getProgress()) {
                    // Set quietly, then tell the listener the change came from the user.
                    super.setOnSeekBarChangeListener(null);
                    setProgress(progress);
                    super.setOnSeekBarChangeListener(listener);
                    if (listener != null) {
                        listener.onProgressChanged(this, progress, true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    endTracking();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endTracking();
                break;
            default:
                break;
        }
        return true;
    }

    private void endTracking() {
        getParent().requestDisallowInterceptTouchEvent(false);
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
