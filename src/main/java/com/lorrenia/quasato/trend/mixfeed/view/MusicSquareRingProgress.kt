/*
 * Draws a circular progress ring: a progress arc drawn over a translucent filled circle, or over a
 * drawable once the sweep reaches a full turn. setProgress turns a 0 to 1 fraction into a sweep
 * angle and invalidates the view. The centre, the arc rectangle and the drawable's bounds are lazy
 * and take the view size at the first draw; onSizeChanged only calls super, so they keep those
 * values if the view is resized.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DimensionUtils
import com.lorrenia.starmakerapp.R

class MusicSquareRingProgress : View {
    /**
     * The arc is drawn as a 2 dp stroke.
     */
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFD765")
        style = Paint.Style.STROKE
        strokeWidth = DimensionUtils.dpToPx(2).toFloat()
        isAntiAlias = true
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#66000000")
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Bounds span the full view as measured on first access.
     */
    private val bgDrawable: Drawable by lazy {
        ResourceUtils.getDrawable(R.drawable.bg_music_square_ring_progress).apply { bounds = Rect(0, 0, width, height) }
    }
    private var sweepAngle = 0f

    private val centerX by lazy { width * 1.0f / 2 }

    private val centerY by lazy { height * 1.0f / 2 }

    /**
     * Inset by 1 dp, half the 2 dp stroke, so the stroke stays inside the view edges.
     */
    private val arcRect by lazy {
        RectF(DimensionUtils.dpToPx(1).toFloat(), DimensionUtils.dpToPx(1).toFloat(), width.toFloat() - DimensionUtils.dpToPx(1), height.toFloat() - DimensionUtils.dpToPx(1))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The drawable replaces the translucent circle only at exactly 360 degrees, that is,
        // progress 1.
        if (sweepAngle < 360f) {
            // The radius is centerX, so the filled circle spans the view's width.
            canvas.drawCircle(centerX, centerY, centerX, bgPaint)
        } else {
            bgDrawable.draw(canvas)
        }
        // Starting at 270 degrees puts the start at 12 o'clock, since Android angles begin at 3
        // o'clock and run clockwise.
        canvas.drawArc(arcRect, 270f, sweepAngle, false, progressPaint)
    }

    fun setProgress(progress: Float) {
        // Values above 1 are ignored and the previous sweep stays; negative values are not
        // rejected and give a negative sweep.
        if (progress > 1) {
            return
        }
        // Progress 0.25 gives 90 degrees, a quarter ring.
        sweepAngle = 360f * progress
        invalidate()
    }


}
