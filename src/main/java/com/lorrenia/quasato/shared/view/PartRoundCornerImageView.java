/*
 * An image view that clips its drawing to a rectangle whose four corners each have their own
 * radius, so any corner can be square or rounded. Radii come from XML attributes or
 * setCornerRadii. When ResourceUtils.isRtl() differs from the direction last applied, the left and
 * right radii are mirrored. onDraw turns them into a clip path of straight edges and quadratic
 * curves and applies it before the image is drawn.
 */
package com.lorrenia.quasato.shared.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorrenia.quasato.core.toolkit.ResourceUtils;

public class PartRoundCornerImageView extends AppCompatImageView {

    /**
     * The direction the stored radii currently match; it starts false, so the first mirroring
     * happens only when ResourceUtils.isRtl() is true.
     */
    private boolean isRtl = false;

    private int topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;

    public PartRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PartRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PartRoundCornerImageView);
        int radius = arr.getDimensionPixelOffset(R.styleable.PartRoundCornerImageView_radius, 0);
        topLeftRadius = arr.getDimensionPixelOffset(R.styleable.PartRoundCornerImageView_topLeftRadius, 0);
        topRightRadius = arr.getDimensionPixelOffset(R.styleable.PartRoundCornerImageView_topRightRadius, 0);
        bottomRightRadius = arr.getDimensionPixelOffset(R.styleable.PartRoundCornerImageView_bottomRightRadius, 0);
        bottomLeftRadius = arr.getDimensionPixelOffset(R.styleable.PartRoundCornerImageView_bottomLeftRadius, 0);
        // A per-corner attribute left at 0 falls back to the shared radius, so an explicit 0
        // cannot override a nonzero radius; e.g. radius=8, topLeftRadius=12 gives 12, 8, 8, 8.
        if (topLeftRadius == 0) topLeftRadius = radius;
        if (topRightRadius == 0) topRightRadius = radius;
        if (bottomRightRadius == 0) bottomRightRadius = radius;
        if (bottomLeftRadius == 0) bottomLeftRadius = radius;
        swapCornersForDirection();
        arr.recycle();
    }

    /**
     * Swaps left and right in both rows only when the direction changed, and records the new
     * direction so repeated calls do not swap back.
     */
    private void swapCornersForDirection() {
        if (isRtl != ResourceUtils.isRtl()) {
            isRtl = ResourceUtils.isRtl();
            int topend = topLeftRadius;
            topLeftRadius = topRightRadius;
            topRightRadius = topend;
            int btmend = bottomLeftRadius;
            bottomLeftRadius = bottomRightRadius;
            bottomRightRadius = btmend;
        }
    }

    /**
     * Arguments are in left/right terms; under RTL they are mirrored before the next draw.
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.bottomLeftRadius = bottomLeft;
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        swapCornersForDirection();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The room the corners need across and down; e.g. left radii 10 and 20 with right radii 5
        // and 8 need a width of 20 + 8 = 28.
        final int widthIntrusion = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        final int heightIntrusion = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);
        final int w = getWidth();
        final int h = getHeight();
        // Width may equal the needed room but height must exceed it; otherwise no clip is applied
        // and the image draws square.
        if (w >= widthIntrusion && h > heightIntrusion) {
            Path path = new Path();
            path.moveTo(topLeftRadius, 0);
            path.lineTo(w - topRightRadius, 0);
            // The control point sits on the corner itself, so each curve is a quadratic
            // approximation of a rounded corner rather than a circular arc.
            path.quadTo(w, 0, w, topRightRadius);
            path.lineTo(w, h - bottomRightRadius);
            path.quadTo(w, h, w - bottomRightRadius, h);
            path.lineTo(bottomLeftRadius, h);
            path.quadTo(0, h, 0, h - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            // The clip must be set before super.onDraw so the image is drawn inside it.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }
}
