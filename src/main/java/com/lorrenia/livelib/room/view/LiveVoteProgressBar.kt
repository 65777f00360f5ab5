/*
 * Draws a two-team score bar. setScores turns two scores into left and right fractions and
 * invalidates. onDraw turns the left fraction into a boundary x. It draws the left gradient
 * segment with rounded outer corners, then the right segment over it, and each segment ends in a
 * thin slanted triangle near the boundary. Each gradient is cached and rebuilt only when its
 * segment's rectangle changes. In RTL layouts the whole drawing is mirrored. Corner radius, slant
 * width and the four colours come from XML attributes, and the first two can also be changed with
 * setters.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import s81.dpToPx

/**
 * 显示左右两个队伍的分数对比
 */
class LiveVoteProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These are dp values. readAttributes multiplies them by screen density to build its pixel
         * defaults, while the setters store their argument as given.
         */
        private const val DEFAULT_CORNER_RADIUS = 8f
        private const val DEFAULT_DIAGONAL_WIDTH = 10f
    }

    /**
     * After setScores the two fractions sum to 1. Clamping only raises a side (or caps it at 1),
     * and any excess is divided out.
     */
    var leftProgress: Float = 0.5f
        private set
    var rightProgress: Float = 0.5f
        private set

    private var cornerRadius: Float = DEFAULT_CORNER_RADIUS
    private var diagonalWidth: Float = DEFAULT_DIAGONAL_WIDTH

    // 左侧渐变颜色
    private var leftStartColor = Color.parseColor("#FFE7315D")
    private var leftEndColor = Color.parseColor("#FFFF7ADC")
    // 右侧渐变颜色
    private var rightStartColor = Color.parseColor("#FF81EDF1")
    private var rightEndColor = Color.parseColor("#FF4DC3EB")

    private val leftPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 左右两个独立渐变
    private var leftGradient: LinearGradient? = null
    private var rightGradient: LinearGradient? = null
    /**
     * These hold copies of the rectangle each gradient was built for. RectF equality against the
     * current rectangle decides whether a new shader is needed.
     */
    private var leftGradientBounds: RectF? = null
    private var rightGradientBounds: RectF? = null

    // 预分配所有可复用的Rect和Path，避免onDraw中创建对象
    private val leftRect = RectF()
    private val rightRect = RectF()
    private val leftPath = Path()
    private val rightPath = Path()
    private val leftSlantPath = Path()
    private val rightSlantPath = Path()

    init {
        readAttributes(attrs)
        initPaints()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // The TypedArray is recycled in finally, so it is released even if a read throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveVoteProgressBar)
        try {
            cornerRadius = typedArray.getDimension(R.styleable.LiveVoteProgressBar_cornerRadius, DEFAULT_CORNER_RADIUS * resources.displayMetrics.density)
            diagonalWidth = typedArray.getDimension(R.styleable.LiveVoteProgressBar_diagonalWidth, DEFAULT_DIAGONAL_WIDTH * resources.displayMetrics.density)
            leftStartColor = typedArray.getColor(R.styleable.LiveVoteProgressBar_leftStartColor, Color.parseColor("#FFE7315D"))
            leftEndColor = typedArray.getColor(R.styleable.LiveVoteProgressBar_leftEndColor, Color.parseColor("#FFFF7ADC"))
            rightStartColor = typedArray.getColor(R.styleable.LiveVoteProgressBar_rightStartColor, Color.parseColor("#FF81EDF1"))
            rightEndColor = typedArray.getColor(R.styleable.LiveVoteProgressBar_rightEndColor, Color.parseColor("#FF4DC3EB"))
        } finally {
            typedArray.recycle()
        }
    }

    private fun initPaints() {
        leftPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        rightPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * 设置左右分数，直接更新进度
     * @param leftScore 左侧分数
     * @param rightScore 右侧分数
     */
    fun setScores(leftScore: Int, rightScore: Int) {
        // Example with scores 1 and 9: raw 0.1/0.9, clamped to 0.3/0.9, sum 1.2, stored as
        // 0.25/0.75. The clamp keeps the losing side visible but not exactly at 0.3. Scores 5 and
        // 5 give 0.5/0.5 unchanged.
        val totalScore = leftScore + rightScore
        if (totalScore > 0) {
            // 只对最小宽度进行限流，不对分数差距进行动画处理
            val rawLeftProgress = leftScore.toFloat() / totalScore
            val rawRightProgress = rightScore.toFloat() / totalScore

            // 对左侧进度进行限流
            val limitedLeftProgress = rawLeftProgress.coerceIn(0.3f, 1f)
            // 对右侧进度进行限流
            val limitedRightProgress = rawRightProgress.coerceIn(0.3f, 1f)

            // 确保总和不超过1
            val sum = limitedLeftProgress + limitedRightProgress
            // A sum of 1 means neither side was raised, so the values are kept as they are.
            if (sum > 1f) {
                leftProgress = limitedLeftProgress / sum
                rightProgress = limitedRightProgress / sum
            } else {
                leftProgress = limitedLeftProgress
                rightProgress = limitedRightProgress
            }
        } else {
            // A zero or negative total, such as no votes yet, splits the bar evenly.
            leftProgress = 0.5f
            rightProgress = 0.5f
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        // 左侧队伍连接点位置，分数差距越大，偏移越大
        val leftValue = leftProgress
        val total = leftValue + rightProgress

        // leftProgress and rightProgress normally sum to 1, so progress equals leftProgress. The
        // 0.5 fallback applies only when the sum is not positive.
        val progress = if (total > 0) leftValue / total else 0.5f

        // Example: a 300-pixel-wide view with progress 0.25 gives 75 here, before dpToPx is
        // applied.
        val progressPosition = progress * width

        val progressPixels = progressPosition.dpToPx()


        // Scaling x by -1 around the centre flips the finished drawing, so no path code needs an
        // RTL branch. save/restore keeps the flip from affecting later drawing on this canvas.
        if (ResourceUtils.isRtl()) {
            canvas.save()
            canvas.scale(-1f, 1f, width / 2f, height / 2f)

            // 先绘制左侧bar（会自动被右侧bar覆盖）
            drawLeftBar(canvas, height, progressPixels)

            // 再绘制右侧bar（会覆盖左侧的交集部分）
            drawRightBar(canvas, width, height, progressPixels)

            canvas.restore()
        } else {
            // 先绘制左侧bar（会自动被右侧bar覆盖）
            drawLeftBar(canvas, height, progressPixels)
            // 再绘制右侧bar（会覆盖左侧的交集部分）
            drawRightBar(canvas, width, height, progressPixels)
        }
    }

    private fun drawLeftBar(
        canvas: Canvas,
        height: Float,
        progressPixels: Float
    ) {
        leftRect.set(0f, 0f, progressPixels, height)

        // 只在尺寸改变时才重新创建shader
        if (leftGradient == null || leftGradientBounds != leftRect) {
            // The gradient spans only the left segment, so the full colour range shows whatever
            // the segment's width.
            leftGradient = LinearGradient(
                0f, 0f, progressPixels, 0f,
                leftStartColor, leftEndColor,
                Shader.TileMode.CLAMP
            )
            leftGradientBounds = RectF(leftRect)
        }
        leftPaint.shader = leftGradient

        drawLeftRoundRect(canvas, leftRect)
        drawLeftSlant(canvas, progressPixels, height)
    }

    /**
     * Only the outer left corners are rounded, using quadratic curves with the corner point as
     * control. The inner right edge stays square where it meets the other segment.
     */
    private fun drawLeftRoundRect(
        canvas: Canvas,
        leftRect: RectF
    ) {
        leftPath.reset()

        // 手动绘制圆角矩形路径
        leftPath.moveTo(leftRect.left + cornerRadius, leftRect.top)
        leftPath.lineTo(leftRect.right, leftRect.top)
        leftPath.lineTo(leftRect.right, leftRect.bottom)
        leftPath.lineTo(leftRect.left + cornerRadius, leftRect.bottom)
        leftPath.quadTo(leftRect.left, leftRect.bottom, leftRect.left, leftRect.bottom - cornerRadius)
        leftPath.lineTo(leftRect.left, leftRect.top + cornerRadius)
        leftPath.quadTo(leftRect.left, leftRect.top, leftRect.left + cornerRadius, leftRect.top)
        leftPath.close()

        canvas.drawPath(leftPath, leftPaint)
    }

    private fun drawLeftSlant(
        canvas: Canvas,
        progressPosition: Float,
        height: Float
    ) {
        leftSlantPath.reset()
        // The slant is a triangle: its top sits at the boundary, and its base runs from the
        // boundary to half the diagonal width to the right along the bottom edge.
        val endPointWidth = diagonalWidth / 2f

        // 左侧从上方延伸到下方，形成与右侧镜像的斜线效果
        val topX = progressPosition.dpToPx()
        val bottomX = topX
        val heightPx = height.dpToPx()

        // 左侧斜线从上方到下方右边（与右侧形成镜像）
        leftSlantPath.moveTo(topX, 0f)
        leftSlantPath.lineTo(bottomX + endPointWidth, heightPx)
        leftSlantPath.lineTo(bottomX, heightPx)

        // 最后填充斜线区域
        canvas.drawPath(leftSlantPath, leftPaint)
    }

    private fun drawRightBar(
        canvas: Canvas,
        width: Float,
        height: Float,
        progressPosition: Float
    ) {
        // The right segment runs from the boundary to the full width. Because it is drawn after
        // the left one, it covers anything the left bar painted in that area.
        rightRect.set(progressPosition, 0f, width, height)

        // 只在尺寸改变时才重新创建shader
        if (rightGradient == null || rightGradientBounds != rightRect) {
            // The gradient starts at the boundary, not at 0, so the right colours stretch only
            // across the right segment.
            rightGradient = LinearGradient(
                progressPosition, 0f, width, 0f,
                rightStartColor, rightEndColor, Shader.TileMode.CLAMP
            )
            rightGradientBounds = RectF(rightRect)
        }
        rightPaint.shader = rightGradient

        drawRightRoundRect(canvas, rightRect)
        drawRightSlant(canvas, progressPosition, height)
    }

    private fun drawRightRoundRect(
        canvas: Canvas,
        rightRect: RectF
    ) {
        rightPath.reset()

        // 手动绘制圆角矩形路径
        rightPath.moveTo(rightRect.left, rightRect.top)
        rightPath.lineTo(rightRect.right - cornerRadius, rightRect.top)
        rightPath.quadTo(rightRect.right, rightRect.top, rightRect.right, rightRect.top + cornerRadius)
        rightPath.lineTo(rightRect.right, rightRect.bottom - cornerRadius)
        rightPath.quadTo(
            rightRect.right,
            rightRect.bottom,
            rightRect.right - cornerRadius,
            rightRect.bottom
        )
        rightPath.lineTo(rightRect.left, rightRect.bottom)
        rightPath.close()

        canvas.drawPath(rightPath, rightPaint)
    }

    private fun drawRightSlant(
        canvas: Canvas,
        progressPosition: Float,
        height: Float
    ) {
        rightSlantPath.reset()
        val endPointWidth = diagonalWidth / 2f

        // 右侧从上方到下方，形成与左侧镜像的斜线效果
        val topX = progressPosition.dpToPx()
        val bottomX = topX
        val heightPx = height.dpToPx()

        // 右侧斜线从上方到下方左边
        rightSlantPath.moveTo(topX, 0f)
        // This triangle is the mirror of the left one, with its base running half the diagonal
        // width to the left of the boundary along the bottom.
        rightSlantPath.lineTo(bottomX - endPointWidth, heightPx)
        rightSlantPath.lineTo(bottomX, heightPx)

        // 最后填充斜线区域
        canvas.drawPath(rightSlantPath, rightPaint)
    }

    /**
     * The radius is in pixels and is used on the next draw. The cached gradients stay valid,
     * because they depend only on the segment rectangles.
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    /**
     * The width is in pixels. Each slant uses half of it as the triangle's base.
     */
    fun setDiagonalWidth(width: Float) {
        diagonalWidth = width
        invalidate()
    }

}
