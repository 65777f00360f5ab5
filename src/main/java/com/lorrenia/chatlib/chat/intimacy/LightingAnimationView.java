/*
 * Draws a rounded-rectangle view filled with a diagonal band of gradient light that sweeps across
 * it. The constructor reads colors, stops, timing, corner radius, slope and band width from XML
 * attributes. startAnimation builds the fill path and a ValueAnimator whose updates rebuild the
 * paint's LinearGradient and invalidate, and onDraw clips to the rounded rect and paints the path
 * with that shader. The animation starts from onMeasure when autoStartMode is 1, or from start(),
 * and stop() or detaching cancels it. radius and highlightWidth use -1 to mean "derive from the
 * view size" on first use.
 */
package com.lorrenia.chatlib.chat.intimacy;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorrenia.chatlib.R;

public class LightingAnimationView extends View {

    private final Paint      paint     = new Paint();
    private final Path       shapePath = new Path();
    private       ValueAnimator animator  = null;

    private int   radius    = -1;
    private final Path  clipPath  = new Path();
    private final RectF clipBound = new RectF();

    /**
     * Default band is transparent white at both ends and semi-opaque white between stops 0.4 and
     * 0.5; gradientPositions must always have the same length as gradientColors.
     */
    private int[]   gradientColors    = new int[]{0x00FFFFFF, 0xAAFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};
    private float[] gradientPositions = new float[]{0.0f, 0.4f, 0.5f, 1.0f};

    private int   autoStartMode = 1;
    private int   duration      = 1600;
    private int   repeatCount   = ValueAnimator.INFINITE;
    private float slope         = 0.45f;
    private int   highlightWidth  = -1;

    public LightingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightingAnimationView);
            String gradientColorsString = typedArray.getString(R.styleable.LightingAnimationView_gradientColors);
            String gradientPositionsString = typedArray.getString(R.styleable.LightingAnimationView_gradientPositions);
            // Both attributes must be present and split into the same number of entries, otherwise
            // the defaults stay; an entry Color.parseColor cannot read throws out of the
            // constructor.
            if (gradientColorsString != null && gradientPositionsString != null) {
                String[] colors = gradientColorsString.split(",");
                String[] positions = gradientPositionsString.split(",");
                if (colors.length == positions.length) {
                    gradientColors = new int[colors.length];
                    gradientPositions = new float[colors.length];
                    for (int i = 0; i < colors.length; i++) {
                        gradientColors[i] = Color.parseColor(colors[i]);
                        gradientPositions[i] = Float.parseFloat(positions[i]);
                    }
                }
            }
            autoStartMode = typedArray.getInt(R.styleable.LightingAnimationView_autoStartMode, autoStartMode);
            repeatCount = typedArray.getInt(R.styleable.LightingAnimationView_repeatCount, repeatCount);
            // Any negative value other than INFINITE (-1) becomes INFINITE, so -5 loops forever
            // while 0 plays once.
            if (repeatCount < 0 && repeatCount != ValueAnimator.INFINITE) {
                repeatCount = ValueAnimator.INFINITE;
            }
            duration = typedArray.getInt(R.styleable.LightingAnimationView_duration, duration);
            radius = typedArray.getDimensionPixelSize(R.styleable.LightingAnimationView_radius, radius);
            slope = typedArray.getFloat(R.styleable.LightingAnimationView_slope, slope);
            highlightWidth = typedArray.getDimensionPixelSize(R.styleable.LightingAnimationView_highlightWidth, highlightWidth);
            typedArray.recycle();
        }
    }

    // Moves the highlight gradient along the line y = slope * x.
    private void updateGradient(float newSlope, float newWidth, ValueAnimator animation) {
        // The animated value is the x where the band starts, e.g. slope 0.45, width 100 and value
        // 50 give a gradient axis from (50, 22.5) to (150, 67.5).
        float value = (float) animation.getAnimatedValue();
        float startX = value;
        float startY = value * newSlope;
        float endX = value + newWidth;
        float endY = endX * newSlope;
        // CLAMP extends the end colors, which are transparent by default, beyond the axis, so only
        // the band itself shows.
        LinearGradient gradient = new LinearGradient(startX, startY, endX, endY, gradientColors,
            gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        invalidate();
    }

    private void startAnimation(int width, int height, int repeatCount, long duration) {
        setVisibility(View.VISIBLE);
        shapePath.moveTo(0, 0);
        shapePath.lineTo(width, 0);
        shapePath.lineTo(width, height);
        shapePath.lineTo(0, height);
        shapePath.close();

        // Slope and width are captured when the animator is built, so setMk and setMw only take
        // effect on the next startAnimation.
        float slope = this.slope;

        // The width is derived once and then kept: a 300px view sets it to 100, and later calls
        // with other sizes still use 100.
        if (this.highlightWidth < 0) {
            this.highlightWidth = width / 3;
        }
        final float newWidth = this.highlightWidth;
        // Cancel any running animator so that only one update listener drives the shader.
        if (animator != null) {
            animator.cancel();
        }
        // The range runs 2 band widths past each edge so the band enters and leaves fully
        // off-view; width 300 and band 100 animate from -200 to 500.
        animator = ValueAnimator.ofFloat(0 - newWidth * 2f, width + newWidth * 2f);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> updateGradient(slope, newWidth, animation));
        animator.start();
    }

    public void start() {
        // Before layout getWidth() is 0, which gives an empty path and would fix an unset
        // highlightWidth at 0.
        startAnimation(getWidth(), getHeight(), repeatCount, duration);
    }

    public void stop() {
        // Only hides and drops the animator; the last shader stays on the paint.
        setVisibility(View.INVISIBLE);
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public float getMk() {
        return slope;
    }

    public int getMw() {
        return highlightWidth;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling here stops update callbacks from invalidating a view that is no longer
        // attached.
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        clipPath.reset();
        // Half the height gives fully rounded ends, e.g. height 40 gives radius 20; once set it is
        // not recomputed when the size changes.
        if (radius < 0) {
            radius = getHeight() / 2;
        }
        clipBound.set(0f, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipBound, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawPath(shapePath, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // onMeasure can run several times per layout pass, and each run restarts the sweep from
        // its start value.
        if (autoStartMode == 1) {
            startAnimation(width, height, repeatCount, duration);
        }
    }

    public void setMk(float slope) {
        this.slope = slope;
    }

    public void setMw(int highlightWidth) {
        this.highlightWidth = highlightWidth;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
