/*
 * Draws a vocal-range gauge as a half ring centred on the midpoint of the leading edge: a thin
 * base arc, a wider band outside it and 27 ticks. When range data is set, it also draws
 * highlighted arcs, value lines and text labels placed by angle. Callers pass the current and the
 * previous VocalRangeV2Info to setVocalRange or one of its aliases. valueToAngle turns each level
 * into an angle, and computeLine turns angles into line endpoints for every drawing step. When
 * previous info is given, ValueAnimators move the drawn values from the old levels to the new ones
 * and redraw on each frame; in right-to-left layouts, x is mirrored around the view width.
 */
package com.lorrenia.recorder.recorderlib.voice.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.lorrenia.recorder.recorderlib.voice.model.RangeLineBean
import com.lorrenia.quasato.audio.parms.VocalRangeV2Info
import com.lorrenia.quasato.core.toolkit.ResourceUtils.isRtl
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setPivot
import com.lorrenia.quasato.core.toolkit.ext.setScale
import com.lorrenia.quasato.core.toolkit.ext.sp
import com.lorrenia.quasato.shared.resource.R
import kotlin.math.cos
import kotlin.math.sin

class VoiceRangeCheckView : View {
    /**
     * onMeasure reports this fixed size whatever the parent asks for.
     */
    private val viewWidth = dp(260)
    private val viewHeight = dp(520)
    /**
     * Used only as the starting point of the animations; drawing reads the current info and the
     * three animated values below.
     */
    private var preVocalRangeInfo: VocalRangeV2Info? = null
    private var curVocalRangeInfo: VocalRangeV2Info? = null
    /**
     * These are the levels drawn now: highValue follows minVocalRange, midValue follows
     * maxVocalRange and lowValue follows curVocalRange. A null value maps to angle 0, the top of
     * the ring.
     */
    private var highValue: Float? = null
    private var midValue: Float? = null
    private var lowValue: Float? = null
    private val strokeWidth = dp(20).toFloat()
    private val arcDiameter = dp(230).toFloat()
    private val outerArcPaint = Paint()
    private val baseArcRect = RectF()
    private val bigStrokeWidth = dp(70).toFloat()
    /**
     * The band diameter is 230 + 20 + 70 = 320 dp, a radius of 160 dp. Its 70 dp stroke spans 125
     * to 195 dp from the centre, so it starts right where the 20 dp base stroke, which spans 105
     * to 125 dp, ends.
     */
    private val outerArcDiameter = arcDiameter + strokeWidth + bigStrokeWidth
    private val bigArcPaint = Paint()
    private val outerArcRect = RectF()
    /**
     * This is the outer edge of the base stroke, 115 + 10 = 125 dp, where ticks and value lines
     * begin.
     */
    private val innerRadius = arcDiameter / 2 + strokeWidth / 2
    /**
     * 160 + 50 = 210 dp, which lies beyond the band's 195 dp edge. Ticks stop 5 dp short of it,
     * value lines run 5 dp past it and label text starts 10 dp past it.
     */
    private val outerRadius = outerArcDiameter / 2 + dp(50)
    private val tickPaint = Paint()
    private val linePaint = Paint()
    private val innerArcPaint = Paint()
    private val outsideArcPaint = Paint()
    private val curLinePaint = Paint()
    private val curTextPaint = Paint()
    private val minMaxTextPaint = Paint()
    /**
     * The same Path objects are reused for the labels on every frame; drawLabel resets each one
     * before it builds it again.
     */
    private val minPath = Path()
    private val maxPath = Path()
    private val curPath = Path()
    private val gradientPaint = Paint()
    /**
     * Both flags are set by setDisplayOptions, enableCurInfo and disableCurInfo. outsideArcVisible
     * is read only when an animation is set up, while curInfoVisible is also read on every draw.
     */
    private var outsideArcVisible = true
    private var curInfoVisible = true
    /**
     * The view can only be created with an AttributeSet, as layout inflation does. All paints are
     * set up once here; after that, only outsideArcPaint's alpha and gradientPaint's shader
     * change.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        outerArcPaint.isAntiAlias = true
        outerArcPaint.color = ContextCompat.getColor(context, R.color.voice_range_primary)
        outerArcPaint.style = Paint.Style.STROKE
        outerArcPaint.strokeWidth = strokeWidth
        // The base arc is drawn at about half opacity, 122 of 255.
        outerArcPaint.alpha = 122
        bigArcPaint.isAntiAlias = true
        bigArcPaint.color = ContextCompat.getColor(context, R.color.voice_range_arc_background)
        bigArcPaint.style = Paint.Style.STROKE
        bigArcPaint.strokeWidth = bigStrokeWidth
        tickPaint.isAntiAlias = true
        tickPaint.color = ContextCompat.getColor(context, R.color.voice_range_tick)
        tickPaint.style = Paint.Style.STROKE
        tickPaint.strokeWidth = dp(1).toFloat()
        linePaint.isAntiAlias = true
        linePaint.color = ContextCompat.getColor(context, R.color.voice_range_primary)
        linePaint.style = Paint.Style.FILL
        linePaint.strokeWidth = dp(2).toFloat()
        curLinePaint.isAntiAlias = true
        curLinePaint.color = ContextCompat.getColor(context, R.color.voice_range_current)
        curLinePaint.style = Paint.Style.FILL
        curLinePaint.strokeWidth = dp(2).toFloat()
        innerArcPaint.isAntiAlias = true
        innerArcPaint.color = ContextCompat.getColor(context, R.color.voice_range_primary)
        innerArcPaint.style = Paint.Style.STROKE
        innerArcPaint.strokeWidth = strokeWidth
        outsideArcPaint.isAntiAlias = true
        outsideArcPaint.color = ContextCompat.getColor(context, R.color.voice_range_highlight)
        outsideArcPaint.style = Paint.Style.STROKE
        outsideArcPaint.strokeWidth = bigStrokeWidth
        // 165 is the band's resting alpha and the low end of the pulse.
        outsideArcPaint.alpha = 165
        minMaxTextPaint.isAntiAlias = true
        minMaxTextPaint.color = ContextCompat.getColor(context, R.color.voice_range_primary)
        minMaxTextPaint.textSize = sp(16).toFloat()
        minMaxTextPaint.typeface = Typeface.DEFAULT_BOLD
        curTextPaint.isAntiAlias = true
        curTextPaint.color = ContextCompat.getColor(context, R.color.voice_range_current_text)
        curTextPaint.textSize = sp(16).toFloat()
        curTextPaint.typeface = Typeface.DEFAULT_BOLD
        gradientPaint.isAntiAlias = true
        gradientPaint.strokeWidth = dp(2).toFloat()
        gradientPaint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both measure specs are ignored, so wrap_content and match_parent give the same 260 by
        // 520 dp.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This order is needed: drawBaseArc and drawOuterArc fill baseArcRect and outerArcRect,
        // which drawRangeArcs reuses, and the highlighted arcs must paint over these backgrounds.
        drawBaseArc(canvas)
        drawOuterArc(canvas)
        drawValues(canvas)
    }

    private fun animateLowValue() {
        // Animates from the previous curVocalRange, or 0 if it is absent, to the current one in
        // 250 ms, and redraws on each frame.
        val lowFrom = preVocalRangeInfo?.curVocalRange ?: 0f
        val animator = ValueAnimator.ofFloat(lowFrom, curVocalRangeInfo?.curVocalRange
                ?: 0f).setDuration(250)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        animator.addUpdateListener {
            lowValue = it.animatedValue as Float
            invalidate()
        }
    }

    private fun animateMidValue() {
        // Uses the same scheme for maxVocalRange, stored in midValue.
        val midFrom = preVocalRangeInfo?.maxVocalRange ?: 0f
        val animator = ValueAnimator.ofFloat(midFrom, curVocalRangeInfo?.maxVocalRange
                ?: 0f).setDuration(250)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        animator.addUpdateListener {
            midValue = it.animatedValue as Float
            invalidate()
        }
    }

    private fun animateHighValue() {
        // Uses the same scheme for minVocalRange, stored in highValue.
        val highFrom = preVocalRangeInfo?.minVocalRange ?: 0f
        val animator = ValueAnimator.ofFloat(highFrom, curVocalRangeInfo?.minVocalRange
                ?: 0f).setDuration(250)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        animator.addUpdateListener {
            highValue = it.animatedValue as Float
            invalidate()
        }
        // outsideArcVisible is read here, when the animation is set up, so a later
        // setDisplayOptions call does not change whether this pulse runs.
        if (outsideArcVisible) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    startOutsideArcPulse()
                }
            })
        }
    }

    private fun startOutsideArcPulse() {
        // Alpha goes from 165 up to the fully opaque 255 and back to 165 over 500 ms, which ends
        // at the resting value that setDisplayOptions uses when the band is on.
        val valueAnimator = ValueAnimator.ofInt(165, 255, 165).setDuration(500L)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()
        valueAnimator.addUpdateListener {
            outsideArcPaint.alpha = it.animatedValue as Int
            invalidate()
        }
    }

    private fun drawBaseArc(canvas: Canvas) {
        // The rect is centred at x = 0, or at x = width in RTL, and at the vertical middle, so
        // only half of the circle lies inside the view.
        baseArcRect.left = if (isRtl()) (width - arcDiameter / 2).toFloat() else (-arcDiameter / 2).toFloat()
        baseArcRect.top = (height - arcDiameter) / 2.0f
        baseArcRect.right = if (isRtl()) (width + arcDiameter / 2).toFloat() else (arcDiameter / 2).toFloat()
        baseArcRect.bottom = baseArcRect.top + arcDiameter
        // Canvas angles run clockwise from 3 o'clock. So 270 is the top, and a 180 sweep passes
        // through the right side to the bottom; in RTL, the sweep from 90 passes through the left
        // side back to the top.
        val startAngle = if (isRtl()) 90f else 270f
        canvas.drawArc(baseArcRect, startAngle, 180f, false, outerArcPaint)
    }

    private fun drawOuterArc(canvas: Canvas) {
        // Uses the same geometry as drawBaseArc, with the 320 dp band diameter.
        outerArcRect.left = if (isRtl()) (width - outerArcDiameter / 2).toFloat() else (-outerArcDiameter / 2).toFloat()
        outerArcRect.top = (height - outerArcDiameter) / 2.0f
        outerArcRect.right = if (isRtl()) (width + outerArcDiameter / 2).toFloat() else (outerArcDiameter / 2).toFloat()
        outerArcRect.bottom = outerArcRect.top + outerArcDiameter
        val startAngle = if (isRtl()) 90f else 270f
        canvas.drawArc(outerArcRect, startAngle, 180f, false, bigArcPaint)
    }

    private fun drawValues(canvas: Canvas) {
        // Without current info, only the empty ring and the ticks are drawn.
        curVocalRangeInfo?.let {
            drawRangeArcs(canvas, valueToAngle(highValue), valueToAngle(midValue))
        }
        // Ticks are drawn after the highlighted arcs so they stay visible on top of them.
        drawTicks(canvas)
        curVocalRangeInfo?.let {
            val highDeviationAngle = valueToAngle(highValue)
            val midDeviationAngle = valueToAngle(midValue)
            val lowDeviationAngle = valueToAngle(lowValue)
            // Each value line runs radially from 125 dp out to 215 dp.
            drawValueLines(canvas, computeLine(highDeviationAngle, innerRadius, outerRadius + dp(5)),
                    computeLine(midDeviationAngle, innerRadius, outerRadius + dp(5)),
                    computeLine(lowDeviationAngle, innerRadius, outerRadius + dp(5)))
            drawLabels(canvas, highDeviationAngle, midDeviationAngle, lowDeviationAngle)
        }
    }

    private fun drawRangeArcs(canvas: Canvas, highDeviationAngle: Double, midDeviationAngle: Double) {
        // Gauge angles count clockwise from the top, while canvas angles count from 3 o'clock, so
        // subtracting 90 converts one to the other. In RTL the expression reduces to 270 − mid,
        // the mirrored angle, and the sweep is negated so it runs counterclockwise. For example,
        // in LTR max level 27 gives 5.5° and min level 1 gives 174.5°, so the start is −84.5 − 0.5
        // = −85 and the sweep is 169 + 1 = 170.
        val startH = if (isRtl()) 270 + midDeviationAngle.toFloat() - 2 * midDeviationAngle.toFloat() + 0.5f else midDeviationAngle.toFloat() - 90 - 0.5f
        val sweepH = if (isRtl()) -((highDeviationAngle - midDeviationAngle).toFloat() + 1.0f) else (highDeviationAngle - midDeviationAngle).toFloat() + 1.0f
        canvas.drawArc(baseArcRect, startH, sweepH, false, innerArcPaint)
        // The band arc uses the exact span, without the extra 0.5° at each end that the inner arc
        // gets.
        val startOutH = if (isRtl()) 270 + midDeviationAngle.toFloat() - 2 * midDeviationAngle.toFloat() else midDeviationAngle.toFloat() - 90
        val sweepOutH = if (isRtl()) -(highDeviationAngle - midDeviationAngle).toFloat() else (highDeviationAngle - midDeviationAngle).toFloat()
        canvas.drawArc(outerArcRect, startOutH, sweepOutH, false, outsideArcPaint)
    }

    private fun drawValueLines(canvas: Canvas, highLineBean: RangeLineBean, midLineBean: RangeLineBean, lowLineBean: RangeLineBean) {
        canvas.drawLine(highLineBean.startX, highLineBean.startY, highLineBean.stopX, highLineBean.stopY, linePaint)
        canvas.drawLine(midLineBean.startX, midLineBean.startY, midLineBean.stopX, midLineBean.stopY, linePaint)
        // The current-note line is left out while curInfoVisible is false; the min and max lines
        // are always drawn.
        if (curInfoVisible) {
            canvas.drawLine(lowLineBean.startX, lowLineBean.startY, lowLineBean.stopX, lowLineBean.stopY, curLinePaint)
        }
    }

    private fun drawLabels(canvas: Canvas, highDeviationAngle: Double, midDeviationAngle: Double, lowDeviationAngle: Double) {
        curVocalRangeInfo?.let { range ->
            val to = outerRadius + minMaxTextPaint.measureText(range.midiMinStr) + dp(10)
            drawLabel(canvas, minPath, highDeviationAngle, to, range.midiMinStr, minMaxTextPaint)
            drawGradientLine(canvas, highDeviationAngle, to, ContextCompat.getColor(context, R.color.voice_range_primary))
            val tos = outerRadius + minMaxTextPaint.measureText(range.midiMaxStr) + dp(10)
            drawLabel(canvas, maxPath, midDeviationAngle, tos, range.midiMaxStr, minMaxTextPaint)
            drawGradientLine(canvas, midDeviationAngle, tos, ContextCompat.getColor(context, R.color.voice_range_primary))
            if (curInfoVisible) {
                // The width is measured with minMaxTextPaint but drawn with curTextPaint; the
                // constructor sets both to 16 sp bold.
                val tol = outerRadius + minMaxTextPaint.measureText(range.midiStr) + dp(10)
                drawLabel(canvas, curPath, lowDeviationAngle, tol, range.midiStr, curTextPaint)
                drawGradientLine(canvas, lowDeviationAngle, tol, ContextCompat.getColor(context, R.color.voice_range_current))
            }
        }
    }

    private fun drawLabel(canvas: Canvas, path: Path, deviationAngle: Double, textLineEnd: Float,
                          label: String, paint: Paint) {
        // The baseline is laid 1.5° clockwise of the value line's angle, and it starts 10 dp past
        // outerRadius, beyond where the value line ends at 215 dp.
        val lineBean = computeLine(deviationAngle + 1.5, outerRadius + dp(10), textLineEnd)
        path.reset()
        // In RTL, x is mirrored, so the path runs from the outer point back toward the centre;
        // this keeps the text reading left to right and not upside down.
        if (isRtl()) {
            path.moveTo(lineBean.stopX, lineBean.stopY)
            path.lineTo(lineBean.startX, lineBean.startY)
        } else {
            path.moveTo(lineBean.startX, lineBean.startY)
            path.lineTo(lineBean.stopX, lineBean.stopY)
        }

        canvas.drawTextOnPath(label, path, 0f, 0f, paint)
    }

    private fun drawGradientLine(canvas: Canvas, deviationAngle: Double, textLineEnd: Float,
                                 colorStart: Int) {
        // Draws a 10 dp stub from 5 dp past the label's end to 15 dp past it, fading from
        // colorStart to the gradient end colour.
        val lineBean = computeLine(deviationAngle, dp(5) + textLineEnd, textLineEnd + dp(5) + dp(10))
        // A new shader is built on each draw because the endpoints move with the angle; it
        // replaces whatever shader the shared gradientPaint held before.
        val linearGradient = LinearGradient(lineBean.startX, lineBean.startY, lineBean.stopX,
                lineBean.stopY, colorStart, ContextCompat.getColor(context, R.color.voice_range_gradient_end), Shader.TileMode.CLAMP)
        gradientPaint.setShader(linearGradient)
        canvas.drawLine(lineBean.startX, lineBean.startY, lineBean.stopX, lineBean.stopY, gradientPaint)
    }

    private fun drawTicks(canvas: Canvas) {
        // Places 27 ticks at 5.5 + 6.5·i degrees for i from 0 to 26, so from 5.5° to 174.5°. This
        // is the span valueToAngle uses, so an integer level L lands on tick index 27 − L; for
        // example, level 14 lands at 90°, the horizontal.
        for (angle in 0 until 27) {
            val lineBean = computeLine((angle * 6.5f + 5.5f).toDouble(), innerRadius, outerRadius - dp(5))
            canvas.drawLine(lineBean.startX, lineBean.startY, lineBean.stopX, lineBean.stopY, tickPaint)
        }
    }

    // Maps a vocal range level from 1 to 27 onto the tick angles, 174.5 down to 5.5 degrees
    private fun valueToAngle(vocalRange: Float?): Double {
        // A missing level maps to 0°, the very top, beyond level 27's 5.5°.
        if (vocalRange == null) {
            return 0.0
        }
        // Each level step is 169 / 26 = 6.5°. Levels outside 1 to 27 are not clamped, so they land
        // past the ends of the tick span.
        return (174.5f - (vocalRange - 1) / 26 * 169f).toDouble()
    }

    private fun computeLine(angle: Double, lineStartWidth: Float, lineStopWidth: Float): RangeLineBean {
        val startX: Float
        val startY: Float
        val stopX: Float
        val stopY: Float
        // The angle is measured clockwise from straight up around the point (0, height/2): x =
        // r·sin a and y = height/2 − r·cos a. Both branches give this same point, since cos(a −
        // 90°) = sin a and sin(a − 90°) = −cos a. For example, a = 90 at r = 125 dp gives (125 dp,
        // height/2).
        if (angle < 90) {
            // In RTL, x is mirrored to width − x, so the gauge opens leftward from the right edge.
            startX = if (isRtl()) width - (lineStartWidth * sin(Math.toRadians(angle))).toFloat() else
                (lineStartWidth * sin(Math.toRadians(angle))).toFloat()
            startY = (height / 2f - lineStartWidth * cos(Math.toRadians(angle))).toFloat()
            stopX = if (isRtl()) width - (lineStopWidth * sin(Math.toRadians(angle))).toFloat() else
                (lineStopWidth * sin(Math.toRadians(angle))).toFloat()
            stopY = (height / 2f - lineStopWidth * cos(Math.toRadians(angle))).toFloat()
        } else {
            startX = if (isRtl()) width - (lineStartWidth * cos(Math.toRadians(angle - 90f))).toFloat() else
                (lineStartWidth * cos(Math.toRadians(angle - 90f))).toFloat()
            startY = (height / 2f + lineStartWidth * sin((Math.toRadians(angle - 90f)))).toFloat()
            stopX = if (isRtl()) width - (lineStopWidth * cos(Math.toRadians(angle - 90f))).toFloat() else
                (lineStopWidth * cos(Math.toRadians(angle - 90f))).toFloat()
            stopY = (height / 2f + lineStopWidth * sin(Math.toRadians(angle - 90f))).toFloat()
        }
        return RangeLineBean(startX, startY, stopX, stopY)
    }

    /**
     * Hides the current-note line and label from the next draw on, and setVocalRange skips
     * animating lowValue while this is off.
     */
    fun disableCurInfo() {
        curInfoVisible = false
        invalidate()
    }

