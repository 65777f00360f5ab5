/*
 * Draws a translucent mask over the whole view with a transparent hole around an anchor view, plus
 * an optional curved line from a marked child to that hole. Setting anchor, a layout pass of this
 * view, or a layout change of the anchor runs syncLayoutWithAnchor and then
 * updateHighlightGeometry. Setting shape or ratio runs only updateHighlightGeometry. The first
 * sizes the three built-in children from the anchor's screen position and size, and the second
 * fills dstRect and rebuilds linePath. onDraw only reads that shared state: it paints the mask and
 * hole through drawHoleMask, then the line through drawLine when needLine is set.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Space
import kotlin.math.sqrt

/**
 * 新手引导层, 在遮罩上挖出高亮区域并绘制指示线
 *
 * 内部有默认控件[leftSpace],[topSpace],[overlay], 分别占据[anchor]左侧的宽度, 顶部的高度以及[anchor]自身的大小
 *
 * 内部子控件用[LayoutParams.highlight]申明高亮的控件. 但是相关设置只对一个控件生效
 *
 * 该控件从高亮的控件向高亮区域绘制一条线
 *
 */
@Suppress("unused", "MemberVisibilityCanPrivate", "CanBeParameter", "PropertyName")
open class GuideLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle), View.OnLayoutChangeListener {
    /**
     * ARGB color filled over the whole offscreen layer before the hole is cut; from XML it
     * defaults to 0x33000000.
     */
    var background: Int = 0
    /**
     * 高亮区域的形状: 0 椭圆, 1 圆角矩形, 2 圆形
     */
    var shape: Int = 0
        set(value) {
            // Recomputes dstRect at once; the setter does not invalidate, so the new hole shows on
            // the next draw.
            field = value
            updateHighlightGeometry()
        }
    /**
     * 高亮区域相对[anchor]大小的比例值
     */
    var ratio: Float = 1.0f
        set(value) {
            // Scales the anchor's width and height before the shape formula is applied, e.g. 1.5
            // turns a 100-px-wide anchor into w = 150.
            field = value
            updateHighlightGeometry()
        }
    /**
     * 指向的锚点
     */
    var anchor: View? = null
        set(value) {
            // Detaches from the previous anchor before attaching to the new one, so only the
            // current anchor's layout changes trigger recomputation; with null, dstRect keeps its
            // last value.
            field?.removeOnLayoutChangeListener(this)
            value?.addOnLayoutChangeListener(this)
            field = value
            syncLayoutWithAnchor()
            updateHighlightGeometry()
        }
    var lineColor: Int
        get() = paintLine.color
        set(value) {
            paintLine.color = value
        }
    var lineWidth: Float
        get() = paintLine.strokeWidth
        set(value) {
            paintLine.strokeWidth = value
        }
    var lineEffect: FloatArray? = null
        set(value) {
            // The array becomes on/off dash lengths in pixels with phase 0 (Android expects an
            // even count of at least two); it is only applied to paintLine inside drawLine.
            linePathEffect = if (value == null) null else DashPathEffect(value, 0f)
            field = value
        }
    private var linePathEffect: PathEffect? = null
    var lineArrow: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    /**
     * When false, onDraw skips drawLine, though linePath is still rebuilt on every geometry
     * update.
     */
    var needLine: Boolean = true
    /**
     * Divisor for the rounded-rectangle corner radii in drawHoleMask: a 100-px-wide hole with 5
     * gets a 20-px horizontal radius.
     */
    var defRecR: Int = 5


    /**
     * The spacers get the anchor's screen x and y as width and height, so overlay, laid out right
     * of one and below the other, lands at that offset from this layout's top-left corner.
     */
    private val leftSpace = Space(context)
    private val topSpace = Space(context)
    private val overlay = View(context)

    // 高亮子控件的矩形, 指示线的起点
    private val srcRect = RectF()
    // 高亮小孔矩形
    val dstRect = RectF()
    private val linePath = Path()
    /**
     * CLEAR mode makes a filled shape erase pixels instead of painting them.
     */
    protected val paintHole = Paint()
    protected val paintLine = Paint()

