/*
 * Draws a fixed-size vertical scale of 27 ticks along one side edge (the right edge in
 * left-to-right layouts, the left edge in right-to-left ones), with labelled major ticks, and
 * marks the selected voice part with a thick line and an animated rounded bubble holding its name.
 * setVocalRangePart is the entry point: it maps the part to a tick index, derives the pointer
 * height from it, and starts animators that grow the bubble rectangle and the bubble text size.
 * onDraw reads the state those animators write (bubbleRect, labelTextSize) plus pointerY,
 * activePosition and currentPartName on each invalidate. Until setVocalRangePart is called,
 * currentPartName is empty and bubbleRect has zero size, so no bubble or name shows.
 */
package com.lorrenia.recorder.recorderlib.voice.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.lorrenia.recorder.recorderlib.utils.AnalyticsTracker
import com.lorrenia.quasato.audio.callback.IVocalRange
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.spToPx
import com.lorrenia.quasato.shared.resource.R
import json.SerializedName

class VoiceRangePointerView : View {
    companion object {
        /**
         * Vertical distance between ticks; tick index n sits n * tickSpacing from the top, so
         * index 8 is at 96dp.
         */
        private val tickSpacing = dpToPx(12) //刻度间距
        /**
         * Gap between a tick's end and the scale label or bubble beside it.
         */
        private val labelMargin = dpToPx(8)
    }

    private val tickPaint = Paint()
    private val scaleTextPaint = Paint()
    private val textBounds = Rect()
    private val activeLinePaint = Paint()
    private val currentTextPaint = Paint()
    private val labelPaint = Paint()
    private val bubblePaint = Paint()

    private val bubbleRect = RectF()

    private var pointerY = 0f
    private var currentPartName = ""
    /**
     * Tick index of the selected part; it starts at 4 to match the soprano default below.
     */
    private var activePosition = 4
    /**
     * Written by animateTextSize, rising from 0 to 16sp, and applied to the bubble text on each
     * draw.
     */
    private var labelTextSize = 0f