    fun adjustPosition() {
        if (isRtl()) {
            // The pivot is put at the middle of the leading edge, which is the centre of the arcs,
            // before the 0.55 scale is applied.
            setPivot(viewWidth.toFloat(), viewHeight.toFloat() / 2)
        } else {
            setPivot(0f, viewHeight.toFloat() / 2)
        }
        setScale(0.55f, 0.55f)
    }

    fun setDisplayOptions(isOpenOutsideArc: Boolean, isOpenCurVocalRangeInfo: Boolean) {
        curInfoVisible = isOpenCurVocalRangeInfo
        outsideArcVisible = isOpenOutsideArc
        // With the band option on, the band rests at alpha 165 and pulses after the min level
        // animation; with it off, the band stays fully opaque and does not pulse.
        outsideArcPaint.alpha = if (isOpenOutsideArc) 165 else 255
    }

    fun setVocalRange(curVocalRangeInfo: VocalRangeV2Info?, preVocalRangeInfo: VocalRangeV2Info?) {
        this.curVocalRangeInfo = curVocalRangeInfo
        this.preVocalRangeInfo = preVocalRangeInfo
        // The values jump to the new levels first, so with no previous info the gauge is drawn
        // directly in its final state.
        highValue = curVocalRangeInfo?.minVocalRange
        midValue = curVocalRangeInfo?.maxVocalRange
        lowValue = curVocalRangeInfo?.curVocalRange
        invalidate()
        // With previous info, animators then run each value from its old level to its new one; a
        // null previous info means no animation.
        if (preVocalRangeInfo != null) {
            animateHighValue()
            animateMidValue()
            if (curInfoVisible) {
                animateLowValue()
            }
        }
    }