    init {
        leftSpace.id = R.id.y1
        addView(leftSpace)
        topSpace.id = R.id.z1
        addView(topSpace)
        // Overlay is positioned relative to the two spacer ids, so those ids are assigned before
        // the spacers are added.
        val lp = LayoutParams().apply {
            addRule(RIGHT_OF, R.id.y1)
            addRule(BELOW, R.id.z1)
        }
        overlay.id = R.id.C2
        addView(overlay, lp)

        paintHole.apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            style = Paint.Style.FILL
        }
        paintLine.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        // Shape is read before ratio because the ratio default depends on it: sqrt2 for the
        // ellipse, 1 otherwise. Each setter here already runs updateHighlightGeometry while anchor
        // is still null.
        context.obtainStyledAttributes(attrs, R.styleable.S3, defStyle, 0).apply {
            background = getColor(R.styleable.S3_T3, 0x33000000)
            shape = getInt(R.styleable.S3_b4, 0)
            ratio = getFloat(R.styleable.S3_Z3, if (shape == 0) sqrt2 else 1.0f)
            lineColor = getColor(R.styleable.S3_W3, Color.BLACK)
            lineWidth = getDimension(R.styleable.S3_Y3, 1f)
            val id = getResourceId(R.styleable.S3_X3, 0)
            // The referenced integer array holds dp values, each converted to pixels at the
            // current density, e.g. 4 dp at density 2 becomes 8 px.
            lineEffect = if (id == 0) null else this@GuideLayout.resources.getIntArray(id).map {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toFloat(), this@GuideLayout.resources.displayMetrics)
            }.toFloatArray()
            lineArrow = getInt(R.styleable.S3_V3, 0)
            needLine = getBoolean(R.styleable.S3_U3, true)
            defRecR = getInteger(R.styleable.S3_a4, 5)
        }.recycle()

        // ViewGroups skip onDraw by default; this enables it so the mask and line are painted.
        setWillNotDraw(false)
        // Being clickable makes the layout consume touches, so taps on the mask do not reach views
        // behind it.
        isClickable = true
    }


    private fun syncLayoutWithAnchor() {
        anchor?.let {
            val xy = IntArray(2)
            // An anchor at screen (40, 300) sized 120×48 gives leftSpace width 40, topSpace height
            // 300 and overlay 120×48.
            it.getLocationOnScreen(xy)

            // 左侧距离锚点
            (leftSpace.layoutParams as LayoutParams).width = xy[0]
            // 顶部距离锚点
            (topSpace.layoutParams as LayoutParams).height = xy[1]

            // 锚点自身大小
            (overlay.layoutParams as LayoutParams).apply {
                width = it.width
                height = it.height
            }
            // Only layout params changed, so a new layout pass is needed for the sizes to take
            // effect.
            requestLayout()
        }
    }

    /**
     * 画线
     */
    private fun drawLine(canvas: Canvas) {
        // The dash effect is assigned at draw time, so a changed lineEffect is used on the next
        // draw.
        paintLine.pathEffect = linePathEffect
        // 画出线
        canvas.drawPath(linePath, paintLine)
    }

    /**
     * 找高亮的子控件
     */
    private fun findHighlightChild(): View? {
        // Returns the first child whose params mark highlight == 1; indices without a child give
        // null from getChildAt, which the safe cast treats as no match.
        for (i in 0..childCount) {
            val child = getChildAt(i)
            if ((child?.layoutParams as? LayoutParams)?.highlight == 1) {
                return child
            }
        }

        // Without a marked child, the line starts from whichever view is at index 0.
        return getChildAt(0)
    }


    /**
     * 更新高光区域
     */
    protected open fun updateHighlightGeometry() {
        // 锚点区域, 从锚点的位置和大小来界定
        anchor?.let {
            val xy = IntArray(2)
            it.getLocationOnScreen(xy)
            val rect = RectF(xy[0].toFloat(), xy[1].toFloat(), (xy[0] + it.width).toFloat(), (xy[1] + it.height).toFloat())

            getLocationOnScreen(xy)
            // Converts the anchor's screen rectangle into this view's local coordinates by
            // subtracting this view's own screen origin.
            rect.offset(-xy[0].toFloat(), -xy[1].toFloat())
            val w = rect.width() * ratio
            val h = rect.height() * ratio
            // 各种形状的时候
            when (shape) {
                // 椭圆, 外接锚点区域
                0 -> {
                    // Semi-axes of w/√2 and h/√2 make the ellipse pass through the corners of the
                    // w×h box: a 100×60 box gives a 141.4×84.9 oval centred on the anchor.
                    dstRect.set(rect.centerX() - w / sqrt2,
                            rect.centerY() - h / sqrt2,
                            rect.centerX() + w / sqrt2,
                            rect.centerY() + h / sqrt2)
                }
                // 圆角矩形, 使用半宽和半高
                1 -> {
                    // The hole is the scaled box centred on the anchor: ratio 1.2 on a 100×60
                    // anchor gives 120×72.
                    val radiusX = w / 2
                    val radiusY = h / 2
                    dstRect.set(rect.centerX() - radiusX,
                            rect.centerY() - radiusY,
                            rect.centerX() + radiusX,
                            rect.centerY() + radiusY)
                }
                // 圆形, 半径为半对角线
                2 -> {
                    // The radius is half the diagonal, so the circle passes through the box
                    // corners: a 100×60 box gives r ≈ 58.3 and a 116.6-px square.
                    val r = Math.hypot((w / 2).toDouble(), (h / 2).toDouble()).toFloat()
                    dstRect.set(rect.centerX() - r,
                            rect.centerY() - r,
                            rect.centerX() + r,
                            rect.centerY() + r)
                }
            }
        }

        // 更新指示线边界
        findHighlightChild()?.let {
            val xy = IntArray(2)
            it.getLocationOnScreen(xy)
            // Bounds of the line's source child, taken from its screen position.
            srcRect.set(xy[0].toFloat(), xy[1].toFloat(), (xy[0] + it.width).toFloat(), (xy[1] + it.height).toFloat())

            // 起点x, 按高亮区域的水平位置偏移
            val waveX = (srcRect.centerX() + srcRect.width() *
                    (dstRect.centerX() / width - 0.5)).toFloat()
            // waveX moves the start along the source's width by how far the hole's centre lies
            // from this view's middle: source centre 200, width 100, hole centre 300 in a 400-wide
            // view gives 200 + 100 × 0.25 = 225. The reset leaves the path empty when source and
            // hole overlap vertically, so no line is drawn.
            linePath.reset()
            // Source above the hole: the curve runs from the source's bottom edge to the hole's
            // top centre. Its control point lies directly above the end, so the line arrives
            // vertically.
            if (srcRect.bottom < dstRect.top) {
                linePath.moveTo(waveX, srcRect.bottom)
                linePath.quadTo(dstRect.centerX(), (srcRect.bottom + dstRect.top) / 2,
                        dstRect.centerX(), dstRect.top)
            } else if (srcRect.top > dstRect.bottom) {
                // Mirror case for a source below the hole, ending at the hole's bottom centre.
                linePath.moveTo(waveX, srcRect.top)
                linePath.quadTo(dstRect.centerX(), (srcRect.top + dstRect.bottom) / 2,
                        dstRect.centerX(), dstRect.bottom)
            }
        }


    }


    override fun checkLayoutParams(lp: ViewGroup.LayoutParams): Boolean {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams(lp), so every child carries a highlight field, 0 by default.
        return lp is LayoutParams
    }

    protected open fun drawHoleMask(canvas: Canvas) {
        // The offscreen layer confines the CLEAR paint to the mask drawn into it; restoreToCount
        // then composites the holed mask over what is already on the canvas.
        val layer = canvas.saveLayer(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        // 画遮罩
        canvas.drawColor(background)

        // 显示区域
        when (shape) {
            // Corner radii scale with the hole. Shapes 0 and 2 both use drawOval because dstRect
            // already has the right proportions, square for the circle. Any other shape value
            // draws no hole.
            1 -> canvas.drawRoundRect(dstRect, dstRect.width() / defRecR, dstRect.height() / defRecR, paintHole)
            0 -> canvas.drawOval(dstRect, paintHole)
            2 -> canvas.drawOval(dstRect, paintHole)
        }

        // 合成
        canvas.restoreToCount(layer)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(lp)
    }

    override fun onDraw(canvas: Canvas) {
        // 画小孔
        drawHoleMask(canvas)
        // 画线
        if (needLine) {
            // Drawn after the mask so the line lies on top of it.
            drawLine(canvas)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Only a change in this view's own bounds re-syncs here; movement of the anchor arrives
        // through onLayoutChange.
        if (changed) {
            syncLayoutWithAnchor()
            updateHighlightGeometry()
        }
    }

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Runs for layout changes of the anchor while this view is registered as its listener.
        syncLayoutWithAnchor()
        updateHighlightGeometry()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (this == changedView) {
            // The listener is attached while this view is visible and removed otherwise, so a
            // hidden guide stops following the anchor.
            if (visibility == View.VISIBLE) anchor?.addOnLayoutChangeListener(this)
            else anchor?.removeOnLayoutChangeListener(this)
        }
    }

    class LayoutParams : RelativeLayout.LayoutParams {
        /**
         * Value 1 selects this child as the line's source; the XML constructor reads it, other
         * constructors leave 0.
         */
        var highlight: Int = 0

        constructor() : super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            c.obtainStyledAttributes(attrs, R.styleable.c4).apply {
                highlight = getInt(R.styleable.c4_d4, 0)
            }.recycle()
        }
    }


    companion object {
        /**
         * Also the constructor's default ratio for the ellipse shape.
         */
        val sqrt2 = sqrt(2.0).toFloat()
        private val ARROW_SIZE = 7
        private val ARROW_OFFSET = 5
    }

}
