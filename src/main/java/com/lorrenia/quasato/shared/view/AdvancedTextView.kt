/*
 * Draws a TextView with an optional linear colour gradient, outline stroke and shadow, shrinks its
 * text size to fit the measured box, and can reveal text one character at a time. Styled
 * attributes are read once in init. onSizeChanged and the auto-size pass rebuild the gradient
 * shader, and applyPaints copies it into the fill paint just before drawing. When a gradient,
 * stroke or shadow is set, onDraw skips the TextView drawing and lays the text out itself twice,
 * stroke first and fill on top, with the same width, spacing, line limit and gravity offset.
 * setText keeps the whole string in fullText so the typewriter animator can feed growing prefixes
 * to the base setText.
 */
package com.lorrenia.quasato.shared.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

class AdvancedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NinePatchTextView(context, attrs, defStyle) {

    /**
     * Numeric values match the gradientOrientation attribute; init maps any unknown value to
     * HORIZONTAL.
     */
    enum class GradientDirection(val value: Int) {
        HORIZONTAL(0),
        VERTICAL(1),
        DIAGONAL_LEFT_RIGHT(2),
        DIAGONAL_RIGHT_LEFT(3)
    }

    /**
     * Both gradient colours default to the text colour, and equal colours leave the choice of
     * custom drawing to the stroke and shadow settings.
     */
    private var startColor = currentTextColor
    private var endColor = currentTextColor
    private var gradientDirection: GradientDirection = GradientDirection.HORIZONTAL

    /**
     * Sizes are pixels from getDimension; findFittingTextSize scans from maxTextSize down to
     * minTextSize in textSizeStep steps.
     */
    private var autoSizeEnabled = false
    private var minTextSize: Float = 8f
    private var maxTextSize: Float = 100f
    private var textSizeStep: Float = 1f
    /**
     * Int.MAX_VALUE means no limit here, and the layouts then fall back to the TextView's own
     * maxLines.
     */
    private var maxLinesLimit: Int = Int.MAX_VALUE
    private var lineSpacingMultiplier: Float = 1f
    private var lineSpacingExtra: Float = 0f

    private var strokeWidth: Float = 0f
    /**
     * A stroke is drawn only when strokeWidth is above zero and strokeColor is non-zero, so a
     * colour value of 0 turns it off.
     */
    private var strokeColor: Int = 0

    private var shadowEnabled: Boolean = false
    private var shadowRadius: Float = 0f
    private var shadowDx: Float = 0f
    private var shadowDy: Float = 0f
    private var shadowColor: Int = 0

    private var typewriterEnabled: Boolean = false
    private var typingDuration: Int = 2000

    /**
     * Reused for every custom draw; applyPaints refreshes its size, typeface, colour and shader
     * from the view before each frame.
     */
    private val fillPaint = TextPaint().apply { isAntiAlias = true }
    private val strokePaint = TextPaint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    private var gradient: LinearGradient? = null

    /**
     * Set only while autoSizeText runs, so a measure pass reached during resizing skips auto-size
     * instead of recursing.
     */
    private var measuring = false

