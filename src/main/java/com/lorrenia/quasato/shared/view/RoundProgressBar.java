/*
 * The view draws a background ring and, over it, an arc or a pie wedge whose sweep is progress/max
 * of 360 degrees, with a centred percentage text. Drawing drives the progress animation: each
 * onDraw ends in advanceProgress, which moves progress one unit toward targetProgress and posts
 * another invalidate after smoothIntervalMilli. Once progress reaches max, a check mark is stroked
 * out bit by bit while progressAnimator runs, and its end posts the listener's onComplete.
 * onSizeChanged must run before the first draw, since it builds arcRect, the animator and the path
 * measures that onDraw reads.
 */
package com.lorrenia.quasato.shared.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.shared.R;

public class RoundProgressBar extends View {
    private static final int STROKE = 0;
    private static final int FILL = 1;

    /**
     * progress is the value drawn now; targetProgress is the value advanceProgress walks it
     * toward, one unit per frame.
     */
    private int progress;
    private int targetProgress;
    private int max;
    private RectF arcRect;
    private int circleColor;
    private int circleProgressColor;
    private int[] colorArray;
    private int textColor;
    private float textSize, roundWidth;
    private ValueAnimator progressAnimator;
    private boolean animationStarted;
    /**
     * Full lengths of the check path and the two cross strokes, measured in onSizeChanged;
     * multiplied by animatedFraction they give how much of each stroke to draw.
     */
    private float checkPathLength, crossFirstLength, crossSecondLength;
    /**
     * Picks the check mark (true) or the two-stroke cross (false) as the finished mark.
     */
    private boolean useCheckPath = true;
    /**
     * Current value of progressAnimator, from 0 to 1: the share of the mark's length to draw on
     * this frame.
     */
    private float animatedFraction;
    private Path segmentPath;
    private PathMeasure checkMeasure, crossMeasureFirst, crossMeasureSecond;
    private boolean showText, showTextWhenDone;
    private boolean animateCheck;
    /**
     * style 0 is STROKE and 1 is FILL; strokeCap 0, 1 and 2 map to BUTT, ROUND and SQUARE in
     * onDraw; backColor and checkColor left TRANSPARENT mean "not set".
     */
    private int style, backColor, checkColor, strokeCap;
    private int startAngle;
    private float checkStrokeWidth;
    private Paint paint;
    /**
     * Delay in ms between one-unit steps; with 30 ms, going from 0 to 60 takes at least 60 × 30 =
     * 1800 ms.
     */
    private int smoothIntervalMilli = 30;
    /**
     * Posted by advanceProgress; removing it before each post keeps at most one step pending.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    @Nullable
    private ProgressListener listener;


    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        targetProgress = 0;
        paint = new Paint();
        segmentPath = new Path();
        checkMeasure = new PathMeasure();
        crossMeasureFirst = new PathMeasure();
        crossMeasureSecond = new PathMeasure();
        // Every attribute falls back to a default; getDimension returns pixels, so the defaults 15
        // and 5 are raw pixels, not dp.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.CircleProgressBar_circleProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.CircleProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.CircleProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.CircleProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.CircleProgressBar_cpb_max, 100);
        showText = mTypedArray.getBoolean(R.styleable.CircleProgressBar_showText, true);
        showTextWhenDone = mTypedArray.getBoolean(R.styleable.CircleProgressBar_showTextWhenDone, false);
        animateCheck = mTypedArray.getBoolean(R.styleable.CircleProgressBar_animateCheck, true);
        style = mTypedArray.getInt(R.styleable.CircleProgressBar_style, 0);
        startAngle = mTypedArray.getInt(R.styleable.CircleProgressBar_cpb_startAngle, -90);

        backColor = mTypedArray.getColor(R.styleable.CircleProgressBar_backColor, Color.TRANSPARENT);

        checkColor = mTypedArray.getColor(R.styleable.CircleProgressBar_checkColor, Color.TRANSPARENT);
        checkStrokeWidth = mTypedArray.getDimension(R.styleable.CircleProgressBar_checkStrokeWidth, 0);

        strokeCap = mTypedArray.getInt(R.styleable.CircleProgressBar_strokeCap, 0);
        // The TypedArray is recycled only after every value has been read from it.
        mTypedArray.recycle();
    }

    /**
     * Static entry used by the animator's end callback to post the delayed completion.
     */
    static void triggerCompletion(RoundProgressBar bar) {
        bar.scheduleCompletion();
    }