    @SerializedName("cur_vocal_range_part")
    private var vocalRangePart: IVocalRange.VoicePart = IVocalRange.VoicePart.VOICE_PART_SOPRANO

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        tickPaint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.E)
            // 0.4 * 255 gives 102, so ticks draw at about 40% opacity.
            alpha = 0.4f.times(255).toInt()
            strokeWidth = dpToPx(1).toFloat()
        }
        scaleTextPaint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.E)
            textSize = spToPx(14).toFloat()
        }
        activeLinePaint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.A1)
            strokeWidth = dpToPx(4).toFloat()
        }
        currentTextPaint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.A1)
            isFakeBoldText = true
        }
        labelPaint.run {
            isAntiAlias = true
            textSize = spToPx(16).toFloat()
        }
        bubblePaint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.M1)
            setShadowLayer(dpToPx(20).toFloat(), 0f, dpToPx(10).toFloat(), ContextCompat.getColor(context, R.color.c))
        }
    }

    /**
     * Maps each part to a multiple of 4 from 4 to 24, so the pointer always lands on one of the
     * labelled major ticks.
     */
    private fun updateRangeFromPart() {
        when (vocalRangePart) {
            IVocalRange.VoicePart.VOICE_PART_SOPRANO -> activePosition = 4
            IVocalRange.VoicePart.VOICE_PART_MEZZO -> activePosition = 8
            IVocalRange.VoicePart.VOICE_PART_ALTO -> activePosition = 12
            IVocalRange.VoicePart.VOICE_PART_TENOR -> activePosition = 16
            IVocalRange.VoicePart.VOICE_PART_BARITONE -> activePosition = 20
            IVocalRange.VoicePart.VOICE_PART_BASS -> activePosition = 24
        }
        currentPartName = AnalyticsTracker.getVocalPartName(vocalRangePart)
    }

    private fun drawScaleLabel(canvas: Canvas, index: Int, startLineX: Float, stopLineX: Float, startLineY: Float) {
        // Only indices 4, 8, ..., 24 reach here from drawTicks, and index / 4 picks one of six
        // strings; any other quotient yields an empty label that is not drawn.
        val label = when (index / 4) {
            1 ->
                ResourceUtils.getString(R.string.v50)
            2 ->
                ResourceUtils.getString(R.string.u50)
            3 ->
                ResourceUtils.getString(R.string.r50)
            4 ->
                ResourceUtils.getString(R.string.w50)
            5 ->
                ResourceUtils.getString(R.string.s50)
            6 ->
                ResourceUtils.getString(R.string.t50)
            else -> ""
        }
        // The active tick's label is skipped because the bubble shows the part name at that height
        // instead.
        if (label!!.length > 0 && index != activePosition) {
            scaleTextPaint.getTextBounds(label, 0, label.length, textBounds)
            // The label goes outside the tick, after its end in RTL and before its start
            // otherwise; adding half the text height to the baseline centres the text on the tick.
            canvas.drawText(label, when {
                ResourceUtils.isRtl() -> stopLineX + labelMargin
                else -> startLineX - textBounds.width() - labelMargin
            }, startLineY + textBounds.height() / 2, scaleTextPaint)
        }
    }

    private fun drawTicks(canvas: Canvas) {
        // Indices 1 to 27 at 12dp steps run from 12dp to 324dp, inside the 336dp measured height.
        for (index in 1..27) {
            val startLineX: Float
            val stopLineX: Float
            val startLineY: Float = tickSpacing.toFloat() * index
            // Every fourth tick is a 15dp major tick with a label; the rest are 10dp long.
            if (index % 4 == 0) {
                startLineX = when {
                    ResourceUtils.isRtl() -> 0f
                    else -> width.toFloat() - dpToPx(15)
                }
                stopLineX = when {
                    ResourceUtils.isRtl() -> dpToPx(15).toFloat()
                    else -> width.toFloat()
                }
                drawScaleLabel(canvas, index, startLineX, stopLineX, startLineY)
            } else {
                startLineX = when {
                    ResourceUtils.isRtl() -> 0f
                    else -> width.toFloat() - dpToPx(10)
                }
                stopLineX = when {
                    ResourceUtils.isRtl() -> dpToPx(10).toFloat()
                    else -> width.toFloat()
                }
            }
            canvas.drawLine(startLineX, startLineY, stopLineX, startLineY, tickPaint)
        }
    }

    /**
     * Uses the same x span as a major tick, so the thick line covers the active tick exactly.
     */
    private fun drawActiveLine(canvas: Canvas) {
        val startLineX = when {
            ResourceUtils.isRtl() -> 0f
            else -> width.toFloat() - dpToPx(15)
        }
        val stopLineX = when {
            ResourceUtils.isRtl() -> dpToPx(15).toFloat()
            else -> width.toFloat()
        }
        val startLineY = activePosition * tickSpacing.toFloat()
        canvas.drawLine(startLineX, startLineY, stopLineX, startLineY, activeLinePaint)
    }

    /**
     * The text x places the name 6dp inside the bubble: the bubble starts labelMargin from the
     * 15dp tick and is the text width plus 12dp wide, leaving 6dp on each side.
     */
    private fun drawBubble(canvas: Canvas) {
        currentTextPaint.getTextBounds(currentPartName, 0, currentPartName.length, textBounds)
        val label = when {
            ResourceUtils.isRtl() -> dpToPx(15).toFloat() + labelMargin + dpToPx(6)
            else -> width.toFloat() - dpToPx(15) - labelMargin - textBounds.width() - dpToPx(6)
        }
        canvas.drawRoundRect(bubbleRect, dpToPx(4).toFloat(), dpToPx(4).toFloat(), bubblePaint)
        currentTextPaint.textSize = labelTextSize
        canvas.drawText(currentPartName, label, pointerY + textBounds.height() / 2, currentTextPaint)
    }

    /**
     * Builds the bubble beside the active tick: its width is the name's width at 16sp plus 12dp,
     * and its height is 26dp centred on pointerY. Three 300ms animators open it from a zero-size
     * point: the left edge slides out from the fixed right edge to its final place, while the top
     * and bottom spread apart from pointerY.
     */
    private fun animateBubble(startLineX: Float) {
        labelPaint.getTextBounds(currentPartName, 0, this.currentPartName.length, textBounds)

        val rectLeft = when {
            ResourceUtils.isRtl() -> startLineX + labelMargin
            else -> startLineX - labelMargin - textBounds.width() - dpToPx(12)
        }
        val rectStart = when {
            ResourceUtils.isRtl() -> startLineX + labelMargin + textBounds.width() + dpToPx(12)
            else -> startLineX - labelMargin
        }
        val rectTop = pointerY - dpToPx(13)
        val rectBottom = pointerY + dpToPx(13)

        ValueAnimator.ofFloat(rectStart, rectLeft).setDuration(300).apply {
            interpolator = AccelerateDecelerateInterpolator()
            start()
            addUpdateListener {
                bubbleRect.left = it.animatedValue as Float
                // Only this animator sets the right edge, pinning it at rectStart for the whole
                // animation.
                bubbleRect.right = rectStart
                invalidate()
            }
        }
        ValueAnimator.ofFloat(pointerY, rectTop).setDuration(300).apply {
            interpolator = AccelerateDecelerateInterpolator()
            start()
            addUpdateListener {
                bubbleRect.top = it.animatedValue as Float
                invalidate()
            }
        }
        ValueAnimator.ofFloat(pointerY, rectBottom).setDuration(300).apply {
            interpolator = AccelerateDecelerateInterpolator()
            start()
            addUpdateListener {
                bubbleRect.bottom = it.animatedValue as Float
                invalidate()
            }
        }
    }

    /**
     * Grows the bubble text from 0 to 16sp over the same 300ms as the bubble, so the name appears
     * as the bubble opens.
     */
    private fun animateTextSize() {
        ValueAnimator.ofFloat(0f, spToPx(16).toFloat()).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            start()
            addUpdateListener {
                labelTextSize = it.animatedValue as Float
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The active line is drawn after the ticks so it covers the thin tick at the same height.
        drawTicks(canvas)
        drawBubble(canvas)
        drawActiveLine(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs and always takes 100dp by 336dp; 336dp is 28 tick
        // spacings, which leaves one spacing below the last tick.
        setMeasuredDimension(dpToPx(100), dpToPx(336))
    }

    /**
     * Example: VOICE_PART_MEZZO gives activePosition 8 and pointerY 96dp, so the bubble opens to
     * span 83dp to 109dp. startLineX reads width, so the bubble lines up with the ticks only once
     * the view has been laid out.
     */
    fun setVocalRangePart(curVocalRangePart: IVocalRange.VoicePart) {
        this.vocalRangePart = curVocalRangePart
        val startLineX = when {
            ResourceUtils.isRtl() -> dpToPx(15).toFloat()
            else -> width.toFloat() - dpToPx(15)
        }
        updateRangeFromPart()
        // pointerY must be set before animateBubble, which uses it as the bubble's vertical centre
        // and the starting point of its animation.
        pointerY = activePosition * tickSpacing.toFloat()
        animateBubble(startLineX)
        animateTextSize()
    }
}
