/*
 * Draws its image cropped to a circle centred in the padded area, with an optional solid fill
 * behind it and an optional ring border. Colours, width and the overlay switch come from XML
 * attributes in initAttributes or from the setters. Every radius is recomputed from the current
 * size in each onDraw, so the setters only store a value, update a paint and invalidate. The scale
 * type is pinned to centre-crop: getScaleType always reports it, setScaleType rejects any other
 * value, and adjustViewBounds cannot be turned on.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    /**
     * The only scale type this view accepts; centre-crop fills the view bounds before the circle
     * clip is applied.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    /**
     * These are protected, so subclasses can change them. Border colour and width are copied into
     * borderPaint again in every onDraw, but fillColor reaches fillPaint only through
     * initAttributes and setFillColor.
     */
    protected int borderColor;
    protected int borderWidth;
    protected int fillColor;

    /**
     * When false, the border ring sits outside the image circle. When true, the image circle grows
     * by half the border width and the ring covers its edge, as traced in onDraw.
     */
    private boolean borderOverlay;
    private final Paint borderPaint;
    private final Paint fillPaint;

    /**
     * Reset and refilled on every draw rather than allocated there.
     */
    private final Path clipPath;
    private final RectF circleRect;

    /**
     * All three constructors set the same defaults before initAttributes. A fill of 0 equals
     * Color.TRANSPARENT, so no fill circle is drawn unless one is set.
     */
    public CircleImageView(Context context) {
        super(context);
        borderColor = Color.WHITE;
        borderWidth = 0;
        fillColor = 0;
        borderOverlay = false;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        circleRect = new RectF();
        // With no attributes, the defaults above are kept and only the paints and scale type are
        // configured.
        initAttributes(null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderColor = Color.WHITE;
        borderWidth = 0;
        fillColor = 0;
        borderOverlay = false;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        circleRect = new RectF();
        initAttributes(attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderColor = Color.WHITE;
        borderWidth = 0;
        fillColor = 0;
        borderOverlay = false;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        circleRect = new RectF();
        initAttributes(attrs);
    }

    /**
     * Reads border width (pixels, default 0), border colour (default white), overlay (default
     * false) and fill colour (default transparent) from the styled attributes. It recycles the
     * array, then copies the values into the two paints.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arrays = getContext().obtainStyledAttributes(attrs, R.styleable.v1);
            borderWidth = arrays.getDimensionPixelSize(R.styleable.v1_y1, 0);
            borderColor = arrays.getColor(R.styleable.v1_w1, Color.WHITE);
            borderOverlay = arrays.getBoolean(R.styleable.v1_x1, false);
            fillColor = arrays.getColor(R.styleable.v1_z1, Color.TRANSPARENT);
            arrays.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        // Goes through the overriding setScaleType, which accepts this value.
        setScaleType(DEFAULT_SCALE_TYPE);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Always reports centre-crop, whatever the superclass holds.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 120 by 100 view with no padding gives size 100, centre (60, 50) and
        // borderRadius 50. The circle uses the shorter side, so it fits inside the padded area.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(availableWidth, availableHeight);
        float centerX = getPaddingLeft() + availableWidth / 2.0F;
        float centerY = getPaddingTop() + availableHeight / 2.0F;
        float borderRadius = size / 2.0F;
        // With borderWidth 10 and overlay off, contentRadius is 45 and shrinkRadius 40, so the
        // 10-wide stroke centred on 45 covers 40 to 50, just outside the image clip. With overlay
        // on they are 50 and 45: the clip ends at 45 and the stroke covers 45 to 55, its outer
        // half lying past borderRadius.
        float contentRadius = borderOverlay ? borderRadius : (borderRadius - borderWidth / 2.0F);
        float shrinkRadius = borderRadius - (borderOverlay ? borderWidth / 2.0F : borderWidth);

        // Drawn before the image and with the same radius as the clip, so the fill shows through
        // transparent image pixels.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(centerX, centerY, shrinkRadius, fillPaint);
        }

        clipPath.reset();
        circleRect.set(centerX - shrinkRadius, centerY - shrinkRadius, centerX + shrinkRadius, centerY + shrinkRadius);
        clipPath.addOval(circleRect, Path.Direction.CW);

        // The clip is saved and restored around the superclass draw so that only the image is
        // clipped; the border drawn afterwards is not.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

        // Paint colour and width are reapplied here, which picks up direct changes to the
        // protected fields.
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(centerX, centerY, contentRadius, borderPaint);
        }
    }

    /**
     * Turning adjustViewBounds on throws; false is passed through to the superclass.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        } else {
            super.setAdjustViewBounds(false);
        }
    }

    /**
     * Setting the current value returns early with no redraw; the border width, overlay and fill
     * setters below do the same.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Resolves the colour resource through the context's Resources and hands it to setBorderColor.
     */
    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * Only invalidates, because both radii are derived from this flag in onDraw.
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setFillColorResource(int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    /**
     * Any other scale type throws IllegalArgumentException naming it; centre-crop is forwarded to
     * the superclass.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        } else {
            super.setScaleType(scaleType);
        }
    }
}