    // 两条交叉线段组成的叉号路径
    private void initCrossPaths(int size) {
        // First stroke runs from (0.4, 0.4) to (0.6, 0.6) of size and the second from (0.6, 0.4)
        // to (0.4, 0.6); for size 100 that is 40,40→60,60 and 60,40→40,60. Each gets its own
        // PathMeasure so they can be drawn one after the other.
        Path crossPath = new Path();
        crossPath.moveTo(size * 0.4f, size * 0.4f);
        crossPath.lineTo(size * 0.6f, size * 0.6f);
        crossMeasureFirst.setPath(crossPath, false);
        crossFirstLength = crossMeasureFirst.getLength();

        crossPath = new Path();
        crossPath.moveTo(size * 0.6f, size * 0.4f);
        crossPath.lineTo(size * 0.4f, size * 0.6f);
        crossMeasureSecond.setPath(crossPath, false);
        crossSecondLength = crossMeasureSecond.getLength();

    }

    private void initAnimator() {
        // The animator is rebuilt on each size change: it runs 0→1 over 800 ms, each update stores
        // the fraction and invalidates, and its end posts completion.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.addUpdateListener(animation -> RoundProgressBar.this.updateAnimatedFraction(animation));
        progressAnimator.setDuration(800);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                triggerCompletion(RoundProgressBar.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 完成时显示的对勾路径
    private void initCheckPath(int size) {
        Path checkPath = new Path();
        // For size 100 the check runs (30, 50) → (43, 66) → (75, 40); its total length is measured
        // once so a fraction of it can be drawn per frame.
        checkPath.moveTo((float) (0.3D * size), (float) (0.5D * size));
        checkPath.lineTo((float) (0.43D * size), (float) (0.66D * size));
        checkPath.lineTo((float) (0.75D * size), (float) (0.4D * size));
        checkMeasure.setPath(checkPath, false);
        checkPathLength = checkMeasure.getLength();
    }

    private void updateAnimatedFraction(ValueAnimator animator) {
        // The cast to Float holds because the animator was made with ofFloat.
        animatedFraction = (Float) animator.getAnimatedValue();
        invalidate();
    }

    private void notifyComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    private void scheduleCompletion() {
        // onComplete runs 500 ms later on the view's message queue, not inside the animator
        // callback.
        postDelayed(() -> notifyComplete(), 500l);
    }

    private void advanceProgress() {
        // The listener hears of every call, including ones where nothing changes, so it fires on
        // every draw.
        if (listener != null) {
            listener.onProgressChanged(progress, targetProgress);
        }
        // Returning without posting here is what ends the redraw loop once the target is reached.
        if (targetProgress == progress) {
            return;
        }
        // Only one unit per draw: from 40 to a target of 43 takes three posted redraws.
        if (targetProgress > progress) {
            progress++;
        } else if (targetProgress < progress) {
            progress--;
        }

        removeCallbacks(invalidateRunnable);
        postDelayed(invalidateRunnable, smoothIntervalMilli);
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public synchronized void setProgressAnimated(int progress, boolean animate) {
        // Clamps to [0, max]: with max 100, 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }
        // Without animation, or when reaching 0 or max, progress jumps straight to the value and
        // any pending step is dropped; otherwise only the target moves and the draw loop walks
        // toward it.
        if (!animate || progress == max || progress == 0) {
            removeCallbacks(invalidateRunnable);
            this.progress = progress;
            targetProgress = progress;
        } else {
            targetProgress = progress;
        }
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both centre coordinates, so the ring sits centred horizontally
        // and that same distance from the top.
        int width = getWidth() / 2;
        //圆的半径
        int radius = (int) (width - roundWidth / 2);
        /**画背景圆环*/
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        canvas.drawCircle(width, width, radius, paint); // 画出圆环
        // The fill uses the ring's radius, so it lies under the inner half of the ring's stroke.
        if (backColor != Color.TRANSPARENT) {
            paint.setAntiAlias(true);
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width, width, radius, paint);
        }

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor); // 设置进度的颜色
        // Any other strokeCap value leaves the paint's previous cap in place.
        switch (strokeCap) {
            case 0: {
                paint.setStrokeCap(Paint.Cap.BUTT);
                break;
            }
            case 1: {
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            }
            case 2: {
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            }
        }

        // A gradient needs at least two colours; the −90° rotation makes the sweep start at the
        // top instead of at 3 o'clock.
        if (colorArray != null && colorArray.length > 1) {
            Shader shader = new SweepGradient(width, width, colorArray, null);
            paint.setShader(shader);
            Matrix matrix = new Matrix();
            matrix.setRotate(-90, width, width);
            shader.setLocalMatrix(matrix);
        }
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Sweep is computed in integers and truncates: progress 33 of max 100 gives 11880
                // / 100 = 118 degrees.
                canvas.drawArc(arcRect, startAngle, 360 * progress / max, false, paint);
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // In FILL style the wedge includes the centre, and nothing is drawn at 0.
                if (progress != 0) {
                    canvas.drawArc(arcRect, startAngle, 360 * progress / max, true, paint);
                }
                break;
            }
        }

