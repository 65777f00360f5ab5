/*
 * Draws its drawable center-cropped inside a circle, with an optional fill behind it and a stroked
 * ring around it. onSizeChanged rebuilds the radii and the circular clip path from the padded
 * size, and then the drawable's scale-and-translate matrix. setImageDrawable rebuilds only the
 * matrix from the bounds of the last size change. onDraw moves the canvas so the clip circle sits
 * on the view's center, then clips, applies the matrix and draws.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

class NewCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatImageView(context, attrs, defStyleAttr) {

    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    /**
     * Each setter updates its paint and redraws; radii and clip path are recomputed only in
     * onSizeChanged.
     */
    var fillColor: Int by Delegates.observable(Color.TRANSPARENT) { p, old, new ->
        fillPaint.color = new
        invalidate()
    }
    var borderColor: Int by Delegates.observable(Color.WHITE) { p, old, new ->
        borderPaint.color = new
        invalidate()
    }
    var borderWidth: Float by Delegates.observable(0f) { p, old, new ->
        borderPaint.strokeWidth = new
        invalidate()
    }

    private var innerRadius = 0f
    private var radius = 0f
    private val viewRect = RectF()
    private val imageRect = RectF()

    private val imageMatrix = Matrix()
    private val clipPath = Path()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CircleImageView2, defStyleAttr, 0).run {
            borderWidth = getDimension(R.styleable.CircleImageView2_civ_border_width2, 0f)
            borderColor = getColor(R.styleable.CircleImageView2_civ_border_color2, Color.WHITE)
            fillColor = getColor(R.styleable.CircleImageView2_civ_fill_color2, Color.TRANSPARENT)
            recycle()
        }
    }

    /**
     * Example: a 100x80 view without padding and borderWidth 4 gives viewSize 80, innerRadius 38,
     * a 72x72 imageRect and radius 36, so the 4-pixel stroke centered on 38 covers 36 to 40, from
     * the image edge to the view edge.
     */
    private fun updateCircleBounds() {
        viewRect.set(0f, 0f, width * 1f - paddingStart - paddingEnd, height * 1f - paddingTop - paddingBottom)
        val viewSize = min(viewRect.width(), viewRect.height())
        innerRadius = (viewSize - borderWidth) / 2f
        imageRect.set(0f, 0f, viewSize - borderWidth * 2f, viewSize - borderWidth * 2f)
        radius = viewSize / 2f - borderWidth

        clipPath.reset()
        clipPath.addCircle(imageRect.centerX(), imageRect.centerY(), radius, Path.Direction.CW)
    }

    private fun updateImageMatrix() {
        val drawable = this.drawable ?: return
        imageMatrix.set(null)

        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val dWidth = drawable.intrinsicWidth
        val dHeight = drawable.intrinsicHeight
        // Taking the larger ratio fills imageRect on both axes: a 200x100 drawable in 72x72 scales
        // by 0.72 to 144x72, then moves left by 36 and not at all vertically.
        val scale = max(imageRect.width() / dWidth, imageRect.height() / dHeight)
        // center the scaled drawable inside the image rect
        val deltaX = imageRect.width() - dWidth * scale
        // deltaX is halved in postTranslate below, so both axes end up offset by half their
        // overflow.
        val deltaY = (imageRect.height() - dHeight * scale) / 2f

        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate(deltaX * 0.5f, deltaY)
    }

    override fun onDraw(canvas: Canvas) {
        // draw in the center of the view
        val cx = width / 2.0f
        val cy = height / 2.0f

        // fill background
        canvas.drawCircle(cx, cy, radius, fillPaint)

        val cr = canvas.save()
        // The clip path is built around (radius, radius), so shifting by radius puts its center on
        // the view's center.
        canvas.translate(cx - radius, cy - radius)
        canvas.clipPath(clipPath)
        // draw drawable
        canvas.concat(imageMatrix)
        drawable?.draw(canvas)
        canvas.restoreToCount(cr)

        // draw border
        if (borderWidth > 0f) {
            canvas.drawCircle(cx, cy, innerRadius, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCircleBounds()
        updateImageMatrix()
    }

    /**
     * Only true is rejected; false is ignored without calling super.
     */
    override fun setAdjustViewBounds(adjustViewBounds: Boolean) {
        if (adjustViewBounds) {
            throw IllegalArgumentException("adjustViewBounds not supported.")
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateImageMatrix()
    }

    /**
     * Any scale type other than CENTER_CROP throws, matching the crop done by the matrix.
     */
    override fun setScaleType(scaleType: ImageView.ScaleType) {
        if (scaleType != ImageView.ScaleType.CENTER_CROP) {
            throw IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType))
        }
        super.setScaleType(scaleType)
    }

    companion object
}
