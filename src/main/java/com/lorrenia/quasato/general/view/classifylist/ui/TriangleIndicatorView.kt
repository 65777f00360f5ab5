/*
 * Draws a filled triangle on the bottom edge, centred under one of spanCount equal-width columns,
 * and slides it when the column changes. setIndex stores the previous and the new column and calls
 * startIndicatorAnimation. That method turns both columns into pixel edges and then either just
 * redraws or runs one shared ValueAnimator. Each animation frame, IndicatorEvaluator interpolates
 * the edges and onAnimationUpdate moves indicatorRect. onDraw builds the triangle path from
 * indicatorRect, and RTL layouts mirror the column index.
 */
package com.lorrenia.quasato.general.view.classifylist.ui

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R

/**
 * 三角形指示View
 * 显示选中的列
 */
class TriangleIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {
    /**
     * height is still 0 at construction, so both sizes start at 0. onDraw recomputes them from the
     * real height each time it runs.
     */
    private var indicatorHeight = height * 1.0f
    private var indicatorWidth = indicatorHeight * 1.7f
    var indicatorColor = ResourceUtils.getColor(R.color.triangle_indicator)
    var currentPIndex = 0 //当前列索引
    private val startPoint = IndicatorPoint()
    private val endPoint = IndicatorPoint()
    private val indicatorRect: Rect = Rect()
    private val paint: Paint
    private val path: Path
    var spanCount = 4 //多少列
    /**
     * The first draw places the rect without animation. After that it is cleared, so later
     * positions come only from the animator.
     */
    private var needsLayout = true
    /**
     * Stays -1 until the first setIndex, which copies currentPIndex into it.
     */
    private var previousPIndex = -1
    private var animator: ValueAnimator? = null

    //根据currentPIndex 更新指示器的位置
    private fun updateIndicatorRect() {
        // With width 400, spanCount 4 and height 20, the indicator is 34 wide and each column is
        // 100. Index 2 then gives left = 200 + (100 - 34) / 2 = 233 and right = 267. The column
        // width uses integer division, so width 401 still gives 100.
        var currentPos = if (isRtl) spanCount - 1 - currentPIndex else currentPIndex
        indicatorRect.left = ((currentPos * (width / spanCount)).toFloat() + ((width / spanCount).toFloat() - indicatorWidth) / 2).toInt()
        indicatorRect.right = (indicatorRect.left + indicatorWidth).toInt()
    }

    private fun startIndicatorAnimation() {
        var endPIndex = if (isRtl) spanCount - 1 - currentPIndex else currentPIndex
        // start and end hold the pixel edges of the column. Only start is later used to place the
        // triangle.
        endPoint.start = (endPIndex * (width / spanCount)).toFloat()
        endPoint.end = endPoint.start + (width / spanCount).toFloat()
        var startPIndex = if (isRtl) spanCount - 1 - previousPIndex else previousPIndex
        startPoint.start = (startPIndex * (width / spanCount)).toFloat()
        startPoint.end = startPoint.start + (width / spanCount).toFloat()
        // When the target is the current column, for example when setIndex repeats the current
        // index, the view redraws without animating.
        if (startPoint.start == endPoint.start && startPoint.end == endPoint.end) {
            invalidate()
        } else {
            // setObjectValues replaces the start and end values on the single animator created in
            // init, so each new call restarts it from the previous column.
            animator?.setObjectValues(startPoint, endPoint)
            animator?.duration = 250
            animator?.start()
        }
    }

    private val isRtl: Boolean
        get() = Build.VERSION.SDK_INT >= 17 && layoutDirection == View.LAYOUT_DIRECTION_RTL

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        path = Path()
        // A FrameLayout skips onDraw by default, and this call makes onDraw run.
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        animator = ValueAnimator.ofObject(IndicatorEvaluator(), startPoint, endPoint)
        animator?.addUpdateListener(this)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val point = animation.animatedValue as IndicatorPoint
        // Uses the same centering as updateIndicatorRect, applied to the interpolated column
        // start.
        indicatorRect.left = (point.start + ((width / spanCount).toFloat() - indicatorWidth) / 2).toInt()
        indicatorRect.right = (indicatorRect.left + indicatorWidth).toInt()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Guards the width / spanCount divisions below against a zero divisor.
        if (spanCount <= 0) {
            return
        }
        // The triangle's height equals the view's height, so the apex touches the top edge.
        indicatorHeight = height * 1.0f
        indicatorWidth = indicatorHeight * 1.7f
        if (needsLayout) {
            needsLayout = false
            updateIndicatorRect()
        }
        if (indicatorHeight > 0f) {
            paint.color = indicatorColor
            path.reset()
            // The base runs along the bottom edge from the rect's left to its right, shifted by
            // paddingLeft. The apex sits above the midpoint of the base.
            path.moveTo((paddingLeft + indicatorRect.left).toFloat(), height.toFloat())
            // The midpoint is left / 2 + right / 2 in integers. With 233 and 267 this gives 116 +
            // 133 = 249.
            path.lineTo((paddingLeft + indicatorRect.left / 2 + indicatorRect.right / 2).toFloat(), height - indicatorHeight)
            path.lineTo((paddingLeft + indicatorRect.right).toFloat(), height.toFloat())
            path.close()
            canvas?.drawPath(path, paint)
        }
    }

    fun setIndex(index: Int) {
        // Indices outside 0 until spanCount are ignored, and the indicator does not move.
        if (index >= 0 && index < spanCount) {
            previousPIndex = currentPIndex
            currentPIndex = index
            startIndicatorAnimation()
        }
    }

    inner class IndicatorPoint() {
        var start: Float = 0f
        var end: Float = 0f
    }

    inner class IndicatorEvaluator : TypeEvaluator<IndicatorPoint> {

        /**
         * Interpolates both edges linearly. At fraction 0.5, moving from start 0 to start 200
         * gives 100. A new IndicatorPoint is returned for every frame.
         */
        override fun evaluate(fraction: Float, startValue: IndicatorPoint, endValue: IndicatorPoint): IndicatorPoint {
            val startX = startValue.start
            val endX = startX + fraction * (endValue.start - startValue.start)
            val startX2 = startValue.end
            val endX2 = startX2 + fraction * (endValue.end - startValue.end)
            return IndicatorPoint().apply {
                start = endX
                end = endX2
            }
        }
    }
}