    /**
     * Last text passed to setText, kept whole while the view shows only a typed prefix.
     */
    private var fullText: CharSequence = ""
    private var animator: ValueAnimator? = null
    private var visibleCount: Int = 0

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.AdvancedTextView, 0, 0)
            startColor = a.getColor(R.styleable.AdvancedTextView_gradientStartColor, currentTextColor)
            endColor = a.getColor(R.styleable.AdvancedTextView_gradientEndColor, currentTextColor)
            val directionValue = a.getInt(R.styleable.AdvancedTextView_gradientOrientation, 0)
            gradientDirection = GradientDirection.values().firstOrNull { dir -> dir.value == directionValue }
                ?: GradientDirection.HORIZONTAL
            autoSizeEnabled = a.getBoolean(R.styleable.AdvancedTextView_autoSizeEnabled, false)
            minTextSize = a.getDimension(R.styleable.AdvancedTextView_autoSizeMinTextSize, 8f)
            maxTextSize = a.getDimension(R.styleable.AdvancedTextView_autoSizeMaxTextSize, 100f)
            textSizeStep = a.getDimension(R.styleable.AdvancedTextView_autoSizeStepGranularity, 1f)
            maxLinesLimit = a.getInt(R.styleable.AdvancedTextView_maxLines, Int.MAX_VALUE)
            lineSpacingMultiplier = a.getFloat(R.styleable.AdvancedTextView_lineSpacingMultiplier, 1f)
            lineSpacingExtra = a.getDimension(R.styleable.AdvancedTextView_lineSpacingExtra, 0f)
            strokeWidth = a.getDimension(R.styleable.AdvancedTextView_strokeWidth, 0f)
            strokeColor = a.getColor(R.styleable.AdvancedTextView_strokeColor, 0)
            shadowEnabled = a.getBoolean(R.styleable.AdvancedTextView_shadowEnabled, false)
            shadowRadius = a.getFloat(R.styleable.AdvancedTextView_shadowRadius, 0f)
            shadowDx = a.getFloat(R.styleable.AdvancedTextView_shadowDx, 0f)
            shadowDy = a.getFloat(R.styleable.AdvancedTextView_shadowDy, 0f)
            shadowColor = a.getColor(R.styleable.AdvancedTextView_shadowColor, 0)
            typewriterEnabled = a.getBoolean(R.styleable.AdvancedTextView_typewriterEnabled, false)
            typingDuration = a.getInt(R.styleable.AdvancedTextView_typewriterDuration, 2000)
            a.recycle()
        }
        // Applied to the base TextView so its own layout uses the same spacing as the custom
        // StaticLayouts.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient spans the view's full size, so it has to be rebuilt whenever the size
        // changes.
        updateGradient()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        fullText = text ?: ""
        // In typewriter mode the text is not set here; the animator's first update sets it, with
        // the buffer type replaced by NORMAL.
        if (typewriterEnabled && !text.isNullOrEmpty()) {
            animateTyping()
        } else {
            super.setText(text, type)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs before super.onMeasure so the base measure uses the fitted size; try/finally clears
        // the guard even if sizing throws.
        if (autoSizeEnabled && !text.isNullOrEmpty() && !measuring) {
            measuring = true
            try {
                autoSizeText(widthMeasureSpec, heightMeasureSpec)
            } finally {
                measuring = false
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        // Empty text still gets drawNinePatch but no text drawing.
        if (text.isNullOrEmpty()) {
            drawNinePatch(canvas)
            return
        }
        if (needsCustomDraw()) {
            drawNinePatch(canvas)
            applyPaints()
            // Stroke is drawn before fill so the fill covers the inner half of the outline.
            if (strokeWidth > 0f && strokeColor != 0) drawStrokeText(canvas)
            drawFillText(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    private fun needsCustomDraw(): Boolean {
        return startColor != endColor || (strokeWidth > 0f && strokeColor != 0) || shadowEnabled
    }

    private fun applyPaints() {
        fillPaint.textSize = textSize
        fillPaint.typeface = typeface
        fillPaint.color = currentTextColor
        // A gradient replaces the solid colour set above; it stays null until the view has had a
        // non-zero size.
        gradient?.let { fillPaint.shader = it }
        if (shadowEnabled) {
            fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }
        strokePaint.textSize = textSize
        strokePaint.typeface = typeface
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = strokeColor
    }

    private fun drawFillText(canvas: Canvas) {
        val cs = text ?: return
        if (cs.isEmpty()) return
        // Width and height inside the padding; a view with no room left draws nothing.
        val textWidth = width - paddingLeft - paddingRight
        val textHeight = height - paddingTop - paddingBottom
        if (textWidth <= 0 || textHeight <= 0) return
        val layout = StaticLayout.Builder.obtain(cs, 0, cs.length, fillPaint, textWidth)
            .setAlignment(getLayoutAlignment())
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(false)
            .setMaxLines(if (maxLinesLimit == Int.MAX_VALUE) maxLines else maxLinesLimit)
            .setEllipsize(ellipsize)
            .build()
        canvas.save()
        val (dx, dy) = computeOffset(layout, textWidth, textHeight)
        canvas.translate(dx, dy)
        layout.draw(canvas)
        canvas.restore()
    }

    /**
     * Same layout as drawFillText but with strokePaint, so the outline lines up glyph for glyph
     * with the fill.
     */
    private fun drawStrokeText(canvas: Canvas) {
        val cs = text ?: return
        if (cs.isEmpty()) return
        val textWidth = width - paddingLeft - paddingRight
        val textHeight = height - paddingTop - paddingBottom
        if (textWidth <= 0 || textHeight <= 0) return
        val layout = StaticLayout.Builder.obtain(cs, 0, cs.length, strokePaint, textWidth)
            .setAlignment(getLayoutAlignment())
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(false)
            .setMaxLines(if (maxLinesLimit == Int.MAX_VALUE) maxLines else maxLinesLimit)
            .setEllipsize(ellipsize)
            .build()
        canvas.save()
        val (dx, dy) = computeOffset(layout, textWidth, textHeight)
        canvas.translate(dx, dy)
        layout.draw(canvas)
        canvas.restore()
    }

    // Horizontal placement is left to the layout alignment; only the vertical offset follows gravity.
    private fun computeOffset(layout: StaticLayout, textWidth: Int, textHeight: Int): Pair<Float, Float> {
        // Example: textHeight 100 and a 40 px layout with CENTER_VERTICAL give dy = paddingTop +
        // 30; BOTTOM gives paddingTop + 60.
        val lineHeight = layout.height
        val dx = paddingLeft.toFloat()
        var dy = paddingTop.toFloat()
        val gravity = gravity
        val vert = gravity and Gravity.VERTICAL_GRAVITY_MASK
        dy += when (vert) {
            Gravity.CENTER_VERTICAL -> (textHeight - lineHeight) / 2f
            Gravity.BOTTOM -> (textHeight - lineHeight).toFloat()
            else -> 0f
        }
        // A layout taller than the box would give an offset above the padding, so dy is clamped to
        // start at paddingTop.
        return dx to dy.coerceAtLeast(paddingTop.toFloat())
    }

    private fun getLayoutAlignment(): Layout.Alignment {
        // END masks to the same bits as RIGHT and START to LEFT, so relative gravity also lands in
        // these three cases.
        val horz = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        return when (horz) {
            Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
            Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_NORMAL
        }
    }

    private fun autoSizeText(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        // An UNSPECIFIED spec gives no bound to fit into, so the current size is kept.
        if (wMode == MeasureSpec.UNSPECIFIED || hMode == MeasureSpec.UNSPECIFIED) return
        // Example: an exact 300 px width with 16 px padding on each side leaves 268 px to wrap in.
        val availableWidth = wSize - paddingLeft - paddingRight
        val availableHeight = hSize - paddingTop - paddingBottom
        if (availableWidth <= 0 || availableHeight <= 0) return
        val targetSize = findFittingTextSize(availableWidth, availableHeight)
        if (targetSize != textSize) {
            // Pixel units match minTextSize and maxTextSize, which come from getDimension.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
            updateGradient()
        }
    }

    /**
     * Walks down from maxTextSize and returns the first size that fits, or minTextSize if none
     * does. Example: max 100, min 8, step 2 tries 100, 98, 96 and so on, stopping at the first
     * fit. textSizeStep must be above zero for the loop to end.
     */
    private fun findFittingTextSize(availableWidth: Int, availableHeight: Int): Float {
        // A separate paint, so trial sizes never touch the view's own paint.
        val paint = TextPaint().apply {
            isAntiAlias = true
            typeface = this@AdvancedTextView.typeface
        }
        var lo = minTextSize
        var hi = maxTextSize
        var best = lo
        var size = hi
        while (size >= lo) {
            paint.textSize = size
            val fits = fitsHeight(paint, availableWidth, availableHeight)
            if (fits) {
                best = size
                break
            }
            size -= textSizeStep
        }
        return best
    }

    /**
     * Builds the same layout drawing would, but with ellipsize defaulting to END, and compares its
     * height with the space inside the padding.
     */
    private fun fitsHeight(paint: TextPaint, width: Int, height: Int): Boolean {
        // No text always fits.
        val cs = text ?: return true
        val layout = StaticLayout.Builder.obtain(cs, 0, cs.length, paint, width)
            .setAlignment(getLayoutAlignment())
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(false)
            .setMaxLines(if (maxLinesLimit == Int.MAX_VALUE) maxLines else maxLinesLimit)
            .setEllipsize(ellipsize ?: TextUtils.TruncateAt.END)
            .build()
        return layout.height <= height
    }

    /**
     * Restarts the reveal from zero over duration ms; for a 10-character text and 2000 ms, about
     * one more character appears every 200 ms.
     */
    fun animateTyping(duration: Int = typingDuration) {
        if (fullText.isEmpty()) return
        // Cancelling first keeps an earlier animation from writing its older prefixes over the new
        // one.
        animator?.cancel()
        visibleCount = 0
        animator = ValueAnimator.ofInt(0, fullText.length).apply {
            this.duration = duration.toLong()
            addUpdateListener { a ->
                visibleCount = a.animatedValue as Int
                // super.setText bypasses the override, so fullText keeps the whole string while
                // the view shows the prefix.
                super.setText(fullText.subSequence(0, visibleCount), BufferType.NORMAL)
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling leaves the text at whatever prefix was last shown.
        animator?.cancel()
    }

    /**
     * Coordinates cover the whole view, padding included, and CLAMP holds the end colours past
     * either end. A zero width or height leaves the previous gradient as it was.
     */
    private fun updateGradient() {
        val w = width
        val h = height
        if (w == 0 || h == 0) return
        val (x0, y0, x1, y1) = when (gradientDirection) {
            GradientDirection.HORIZONTAL -> floatArrayOf(0f, 0f, w.toFloat(), 0f)
            GradientDirection.VERTICAL -> floatArrayOf(0f, 0f, 0f, h.toFloat())
            GradientDirection.DIAGONAL_LEFT_RIGHT -> floatArrayOf(0f, 0f, w.toFloat(), h.toFloat())
            // Runs from the top-right corner to the bottom-left.
            GradientDirection.DIAGONAL_RIGHT_LEFT -> floatArrayOf(w.toFloat(), 0f, 0f, h.toFloat())
        }
        gradient = LinearGradient(x0, y0, x1, y1, startColor, endColor, Shader.TileMode.CLAMP)
    }
}