    fun enableCurInfo() {
        curInfoVisible = true
        invalidate()
    }

    /** The testing and share pages' names for the calls above. */
    fun setup(isOpenOutsideArc: Boolean, isOpenCurVocalRangeInfo: Boolean) = setDisplayOptions(isOpenOutsideArc, isOpenCurVocalRangeInfo)

    /**
     * An alias of setVocalRange with the same argument order.
     */
    fun updateVocalRangeInfo(curVocalRangeInfo: VocalRangeV2Info?, preVocalRangeInfo: VocalRangeV2Info?) =
        setVocalRange(curVocalRangeInfo, preVocalRangeInfo)

    /**
     * Another alias of setVocalRange.
     */
    fun setData(curVocalRangeInfo: VocalRangeV2Info?, preVocalRangeInfo: VocalRangeV2Info?) =
        setVocalRange(curVocalRangeInfo, preVocalRangeInfo)

    /** A test starts: the note sung now is shown. */
    fun start() = enableCurInfo()

    /** Clears the drawn range, so the next one is drawn without animating from the old one. */
    fun release() = setVocalRange(null, null)

    /**
     * Does the same as release.
     */
    fun reset() = release()

    /**
     * Only schedules a redraw; no state changes.
     */
    fun refresh() = invalidate()

    companion object
}