        if (progress >= max) {
            paint.setColor(circleProgressColor); // 设置进度的颜色
            // The finished mark is stroked 1 dp thicker than the ring.
            paint.setStrokeWidth(roundWidth + DensityUtils.dpToPx(1.0F)); // 设置圆环的宽度
            if (animateCheck) {

                // The first draw at max only starts the animator; the mark is drawn on later
                // frames driven by its updates. animationStarted is not cleared anywhere in this
                // class, so the animator starts once per view.
                if (!animationStarted) {
                    progressAnimator.start();
                    animationStarted = true;
                } else {
                    if (useCheckPath) {
                        if (checkColor != Color.TRANSPARENT) {
                            paint.setColor(checkColor); // 设置对勾的颜色
                        }
                        if (checkStrokeWidth != 0) {
                            paint.setStrokeWidth(checkStrokeWidth); // 设置对勾的宽度
                        }
                        segmentPath.reset();
                        // The zero-length lineTo gives the destination path an operation before
                        // getSegment, a common workaround so the segment still shows on a
                        // hardware-accelerated canvas.
                        segmentPath.lineTo(0, 0);
                        // At fraction 0.5 of a 60 px check, the first 30 px are drawn.
                        float stop = animatedFraction * checkPathLength;
                        checkMeasure.getSegment(0, stop, segmentPath, true);
                        canvas.drawPath(segmentPath, paint);
                    } else {
                        segmentPath.reset();
                        segmentPath.lineTo(0, 0);
                        // The first half of the animation draws stroke one, the second half stroke
                        // two: at 0.75 stroke one is full and stroke two is drawn to (0.75 − 0.5)
                        // × 2 = 0.5 of its length.
                        if (animatedFraction < 0.5) {
                            float stop = crossFirstLength * animatedFraction * 2;
                            crossMeasureFirst.getSegment(0, stop, segmentPath, true);
                            canvas.drawPath(segmentPath, paint);
                        } else {
                            crossMeasureFirst.getSegment(0, crossFirstLength, segmentPath, true);
                            canvas.drawPath(segmentPath, paint);
                            segmentPath.reset();
                            segmentPath.lineTo(0, 0);

                            float secondHalfAnimatedFraction = animatedFraction - 0.5f;
                            float stop = crossSecondLength * secondHalfAnimatedFraction * 2;
                            crossMeasureSecond.getSegment(0, stop, segmentPath, true);
                            canvas.drawPath(segmentPath, paint);
                        }
                    }

                }

            } else {
                // Without the animated mark, the final percentage can still be shown before
                // completion is posted.
                if (showTextWhenDone) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(0);
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    int percent = (int) ((float) progress / (float) max * 100);
                    if (showText && percent >= 0 && style == STROKE) {
                        Rect bounds = new Rect();
                        String percentText = percent + "%";
                        paint.getTextBounds(percentText, 0, percentText.length(), bounds);
                        canvas.drawText(percentText, width - bounds.width() / 2, width + bounds.height() / 2, paint);
                    }
                }
                // Every draw that reaches this point posts another delayed onComplete.
                scheduleCompletion();

            }
        } else {
            /**画进度百分比---字体大小*/
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
            int percent = (int) ((float) progress / (float) max * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
            // Text shows only in STROKE style; it is centred from its bounds, x = centre − width/2
            // and baseline y = centre + height/2.
            if (showText && percent >= 0 && style == STROKE) {
                Rect bounds = new Rect();
                String percentText = percent + "%";
                paint.getTextBounds(percentText, 0, percentText.length(), bounds);
                canvas.drawText(percentText, width - bounds.width() / 2, width + bounds.height() / 2, paint);
            }

        }

        // Called after every draw, so each frame may schedule the next step.
        advanceProgress();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth() / 2;
        //圆的半径
        int radius = (int) (width - roundWidth / 2);
        // The rect is inset by half the stroke so the arc stays inside the view: width 200 and
        // roundWidth 10 give centre 100, radius 95 and a rect from 5 to 195.
        arcRect = new RectF(width - radius, width - radius, width + radius, width + radius);
        initAnimator();
        // The mark paths scale with the full width w.
        initCheckPath(w);
        initCrossPaths(w);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public void setColorArray(int[] colors) {
        this.colorArray = colors;
    }

    /**
     * Negative values are rejected; the current progress is not re-clamped and no redraw is
     * requested.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Always goes through the animated path, so only 0 and max are applied at once.
        setProgressAnimated(progress, true);
    }


    public void setRoundProgressBarListener(@Nullable ProgressListener listener) {
        this.listener = listener;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Set interval time in milliseconds
     *
     * @param intervalMilli
     */
    public void setSmoothIntervalMilli(int intervalMilli) {
        smoothIntervalMilli = intervalMilli;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


    /**
     * onProgressChanged is called on every draw with the drawn and target values; onComplete comes
     * once the view has shown max, 500 ms after the mark animation ends or after such a draw.
     */
    public interface ProgressListener {
        void onComplete();

        void onProgressChanged(int progress, int targetProgress);
    }

}
