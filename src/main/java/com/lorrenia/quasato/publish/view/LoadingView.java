/*
 * Shows a looping loading animation on two images from an inflated layout. One image is redrawn
 * each frame as its source bitmap cut to a circle whose radius pulses, and the other rotates
 * between pulses. A pulse's end posts the rotation, and the rotation's end posts the next pulse,
 * so the loop runs until the shared stopped flag is set. Visibility callbacks either schedule a
 * reset through the Handler 100 ms later or set stopped, so the running animator finishes and the
 * chain ends. Detaching cancels and releases all three animators.
 */
package com.lorrenia.quasato.publish.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenia.starmakerapp.R;

public class LoadingView extends LinearLayout {

    private ImageView rotateImage;
    private ImageView bitmapImage;
    private Bitmap sourceBitmap;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator shortPulseAnimator;
    private ValueAnimator fullPulseAnimator;
    /**
     * Base radius: half the source bitmap's width, set in initView before initAnimators reads it;
     * a 200-pixel-wide source gives 100, so pulses run between 25 and 150.
     */
    private float x;
    /**
     * Milliseconds: the short pulse and each rotation take a quarter (500) and the full pulse
     * takes half (1000).
     */
    private long duration = 2000;
    /**
     * True only for the first pulse after a reset; startPulse clears it, so later pulses are full
     * ones.
     */
    private boolean useShortPulse = true;
    /**
     * Bound to the looper of the constructing thread; carries the delayed reset (message 100) and
     * the stop (message 101).
     */
    private Handler handler;
    private boolean stopped;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sourceBitmap = null;
        useShortPulse = true;
        stopped = false;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        resetAnimations();
                        break;
                    case 101:
                        markStopped();
                        break;
                }
                return true;
            }
        });
        initView(context);
    }

    /**
     * Draws an opaque anti-aliased circle into a new bitmap of the source's size, then SRC_IN
     * keeps source pixels only where the circle has alpha. A radius past the corners shows the
     * whole source: 150 on a 200 by 200 source, whose corners lie about 141 from the centre.
     * Returns null for a missing or recycled source.
     */
    private Bitmap createCircleBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int canvasWidth, canvasHeight;
        canvasWidth = bitmap.getWidth();
        canvasHeight = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap targetBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawCircle(canvasWidth / 2, canvasHeight / 2, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return targetBitmap;
    }

    /**
     * Sets stopped before cancelling because cancelling a running animator fires its end listener,
     * which posts the next step; with the flag already set, that step returns at once. Afterwards
     * the animators are null and startPulse does nothing.
     */
    private void release() {
        stopped = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelAnimators(true);
        shortPulseAnimator = null;
        fullPulseAnimator = null;
        rotateAnimator = null;
    }

    /**
     * VISIBLE replaces any pending message with one reset 100 ms later, so a burst of visibility
     * callbacks yields a single reset; any other value drops pending messages and sets stopped,
     * letting the current animator run to its end.
     */
    private void updateVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(100, 100);
            }
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            markStopped();
        }
    }

    private void initAnimators() {
        // The short pulse shrinks from 1.5x to x/4 in 500 ms; the full pulse grows from x/4 to
        // 1.5x and back in 1000 ms, so both end at the small radius.
        shortPulseAnimator = ValueAnimator.ofFloat(x * 1.5f, x / 4.0f);
        shortPulseAnimator.setDuration(duration / 4);
        fullPulseAnimator = ValueAnimator.ofFloat(x / 4.0f, x * 1.5f, x / 4.0f);
        fullPulseAnimator.setDuration(duration / 2);
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float width = (float) animation.getAnimatedValue();
                bitmapImage.setImageBitmap(createCircleBitmap(sourceBitmap, width));
            }
        };
        Animator.AnimatorListener circleAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted so the rotation starts after the end callbacks return; startRotation
                // drops it if stopped was set meanwhile.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startRotation();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        fullPulseAnimator.addUpdateListener(updateListener);
        fullPulseAnimator.addListener(circleAnimatorListener);
        shortPulseAnimator.addUpdateListener(updateListener);
        shortPulseAnimator.addListener(circleAnimatorListener);

        // Each run goes from 0 to -72 degrees, so every rotation restarts at 0 rather than
        // continuing from the last angle.
        rotateAnimator = ObjectAnimator.ofFloat(rotateImage,
                "rotation", 0, -72);
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            startPulse();
                        } else {
                            stopped = true;
                        }
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.setDuration(duration / 4);
    }


    private void initView(Context context) {
        // The image with id DA must hold a BitmapDrawable or the cast throws during construction;
        // its bitmap is the unchanged source for every frame.
        inflate(context, R.layout.zd, this);
        rotateImage = findViewById(R.id.Tt);
        sourceBitmap = ((BitmapDrawable) (bitmapImage = findViewById(R.id.DA)).getDrawable()).getBitmap();
        // Integer division: a width of 201 gives 100, not 100.5.
        x = sourceBitmap.getWidth() / 2;
        initAnimators();
        if (this.getVisibility() == View.VISIBLE) {
            resetAnimations();
        }
    }

    /**
     * Passing true also removes every listener, for final release; resetAnimations passes false to
     * keep the pulse-rotation chain wired.
     */
    private void cancelAnimators(boolean removeListener) {
        if (fullPulseAnimator != null) {
            fullPulseAnimator.cancel();
            if (removeListener) {
                fullPulseAnimator.removeAllUpdateListeners();
                fullPulseAnimator.removeAllListeners();
            }
        }
        if (shortPulseAnimator != null) {
            shortPulseAnimator.cancel();
            if (removeListener) {
                shortPulseAnimator.removeAllUpdateListeners();
                shortPulseAnimator.removeAllListeners();
            }
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            if (removeListener) {
                rotateAnimator.removeAllListeners();
                rotateAnimator.removeAllUpdateListeners();
            }
        }
    }

    private void resetAnimations() {
        // If a step is still running, only stopped is cleared, so a chain that was winding down
        // carries on instead of restarting.
        if ((shortPulseAnimator != null && shortPulseAnimator.isRunning()) ||
                (fullPulseAnimator != null && fullPulseAnimator.isRunning()) ||
                (rotateAnimator != null && rotateAnimator.isRunning())) {
            stopped = false;
            return;
        }
        cancelAnimators(false);
        stopped = false;
        useShortPulse = true;
        startPulse();
    }

    private void startRotation() {
        if (stopped) {
            return;
        }
        rotateAnimator.start();
    }

    public void startPulse() {
        if (stopped) {
            return;
        }

        // Returns if the animators were released or a pulse is already running, so calls never
        // overlap two pulses.
        if (shortPulseAnimator == null || shortPulseAnimator.isRunning() ||
                fullPulseAnimator == null || fullPulseAnimator.isRunning()) {
            return;
        }
        ValueAnimator animator = useShortPulse ? shortPulseAnimator : fullPulseAnimator;
        useShortPulse = false;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so hiding a parent also stops the loop.
        updateVisibility(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateVisibility(visibility);
    }

    public void markStopped() {
        stopped = true;
    }

    @Override
    public void setVisibility(int visibility) {
        // Debug message is built but not logged.
        new StringBuilder().append("setVisibility........").append(visibility).append(",").append(this);
        // Forwards only real changes; repeated calls are harmless since updateVisibility clears
        // pending messages before scheduling.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            updateVisibility(visibility);
        }
    }
}
