/*
 * Draws a fixed-size vertical level meter: a background shape rounded on one side by layout
 * direction, a narrow track, a gradient fill rising from the bottom in proportion to `progress` (0
 * to 100), and an icon at the foot. `onSizeChanged` and `updateGeometry` compute the paths and
 * rects, which `onDraw` only paints. `setProgressWithAnimation` runs a `ValueAnimator` whose every
 * frame goes through the `progress` setter.
 */
package com.lorrenia.recorder.recorderlib.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.shared.resource.R as SharedR

class VolumeVerticalProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * All sizes below scale by density; e.g. at density 3 the view is 48 by 372 px.
     */
    private val density = ResourceUtils.density()

    private val barWidth = 16 * density
    private val barHeight = 124 * density
    private val cornerRadius = 5 * density

    private val horizontalMargin = 4 * density
    /**
     * Used for the track corners and for the rounded bottom corners of the fill.
     */
    private val radius = 2 * density
    private val verticalMargin = 4 * density

    private var contentColor = ContextCompat.getColor(context, SharedR.color.t0)
    private val barColor = ContextCompat.getColor(context, SharedR.color.w0)

    /**
     * The gradient spans the whole track height rather than the filled part, so the colour at a
     * given height stays fixed as the fill grows.
     */
    private val gradientColors = intArrayOf(
        Color.parseColor("#00FF55"),
        Color.parseColor("#F6FF00"),
        Color.parseColor("#FFB224")
    )

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = barColor
        style = Paint.Style.FILL
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val backgroundPath = Path()
    private val progressPath = Path()
    private val barRect = RectF()
    private val progressRect = RectF()

    /**
     * Decoded once at construction; its height is reserved at the bottom, shortening the track.
     */
    private val icon = BitmapFactory.decodeResource(resources, R.drawable.r)

    private var lastProgress = -1

    /**
     * Values are clamped, e.g. 150 becomes 100, and an unchanged value skips the recompute and the
     * redraw.
     */
    var progress: Int = 0
        set(value) {
            val newValue = value.coerceIn(0, 100)
            if (newValue != field) {
                field = newValue

                updateGeometry()
                invalidate()
            }
        }

    private fun updateGeometry() {
        // E.g. a 100 px track at progress 40 gives a 40 px fill measured up from the bottom;
        // before the first size change `barRect` is empty and the fill has zero height.
        val progressHeight = barRect.height() * (progress / 100f)
        progressRect.set(
            barRect.left,
            barRect.bottom - progressHeight,
            barRect.right,
            barRect.bottom
        )

        progressPath.reset()
        // Radii come in corner pairs (top-left, top-right, bottom-right, bottom-left), so only the
        // bottom corners are rounded and the fill's top edge is flat.
        progressPath.addRoundRect(
            progressRect,
            floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius),
            Path.Direction.CW
        )

        // A new shader is built on each geometry update.
        progressPaint.shader = LinearGradient(
            barRect.left,
            barRect.bottom,
            barRect.left,
            barRect.top,
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景
        fillPaint.color = contentColor
        // Layers are painted background, track, fill, then icon, each over the previous one.
        canvas.drawPath(backgroundPath, fillPaint)

        // 绘制背景槽
        canvas.drawRoundRect(barRect, radius, radius, barPaint)

        // 绘制进度条
        canvas.drawPath(progressPath, progressPaint)

        // 绘制图标
        val iconX = width / 2f - icon.width / 2
        // Keeps the icon 2 dp above the bottom edge, horizontally centred.
        val iconY = height - icon.height - 2.dpToPx()
        canvas.drawBitmap(icon, iconX, iconY.toFloat(), null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored, so the view is always exactly `barWidth` by `barHeight`.
        val width = barWidth
        val height = barHeight

        setMeasuredDimension(width.toInt(), height.toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // 更新背景路径
        backgroundPath.reset()
        // The rect is centred horizontally; with the radii order above, RTL rounds the left
        // corners and LTR rounds the right corners.
        backgroundPath.addRoundRect(
            RectF(w / 2f - barWidth / 2f, 0f, w / 2f + barWidth / 2f, barHeight),
            if (ResourceUtils.isRtl()) floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
            else floatArrayOf(0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f),
            Path.Direction.CW
        )

        // 更新进度条背景矩形
        barRect.set(
            w / 2f - horizontalMargin / 2f,
            verticalMargin,
            w / 2f + horizontalMargin / 2f,
            barHeight - icon.height - 4.dpToPx()
        )

        // 更新进度
        updateGeometry()
    }

    // 设置背景色
    fun setContentBackgroundColor(backgroundColor: Int) {
        // No geometry depends on this colour, so a redraw is enough.
        contentColor = backgroundColor
        invalidate()
    }

    // 设置进度（带动画）
    fun setProgressWithAnimation(newValue: Int) {
        // Clamping before the comparison means a request of 120 at progress 100 returns without
        // animating.
        val target = newValue.coerceIn(0, 100)
        if (target == progress) return

        // Cancels any running animation so two animators never drive `progress` at once; the new
        // one starts from the current, possibly mid-way, value.
        animator?.cancel()
        animator = ValueAnimator.ofInt(progress, target).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // Each frame passes through the setter, which recomputes the geometry and
                // invalidates.
                progress = it.animatedValue as Int
            }
            start()
        }
    }

    /**
     * Holds the in-flight animation so the next call can cancel it.
     */
    private var animator: ValueAnimator? = null
}
