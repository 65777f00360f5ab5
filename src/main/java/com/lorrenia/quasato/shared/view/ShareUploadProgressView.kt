/*
 * Draws a rounded-rectangle outline around a text view to show upload progress from 0 to 100.
 * onLayout rebuilds the outline from the measured size and stores it in pathMeasure. Each onDraw
 * then cuts segments from that measure into the shared scratch path: first the full outline with
 * the track paint, then a progress-paint segment, then the text through super.onDraw so it sits on
 * top. setProgress clamps the value, stores it as a fraction and invalidates.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as ResourceR

private const val SHARE_UPLOAD_PROGRESS_DEFAULT_STROKE_WIDTH_DP = 2f

/**
 * 分享上传进度条
 *
 */
class ShareUploadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * 圆角半径
     */
    private var cornerRadius = 0f

    /**
     * 描边宽度
     */
    private val strokeWidth = dpToPx(SHARE_UPLOAD_PROGRESS_DEFAULT_STROKE_WIDTH_DP)

    /**
     * 画笔
     */
    private val progressPaint = Paint()
    private val trackPaint = Paint()

    private var currentProgress = 0

    fun getCurrentProgress() = currentProgress

    /**
     * 进度百分比
     */
    private var progressFraction: Float = 0f

    private var rect = RectF()

    /**
     * 路径
     */
    private var path = Path()

    private val pathMeasure = PathMeasure()

    private var pathLength = 0f

    init {
        initAttributes(context, attrs, defStyle)
    }

    /**
     * The rectangle is inset by half the stroke so the centred stroke stays inside the view: a 6
     * px stroke on a 300×100 view gives (3, 3, 297, 97). The outline runs counter-clockwise in
     * right-to-left layouts. pathMeasure keeps the outline because the draw methods reuse path as
     * scratch.
     */
    private fun updatePath() {
        rect.setEmpty()
        path.reset()
        rect.set(strokeWidth / 2, strokeWidth / 2, measuredWidth - strokeWidth / 2, measuredHeight - strokeWidth / 2)
        path.addRoundRect(rect, cornerRadius, cornerRadius, if (ResourceUtils.isRtl()) Path.Direction.CCW else Path.Direction.CW)
        pathMeasure.setPath(path, true)
        pathLength = pathMeasure.length
    }

    private fun dpToPx(dpVal: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, resources.displayMetrics)
    }

    /**
     * Copies the whole stored outline back into the scratch path. Before the first layout
     * pathLength is 0, so the segment is empty.
     */
    private fun drawTrack(canvas: Canvas?) {
        path.reset()
        pathMeasure.getSegment(0f, pathLength, path, true)
        canvas?.drawPath(path, trackPaint)
    }

    /**
     * The segment runs from the progress point to the end of the outline, so 25% of an 800 px
     * outline covers 200..800. As progress rises the progress-paint stroke shortens and more of
     * the track shows. At 100 the start equals the end and no segment is added. The 90° rotation
     * about the centre applies to this stroke only and is undone by restoreToCount.
     */
    private fun drawProgress(canvas: Canvas?) {
        canvas ?: return
        val checkPoint = canvas.save()
        canvas.rotate(90f, measuredWidth / 2f, measuredHeight / 2f)
        path.reset()
        val startD = pathLength * progressFraction
        val stopD = pathLength
        path.moveTo(rect.left, rect.top)
        pathMeasure.getSegment(startD, stopD, path, true)
        canvas.drawPath(path, progressPaint)
        canvas.restoreToCount(checkPoint)
    }

    /**
     * 从xml属性中读取属性
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.let {
            val ta = this.context.obtainStyledAttributes(it, R.styleable.U7, defStyle, 0)
            cornerRadius = ta.getDimension(R.styleable.U7_V7, 0f)
            ta.recycle()
        }
        initPaints()
    }

    private fun initPaints() {
        progressPaint.style = Paint.Style.STROKE
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.color = ResourceUtils.getColor(R.color.a)

        trackPaint.style = Paint.Style.STROKE
        trackPaint.isAntiAlias = true
        trackPaint.strokeWidth = strokeWidth
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.color = ResourceUtils.getColor(ResourceR.color.A1)
    }

    override fun onDraw(canvas: Canvas) {
        drawTrack(canvas)
        drawProgress(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updatePath()
    }

    /**
     * Below 0 becomes 0 and 100 or more becomes 100, so 57 gives a fraction of 0.57.
     */
    fun setProgress(progress: Int) {
        currentProgress = when {
            progress < 0 -> 0
            progress >= 100 -> 100
            else -> progress
        }
        progressFraction = currentProgress / 100f
        invalidate()
    }

}
