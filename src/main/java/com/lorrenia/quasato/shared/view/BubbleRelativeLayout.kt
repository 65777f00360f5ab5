/*
 * A RelativeLayout that paints its own bubble behind its children: a rounded rectangle with an
 * optional triangular arrow on one side. The bubble is filled with a shadowed paint and can be
 * stroked in a solid colour or a linear gradient. The init block reads all attributes once, sets
 * up the paints and enlarges the padding so children sit inside the shape, arrow and shadow.
 * buildBubblePath traces the outline for the current size; it runs from onSizeChanged, lazily from
 * draw, and from setTriangleOffset. draw fills and strokes that path, then clips the children to
 * it. offsetChildren nudges centred children by translation to balance the arrow and the shadow.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import com.lorrenia.quasato.core.toolkit.DensityUtils
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

import com.lorrenia.quasato.core.toolkit.ResourceUtils

import kotlin.math.sqrt

/**
 * 带可选阴影和箭头的RelativeLayout
 */
class BubbleRelativeLayout
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * 实际的填充颜色[Paint]
     */
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    @Suppress("unused", "UNUSED_VARIABLE")
    companion object {
        // With POSITION_NONE, init zeroes the arrow width and height, so no arrow padding or arrow
        // path is added.
        const val POSITION_NONE = 0
        const val POSITION_TOP = 1  //悬浮气泡框 -> 上
        const val POSITION_BOTTOM = 2  //悬浮气泡框 -> 下
        const val POSITION_LEFT = 3 //悬浮气泡框 -> 左
        const val POSITION_RIGHT = 4 //悬浮气泡框 -> 右
    }

    /**
     * 阴影颜色
     */
    @ColorInt
    private var shadowColor: Int = Color.BLACK
    /**
     * 阴影半径
     */
    private var shadowRadius: Float = 0f
    /**
     * 阴影右移量
     */
    private var shadowDx: Float = 0f
    /**
     * 阴影下移量
     */
    private var shadowDy: Float = 0f
    /**
     * 外框填充颜色
     */
    @ColorInt
    private var fillColor: Int = Color.WHITE
    /**
     * 外框边角半径大小
     */
    private var cornerRadius: Float = 16f

    /**
     * 箭头位置
     */
    private var arrowPosition: Int = POSITION_TOP
    /**
     * 箭头中心点
     */
    private var arrowCenter: Float = 0f
    /**
     * 箭头起点
     */
    private var arrowStart: Float = 0f
    /**
     * 箭头底边宽度
     */
    private var arrowWidth: Int = 0
    /**
     * 箭头高度
     */
    private var arrowHeight: Int = 0
    /**
     * 尖端内连接半径
     */
    private var arrowInset: Float = 0f
    /**
     * 底部内连接半径
     */
    private var arrowRadius: Float = 0f

    /**
     * 是否启用阴影
     */
    private var shadowEnabled: Boolean = true

    // Stroke width in px. It goes to the stroke paint and is subtracted from the outline size in
    // buildBubblePath.
    private var strokeWidth: Float = 0f
    // Null unless the strokeColor attribute is set; a gradient takes precedence over it.
    @ColorInt
    private var strokeColor: Int? = null
    // Created in init only when gradientColors or strokeColor is present; draw skips the stroke
    // while it is null.
    private var strokePaint: Paint? = null
    // Always 0, so onSizeChanged builds a left-to-right gradient across the width.
    private val gradientOrientation = 0
    private var gradientColors: IntArray? = null

    // Null until the first buildBubblePath. draw builds it on demand; onSizeChanged and
    // setTriangleOffset rebuild it.
    private var bubblePath: Path? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BubbleRelativeLayout, defStyleAttr, 0).apply {
            try {
                shadowColor = getColor(R.styleable.BubbleRelativeLayout_shadowColor, Color.BLACK)
                shadowRadius = getDimension(R.styleable.BubbleRelativeLayout_shadowRadius, 0f)
                shadowDx = getDimension(R.styleable.BubbleRelativeLayout_shadowDx, 0f)
                shadowDy = getDimension(R.styleable.BubbleRelativeLayout_shadowDy, 0f)
                fillColor = getColor(R.styleable.BubbleRelativeLayout_fillColor, Color.WHITE)
                // Default 12dp, which replaces the 16f field value whenever this block runs.
                cornerRadius = getDimension(R.styleable.BubbleRelativeLayout_cornerRadius, dpToPx(12))
                // arrow
                arrowWidth = getDimension(R.styleable.BubbleRelativeLayout_arrowWidth, dpToPx(10)).toInt()
                // The arrow defaults chain on each other, so read order matters. The inset
                // defaults to a sixth of the width, the radius to the inset, and arrowStart to
                // half a width before arrowCenter.
                arrowInset = getDimension(R.styleable.BubbleRelativeLayout_arrowInset, arrowWidth / 6f)
                arrowRadius = getDimension(R.styleable.BubbleRelativeLayout_arrowRadius, arrowInset)
                arrowPosition = getInt(R.styleable.BubbleRelativeLayout_arrowPosition, POSITION_BOTTOM)
                // Example at density 2 with no shadow: corner 24px, width 20px, arrowWidth / 2
                // (integer division) 10, radius 20/6 ≈ 3.33. The centre then defaults to 37.33px
                // and arrowStart to 27.33px from the edge.
                arrowCenter = getDimension(R.styleable.BubbleRelativeLayout_arrowCenter, shadowRadius + cornerRadius + arrowWidth / 2 + arrowRadius)
                arrowHeight = getDimension(R.styleable.BubbleRelativeLayout_arrowHeight, dpToPx(5)).toInt()
                arrowStart = getDimension(R.styleable.BubbleRelativeLayout_arrowStart, arrowCenter - arrowWidth / 2f)
                // With no arrow both sizes become 0, so the padding and path offsets derived from
                // them add nothing.
                if (arrowPosition == POSITION_NONE) {
                    arrowWidth = 0
                    arrowHeight = 0
                }
                strokeWidth = getDimension(R.styleable.BubbleRelativeLayout_strokeWidth, 0f)
                // hasValue keeps strokeColor null when the attribute is absent, and that decides
                // whether a stroke paint is created.
                if (hasValue(R.styleable.BubbleRelativeLayout_strokeColor)) strokeColor = getColor(R.styleable.BubbleRelativeLayout_strokeColor, 0)
                // The attribute refers to an integer-array resource whose values become the
                // gradient stops.
                if (hasValue(R.styleable.BubbleRelativeLayout_gradientColors)) gradientColors = context.resources.getIntArray(getResourceId(R.styleable.BubbleRelativeLayout_gradientColors, 0))
                // In RTL the left and right arrow sides are swapped.
                if (isRtlLayout) {
                    when (arrowPosition) {
                        POSITION_LEFT -> arrowPosition = POSITION_RIGHT
                        POSITION_RIGHT -> arrowPosition = POSITION_LEFT
                    }
                }
            } finally {
                // Recycled in finally, so the TypedArray is released even if reading an attribute
                // throws.
                recycle()
            }
        }
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL
        // The shadow belongs to the fill paint, so it appears wherever the bubble path is filled.
        fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)

        when {
            // A gradient wins over a solid stroke colour. Its shader is set in onSizeChanged, once
            // the size is known.
            gradientColors != null -> {
                strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                }
                strokePaint?.strokeWidth = strokeWidth
            }
            strokeColor != null -> {
                strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                }
                strokePaint?.color = strokeColor ?: 0
                strokePaint?.strokeWidth = strokeWidth
            }
        }
        // Runs once per construction and adds to whatever padding the attributes already set.
        applyPadding()
        // Without this the framework may skip draw() for a ViewGroup with no background, and the
        // bubble would never be painted.
        setWillNotDraw(false)
    }

    /**
     * 改变气泡框所在`View`的内边距为 气泡框内边距
     */
    private fun applyPadding() {
        // First shifts the padding against the shadow offset, then adds the scaled shadow radius
        // on every side. Example with zero padding, dx = dy = 4, radius 10 and a scale of 1: left
        // and top become 6, right and bottom 14. Each setPadding truncates with toInt.
        if (shadowEnabled) {
            val shadowDx = shadowDx
            val shadowDy = shadowDy
            setPadding((paddingLeft - shadowDx).toInt(), (paddingTop - shadowDy).toInt(), (paddingRight + shadowDx).toInt(), (paddingBottom + shadowDy).toInt())
            val shadowRadiusX = shadowRadius * DensityUtils.getShadowScale()
            val shadowRadiusY = shadowRadius * DensityUtils.getShadowScale()
            setPadding((paddingLeft + shadowRadiusX).toInt(), (paddingTop + shadowRadiusY).toInt(), (paddingRight + shadowRadiusX).toInt(), (paddingBottom + shadowRadiusY).toInt())
        }
        // The arrow side gets extra room equal to the arrow height; POSITION_NONE adds nothing.
        when (arrowPosition) {
            POSITION_TOP -> setPadding(paddingLeft, paddingTop + arrowHeight, paddingRight, paddingBottom)
            POSITION_BOTTOM -> setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowHeight)
            POSITION_LEFT -> setPadding(paddingLeft + arrowHeight, paddingTop, paddingRight, paddingBottom)
            POSITION_RIGHT -> setPadding(paddingLeft, paddingTop, paddingRight + arrowHeight, paddingBottom)
        }
    }

    // Returns (dx, dy) rescaled to the given length, keeping its direction. A zero vector divides
    // by zero and gives NaN components.
    private fun scaleVector(length: Float, dx: Float, dy: Float): PointF {
        val magnitude = sqrt(dx * dx + dy * dy)
        return PointF(dx / magnitude * length, length * (dy / magnitude))
    }

    /**
     * 换算屏幕密度
     */
    private fun dpToPx(dp: Number): Float {
        // In the layout editor the density comes from the context's display metrics; otherwise it
        // comes from ResourceUtils.
        val density = if (isInEditMode) context.resources.displayMetrics.density else ResourceUtils.getDensity()
        return dp.toFloat() * density
    }

    /**
     * 判断是否为RTL（从右到左）布局
     */
    private val isRtlLayout: Boolean
        get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    // Extends targetPath from its current point around one arrow: a curve from straightLineEnd
    // into the left base, a rounded tip, then a curve out of the right base to straightLineStart.
    // The offsets along each arrow edge are vectors pointing from base toward tip, of length
    // arrowRadius near the base and arrowInset near the tip. Example for bases (27.33, 0) and
    // (47.33, 0) with tip (37.33, -10): the left edge direction is (10, -10), so radius 3.33 gives
    // about (2.36, -2.36).
    private fun appendArrowPath(straightLineEnd: PointF, straightLineStart: PointF, arrowTip: PointF, arrowBaseLeft: PointF, arrowBaseRight: PointF, targetPath: Path) {
        val arrowTipNormalLeft = scaleVector(arrowRadius, arrowTip.x - arrowBaseLeft.x, arrowTip.y - arrowBaseLeft.y)
        val arrowTipNormalRight = scaleVector(arrowRadius, arrowTip.x - arrowBaseRight.x, arrowTip.y - arrowBaseRight.y)

        val arrowBaseNormalLeft = scaleVector(arrowInset, arrowTip.x - arrowBaseLeft.x, arrowTip.y - arrowBaseLeft.y)
        val arrowBaseNormalRight = scaleVector(arrowInset, arrowTip.x - arrowBaseRight.x, arrowTip.y - arrowBaseRight.y)

        // PointF comparisons match exact coordinates only. On a match, the base corner is drawn as
        // a straight segment instead of a curve.
        if (straightLineEnd == arrowBaseLeft || arrowBaseLeft == arrowTipNormalLeft) {
            targetPath.lineTo(arrowBaseLeft.x, arrowBaseLeft.y)
        } else {
            targetPath.lineTo(straightLineEnd.x, straightLineEnd.y)
            targetPath.cubicTo(
                    straightLineEnd.x, straightLineEnd.y,
                    arrowBaseLeft.x, arrowBaseLeft.y,
                    arrowBaseLeft.x + arrowTipNormalLeft.x, arrowBaseLeft.y + arrowTipNormalLeft.y
            )
        }

        // The tip is rounded by stopping arrowInset short of it on the left edge, then curving
        // with the tip as control point to the same distance down the right edge.
        if (arrowTip == arrowBaseLeft || arrowTip == arrowBaseNormalRight) {
            targetPath.lineTo(arrowTip.x, arrowTip.y)
        } else {
            targetPath.lineTo(
                    arrowTip.x - arrowBaseNormalLeft.x,
                    arrowTip.y - arrowBaseNormalLeft.y
            )
            targetPath.cubicTo(
                    arrowTip.x - arrowBaseNormalLeft.x, arrowTip.y - arrowBaseNormalLeft.y,
                    arrowTip.x, arrowTip.y,
                    arrowTip.x - arrowBaseNormalRight.x, arrowTip.y - arrowBaseNormalRight.y
            )
        }
        // Mirror of the left base: a curve from the offset point on the right edge back down to
        // straightLineStart on the body edge.
        if (arrowTipNormalRight == arrowBaseRight || arrowBaseRight == straightLineStart) {
            targetPath.lineTo(arrowBaseRight.x, arrowBaseRight.y)
        } else {
            targetPath.lineTo(
                    arrowBaseRight.x + arrowTipNormalRight.x,
                    arrowBaseRight.y + arrowTipNormalRight.y
            )
            targetPath.cubicTo(
                    arrowBaseRight.x + arrowTipNormalRight.x, arrowBaseRight.y + arrowTipNormalRight.y,
                    arrowBaseRight.x, arrowBaseRight.y,
                    straightLineStart.x, straightLineStart.y
            )
        }
    }

    // Moves only children centred by CENTER_VERTICAL, CENTER_HORIZONTAL or CENTER_IN_PARENT
    // (getRule returns -1 for RelativeLayout.TRUE). Each is shifted by translation half the arrow
    // height away from the arrow side, and back against the shadow offset. A child whose
    // translation is already non-zero is left alone, so repeated calls from addView and
    // onFinishInflate do not stack. Example: top arrow 10px, shadowDy 4, giving translationY = 5 -
    // 4 = 1.
    private fun offsetChildren() {
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val layoutParams = child.layoutParams
            val relativeLayoutParams = if (layoutParams is LayoutParams) layoutParams else null

            if (relativeLayoutParams != null) {
                if (relativeLayoutParams.getRule(CENTER_VERTICAL) == -1 || relativeLayoutParams.getRule(
                                CENTER_IN_PARENT
                        ) == -1
                ) {
                    if (child.translationY == 0f) {
                        when (arrowPosition) {
                            POSITION_TOP -> child.translationY = arrowHeight / 2f - if (shadowEnabled) shadowDy else 0f
                            POSITION_BOTTOM -> child.translationY = -arrowHeight / 2f - if (shadowEnabled) shadowDy else 0f
                            else -> child.translationY = -(if (shadowEnabled) shadowDy else 0f)
                        }
                    }
                }
                // Same rule on the horizontal axis for left and right arrows; other positions only
                // undo shadowDx.
                if (relativeLayoutParams.getRule(CENTER_HORIZONTAL) == -1 || relativeLayoutParams.getRule(
                                CENTER_IN_PARENT
                        ) == -1
                ) {
                    if (child.translationX == 0f) {
                        when (arrowPosition) {
                            POSITION_LEFT -> child.translationX = arrowHeight / 2f - if (shadowEnabled) shadowDx else 0f
                            POSITION_RIGHT -> child.translationX = -arrowHeight / 2f - if (shadowEnabled) shadowDx else 0f
                            else -> child.translationX = -(if (shadowEnabled) shadowDx else 0f)
                        }
                    }
                }
            }
        }
    }

    // Traces the outline in a local frame where the body spans (0, 0) to (contentWidth,
    // contentHeight), with a top or right arrow drawn outside that area. It then mirrors and
    // offsets the path into view coordinates for the real arrow side, stroke and shadow.
    private fun buildBubblePath(w: Int, h: Int) {
        val path = Path()
        bubblePath = path

        val shadowProtectionRadiusX = if (shadowEnabled) shadowRadius * DensityUtils.getShadowScale() else 0f
        val shadowProtectionRadiusY = if (shadowEnabled) shadowRadius * DensityUtils.getShadowScale() else 0f

        // The shadow margin plus half the stroke is inset on each side, so the stroke and shadow
        // stay inside the view.
        val strokeCalcWidth = shadowProtectionRadiusX + strokeWidth / 2f
        val strokeCalcHeight = shadowProtectionRadiusY + strokeWidth / 2f

        // 内容尺寸
        val contentWidth = w - strokeWidth - strokeCalcWidth * 2 - if (arrowPosition == POSITION_LEFT || arrowPosition == POSITION_RIGHT) arrowHeight else 0
        // Example: w = 200, strokeWidth 2, no shadow and a top arrow. strokeCalcWidth is 1, so
        // contentWidth = 200 - 2 - 2 = 196, and the arrow height comes off contentHeight instead.
        val contentHeight = h - strokeWidth - strokeCalcHeight * 2 - if (arrowPosition == POSITION_TOP || arrowPosition == POSITION_BOTTOM) arrowHeight else 0

        // 圆角半径
        val realCornerRadius = if (cornerRadius < 0) {
            // A negative corner radius gives fully rounded ends: half the shorter content side.
            contentWidth.coerceAtMost(contentHeight) / 2
        } else cornerRadius

        // Each corner is a cubic whose two control points sit at the corner's start and at the
        // rectangle corner, approximating a quarter round.
        path.moveTo(realCornerRadius, 0f)
        if (arrowPosition == POSITION_TOP || arrowPosition == POSITION_BOTTOM) {
            // arrowStart and arrowCenter are measured from the view edge, so the inset is
            // subtracted here and added back by the later offset.
            val arrowLeft = arrowStart - strokeCalcWidth
            val arrowCenter = this.arrowCenter - strokeCalcWidth
            val arrowStart = PointF(arrowLeft, 0f)
            val arrowTip = PointF(arrowCenter, (-arrowHeight).toFloat())
            val arrowEnd = PointF(arrowLeft + arrowWidth, 0f)
            // The lead-in and lead-out points sit arrowRadius outside the base corners, so
            // appendArrowPath can round them.
            appendArrowPath(PointF(arrowStart.x - arrowRadius, arrowStart.y), PointF(arrowEnd.x + arrowRadius, arrowEnd.y), arrowTip, arrowStart, arrowEnd, path)
        }
        path.lineTo(contentWidth - realCornerRadius, 0f)
        path.cubicTo(contentWidth - realCornerRadius, 0f, contentWidth, 0f, contentWidth, realCornerRadius)
        // Horizontal arrows are always drawn on the right edge here; POSITION_LEFT mirrors the
        // path afterwards.
        if (arrowPosition == POSITION_LEFT || arrowPosition == POSITION_RIGHT) {
            val arrowTop = arrowStart - strokeCalcHeight
            val arrowCenter = this.arrowCenter - strokeCalcHeight
            val arrowStart = PointF(contentWidth, arrowTop)
            val arrowTip = PointF(contentWidth + arrowHeight, arrowCenter)
            val arrowEnd = PointF(contentWidth, arrowTop + arrowWidth)
            appendArrowPath(PointF(arrowStart.x, arrowStart.y - arrowRadius), PointF(arrowEnd.x, arrowEnd.y + arrowRadius), arrowTip, arrowStart, arrowEnd, path)
        }
        path.lineTo(contentWidth, contentHeight - realCornerRadius)
        path.cubicTo(contentWidth, contentHeight - realCornerRadius, contentWidth, contentHeight, contentWidth - realCornerRadius, contentHeight)
        path.lineTo(realCornerRadius, contentHeight)
        path.cubicTo(realCornerRadius, contentHeight, 0f, contentHeight, 0f, contentHeight - realCornerRadius)
        path.lineTo(0f, realCornerRadius)
        path.cubicTo(0f, realCornerRadius, 0f, 0f, realCornerRadius, 0f)
        path.close()
        // Placement by arrow side. Example for BOTTOM with contentHeight 100 and arrowHeight 10:
        // the vertical flip maps y to 100 - y, so the tip at -10 lands at 110, below the body.
        when (arrowPosition) {
            POSITION_NONE -> {
                // arrowHeight is 0 here because init cleared it, so only the inset offset moves
                // the path.
                path.offset(arrowHeight.toFloat(), 0f)
                path.offset(strokeCalcWidth, strokeCalcHeight)
            }
            POSITION_TOP -> {
                // Shifts the path down by the arrow height, so the tip drawn at negative y lands
                // at 0.
                path.offset(0f, arrowHeight.toFloat())
                path.offset(strokeCalcWidth, strokeCalcHeight)
                // In RTL the outline is mirrored horizontally, so the arrow position counts from
                // the other side.
                if (isRtlLayout) {
                    val matrix = Matrix()
                    matrix.postTranslate(-contentWidth / 2f, -contentHeight / 2f)
                    matrix.postScale(-1f, 1f)
                    matrix.postTranslate(contentWidth / 2f, contentHeight / 2f)
                    path.transform(matrix)
                }
            }
            POSITION_BOTTOM -> {
                // In RTL the path is flipped vertically to move the arrow below, then horizontally
                // as for TOP.
                if (isRtlLayout) {
                    val matrix = Matrix()
                    matrix.postTranslate(-contentWidth / 2f, -contentHeight / 2f)
                    matrix.postScale(1f, -1f)
                    matrix.postTranslate(contentWidth / 2f, contentHeight / 2f)
                    path.transform(matrix)
                    val matrix1 = Matrix()
                    matrix1.postTranslate(-contentWidth / 2f, -contentHeight / 2f)
                    matrix1.postScale(-1f, 1f)
                    matrix1.postTranslate(contentWidth / 2f, contentHeight / 2f)
                    path.transform(matrix1)
                } else {
                    val matrix = Matrix()
                    matrix.postTranslate(-contentWidth / 2f, -contentHeight / 2f)
                    matrix.postScale(1f, -1f)
                    matrix.postTranslate(contentWidth / 2f, contentHeight / 2f)
                    path.transform(matrix)
                }
                path.offset(strokeCalcWidth, strokeCalcHeight)
            }
            POSITION_LEFT -> {
                // The path was built with a right arrow. Mirroring about the body centre puts the
                // tip at -arrowHeight, and the offset brings it back to 0.
                val matrix = Matrix()
                matrix.postTranslate(-contentWidth / 2f, -contentHeight / 2f)
                matrix.postScale(-1f, 1f)
                matrix.postTranslate(contentWidth / 2f, contentHeight / 2f)
                path.transform(matrix)
                path.offset((arrowHeight).toFloat(), 0f)
                path.offset(strokeCalcWidth, strokeCalcHeight)
            }
            POSITION_RIGHT -> {
                path.offset(strokeCalcWidth, strokeCalcHeight)
            }
        }
        // Moves the shape against the shadow offset, matching the padding shift in applyPadding.
        if (shadowEnabled) {
            path.offset(-shadowDx, -shadowDy)
        }
    }

    // Only this single-argument addView overload re-runs offsetChildren.
    override fun addView(child: View?) {
        super.addView(child)
        offsetChildren()
    }

    // Children inflated from XML are offset once inflation ends.
    override fun onFinishInflate() {
        super.onFinishInflate()
        offsetChildren()
    }

    override fun draw(canvas: Canvas) {
        // Built lazily if drawing happens before a size change has produced a path.
        if (bubblePath == null) {
            buildBubblePath(width, height)
        }
        bubblePath?.let {
            // A software layer is set with the fill paint so its shadow layer is rendered. The
            // stroke is then drawn over the fill.
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint)
            canvas.drawPath(it, fillPaint)
            val strokePaint = strokePaint
            if (strokePaint != null) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint)
                canvas.drawPath(it, strokePaint)
            }
            // Clipping to the bubble keeps the children drawn by super.draw inside the outline.
            canvas.clipPath(it)
            canvas.save()
        }
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on every size change, since the outline depends on width and height.
        buildBubblePath(w, h)

        gradientColors?.let { colors ->
            when (gradientOrientation) {
                // Horizontal gradient from x 0 to w at mid height; CLAMP holds the end colours
                // beyond that range.
                0 -> strokePaint?.shader = LinearGradient(0f, h / 2f, w.toFloat(), h / 2f, colors, null, Shader.TileMode.CLAMP)
                else -> strokePaint?.shader = LinearGradient(w / 2f, 0f, w / 2f, h.toFloat(), colors, null, Shader.TileMode.CLAMP)
            }
        }
    }

    // Moves the arrow so its centre sits offset px along its edge, and puts arrowStart half a
    // width before it. For example, offset 100 and width 20 give a start of 90. The path is
    // rebuilt at once and the view redrawn.
    fun setTriangleOffset(offset: Float) {
        this.arrowCenter = offset
        this.arrowStart = offset - arrowWidth / 2f
        buildBubblePath(width, height)
        invalidate()
    }
}
