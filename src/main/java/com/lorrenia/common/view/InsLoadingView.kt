/*
 * Draws the drawable as a center-cropped circle and strokes a ring around it: a solid-color circle
 * in STATE_NONE, or gradient arcs placed by rotateAngle and progress in STATE_TRACK. onDraw builds
 * the shader paints and bounding rects lazily. onSizeChanged and setImageDrawable null those
 * caches so they are rebuilt for the current size and image. onMeasure keeps the view square, and
 * visibility changes start or end the animators that are held.
 */
package com.lorrenia.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class InsLoadingView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatImageView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 渐变起始颜色
     */
    private var gradientStartColor = ResourceUtils.getColor(R.color.s)
    /**
     * 渐变结束颜色
     */
    private var gradientEndColor = ResourceUtils.getColor(R.color.s)
    /**
     * 静态颜色
     */
    private var solidColor = ResourceUtils.getColor(R.color.s)
    /**
     * ins动画缩放比例
     */
    private var scaleFactor = 1f

    /**
     * 绘制图片的画笔
     */
    private var ringPaint: Paint? = null
    private var trackPaint: Paint? = null
    private var ovalRect: RectF? = null
    private var arcRect: RectF? = null
    /**
     * 表示整个view的旋转角度
     */
    private var rotateAngle = 0f
    /**
     * 表示弧线长度的旋转角度
     */
    private var progress = 0f
    /**
     * 表示view旋转的动画
     */
    private var rotationAnimator: ValueAnimator? = null
    /**
     * track的动画
     */
    private var trackAnimator: ValueAnimator? = null
    /**
     * Loading View的状态 [STATE_NONE, STATE_TRACK]
     */
    private var state = STATE_NONE
    /**
     * 一个周期的时间
     */
    private var sweepDuration = 6 * 1000
    /**
     * 表示整个View旋转的时间
     */
    private var rotateDuration = 6 * 1000

    /**
     * Inset of the image oval: a 200 px view puts the image at 25..175, inside the ring drawn at
     * 20..180.
     */
    private val circleScale = 0.875f

    private var lastState = -1

    private val drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG)

    /**
     * Builds a center-crop shader: the bitmap is scaled so its shorter side equals the view width,
     * then shifted back by half of the longer side's overflow. A 400x200 bitmap in a 100 px view
     * gets scale 0.5 and an x shift of -50. With no drawable the paint has no shader.
     */
    private val defaultPaint: Paint
        get() {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            val drawable = drawable ?: return paint
            val matrix = Matrix()
            val bitmap = toBitmap(drawable)
            val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val min = Math.min(bitmap.width, bitmap.height)
            val scale = width * 1.0f / min
            matrix.setScale(scale, scale)
            if (bitmap.width > bitmap.height) {
                matrix.postTranslate(-(bitmap.width * scale - width) / 2, 0f)
            } else {
                matrix.postTranslate(0f, -(bitmap.height * scale - height) / 2)
            }
            bitmapShader.setLocalMatrix(matrix)
            paint.shader = bitmapShader
            return paint
        }

    /**
     * The gradient runs from the origin to 312/360 of the ring box, e.g. to (156, 5) at 200 px.
     * Because it depends on size, it is cached until onSizeChanged clears it.
     */
    private val trackDefaultPaint: Paint
        get() {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            val shader = LinearGradient(0f, 0f, width * 0.9f * 312f / 360, height * 0.025f,
                    gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
            paint.shader = shader
            setPaintStroke(paint)
            return paint
        }

    private val centerX: Float
        get() = (width / 2).toFloat()

    private val centerY: Float
        get() = (height / 2).toFloat()

    private var enabled = true

    private fun drawRing(canvas: Canvas) {
        if (ovalRect != null && ringPaint != null) {
            canvas.drawOval(ovalRect!!, ringPaint!!)
        }
    }

    private fun drawCircle(canvas: Canvas, paint: Paint) {
        val rect = RectF(width * (1 - 0.9f), width * (1 - 0.9f),
                width * 0.9f, height * 0.9f)
        canvas.drawOval(rect, paint)
    }

    /**
     * solidColor is read on each call, so setDefaultColor reaches this ring on the next redraw.
     */
    private fun drawSolidRing(canvas: Canvas) {
        val solidPaint = Paint()
        solidPaint.isAntiAlias = true
        solidPaint.isFilterBitmap = true
        solidPaint.color = solidColor
        setPaintStroke(solidPaint)
        drawCircle(canvas, solidPaint)
    }

    /**
     * Rotates the canvas by rotateAngle plus 12 degrees. It then draws leading arcs, a fill from 0
     * to progress-48 once progress passes 48, and trailing dashes every 12 degrees. A negative
     * progress instead draws one arc up to 360 plus dashes.
     */
    private fun drawArcs(canvas: Canvas, trackPaint: Paint) {
        canvas.rotate(rotateAngle, centerX, centerY)
        canvas.rotate(12f, centerX, centerY)
        var startAngle: Float
        var currentSweep: Float
        // With progress 30, only i = 0, 1, 2 pass the i*12 <= progress check. This gives arcs at
        // 30 with sweep 8, at 18 with sweep 9, and at 6 with sweep 10.
        if (progress >= 0) {
            startAngle = 360f
            currentSweep = 8f * (360 - progress) / 360
            var i = 0
            while (i < 5 && i * 12 <= progress) {
                if (arcRect != null) {
                    canvas.drawArc(arcRect!!, progress - 12 * i, (8 + i).toFloat(),
                            false, trackPaint)
                }
                i++
            }
            if (progress > 48 && arcRect != null) {
                canvas.drawArc(arcRect!!, 0f, progress - 48,
                        false, trackPaint)
            }
            // Dash sweeps start at 8*(360-progress)/360 and shrink by 0.2 per step. At progress 0
            // that gives 29 dashes at 348, 336, ... 12 degrees, with sweeps from 7.8 down to 2.2.
            while (currentSweep > 0 && startAngle > 12) {
                currentSweep -= 0.2f
                startAngle -= 12
                if (arcRect != null) {
                    canvas.drawArc(arcRect!!, startAngle, currentSweep,
                            false, trackPaint)
                }
            }
        } else {
            // Progress -90 draws a solid arc from 270 to 360, then dashes begin at 258 with sweep
            // 7.8.
            startAngle = 360 + progress
            currentSweep = 360 - startAngle
            if (arcRect != null) {
                canvas.drawArc(arcRect!!, startAngle, currentSweep,
                        false, trackPaint)
            }
            var sweepTmp = 8f
            var t = 360 + progress
            while (t > 12) {
                sweepTmp -= 0.2f
                t -= 12f
                if (arcRect != null) {
                    canvas.drawArc(arcRect!!, t, sweepTmp, false, trackPaint)
                }
            }
        }
    }

    /**
     * A BitmapDrawable's own bitmap is reused. Other drawables are rendered at their intrinsic
     * size into a new RGB_565 bitmap, which has no alpha channel.
     */
    private fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight

        val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawFilter = drawFilter
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * end() jumps each animator to its final value. After the references are nulled,
     * startAnimators does nothing until new animators are assigned.
     */
    private fun stopAnimators() {
        rotationAnimator?.end()
        trackAnimator?.end()
        rotationAnimator = null
        trackAnimator = null
    }

    /**
     * A null color is ignored. One color goes to both gradient ends and the solid ring, but a
     * trackPaint that is already built keeps its old gradient until it is recreated.
     */
    fun setDefaultColor(@ColorInt colorDefault: Int?) {
        colorDefault?.let {
            gradientStartColor = it
            gradientEndColor = it
            solidColor = it
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        ringPaint = null
        super.setImageDrawable(drawable)
    }

    private fun ensurePaints() {
        if (ringPaint == null) {
            ringPaint = defaultPaint
        }
        if (trackPaint == null) {
            trackPaint = trackDefaultPaint
        }
    }

    /**
     * Left and top come from width but bottom from height, so only the square size from onMeasure
     * makes these true circles.
     */
    private fun ensureBounds() {
        val size = width
        if (ovalRect == null) {
            ovalRect = RectF(size * (1 - circleScale) as Float, size * (1 - circleScale) as Float,
                    size * circleScale, height * circleScale)
        }

        if (arcRect == null) {
            arcRect = RectF(size * (1 - 0.9f) as Float, size * (1 - 0.9f) as Float,
                    size * 0.9f, height * 0.9f)
        }
    }

    private fun startAnimators() {
        rotationAnimator?.start()
        trackAnimator?.start()
    }

    private fun setPaintStroke(paint: Paint) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = (height * 0.025f)
    }

    /**
     * super.onDraw is skipped, so the image shows only through the ringPaint shader. The ring is
     * drawn after it and so sits on top.
     */
    override fun onDraw(canvas: Canvas) {
        ensurePaints()
        ensureBounds()

        canvas.drawFilter = drawFilter
        canvas.scale(scaleFactor, scaleFactor, centerX, centerY)
        drawRing(canvas)
        when (state) {
            STATE_NONE -> drawSolidRing(canvas)
            STATE_TRACK -> if (trackPaint != null) {
                drawArcs(canvas, trackPaint!!)
            }
        }
    }

    /**
     * Two EXACTLY specs give the smaller side. Otherwise the smaller spec size is capped at 200
     * px, so AT_MOST 500x300 measures 200x200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val size: Int
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            size = Math.min(width, height)
        } else {
            size = Math.min(Math.min(width, height), 200)
        }
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        ovalRect = null
        arcRect = null
        ringPaint = null

        //TrackPaint依赖view的尺寸，需要在onSizeChanged中重置
        trackPaint = null

        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * The visibility belongs to changedView, which may be an ancestor. VISIBLE starts the held
     * animators, and any other value ends and releases them.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == View.VISIBLE) {
            startAnimators()
        } else {
            stopAnimators()
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    companion object {

        private const val STATE_NONE = -1
        private const val STATE_TRACK = 0
    }
}
