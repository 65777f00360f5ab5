/*
 * Custom view that draws a horizontal progress bar with checkpoint markers and text labels beneath
 * it. init reads attributes into properties whose setters trigger a relayout, recompute the
 * progress layer level, or just redraw. onSizeChanged gives the progress drawable its bounds and
 * then sets the level, because updateProgressLevel returns early while those bounds are empty.
 * onDraw paints the bar and then each marker and label, picking the checked or unchecked state by
 * comparing the marker's position with progress.
 */
package com.lorrenia.quasato.task.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class TaskProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by all labels; textSize and textStyle live on this paint rather than in their own
     * fields.
     */
    private val textPaint = Paint()

    /**
     * Not clamped here; it is scaled by max for the level and compared directly with marker
     * positions.
     */
    var progress: Int = 0
        set(value) {
            field = value
            updateProgressLevel()
        }
    var progressDrawable: Drawable? = null
        set(value) {
            field = value
            requestLayout()
        }
    var indicatorDrawable: Drawable? = null
        set(value) {
            field = value
            requestLayout()
        }
    var indicatorOffset: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }
    var indicatorLacuna: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }
    /**
     * Divisor for both the level and the marker x positions, so it must stay above zero.
     */
    var max: Int = 100
        set(value) {
            field = value
            updateProgressLevel()
        }
    var textSize: Float
        get() = textPaint.textSize
        set(value) {
            textPaint.textSize = value
            requestLayout()
        }
    var textColor: ColorStateList = ColorStateList.valueOf(Color.WHITE)
        set(value) {
            field = value
            requestLayout()
        }
    var textStyle: Int
        get() {
            // Rebuilds the style from the paint, e.g. fake bold together with a non-zero skew
            // reads back as BOLD_ITALIC.
            return if (textPaint.isFakeBoldText && textPaint.textSkewX != 0f)
                Typeface.BOLD_ITALIC
            else if (textPaint.isFakeBoldText)
                Typeface.BOLD
            else if (textPaint.textSkewX != 0f)
                Typeface.ITALIC
            else
                Typeface.NORMAL
        }
        set(value) {
            textPaint.isFakeBoldText = (value and Typeface.BOLD) != 0
            // Italic is imitated by skewing the glyphs; BOLD_ITALIC sets both flags.
            textPaint.textSkewX = if (value and Typeface.ITALIC != 0) -0.25f else 0f
            requestLayout()
        }
    /**
     * Positions are in progress units from 0 to max and pair by index with indicatorNotations;
     * surplus entries in either array are ignored.
     */
    var indicatorPositions: IntArray = intArrayOf()
        set(value) {
            field = value
            invalidate()
        }
    var indicatorNotations: Array<String> = arrayOf()
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Attributes are read by raw index, so each number has to match its position in the
        // TaskProgressBar styleable.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.TaskProgressBar)
        // Both setters reach updateProgressLevel, which returns at once here because no drawable
        // with bounds exists yet.
        max = attr.getInt(3, 100)
        progress = attr.getInt(4, 0)
        textSize = attr.getDimension(0, 1f)
        textColor = attr.getColorStateList(2)
                ?: ColorStateList.valueOf(Color.WHITE)
        textStyle = attr.getInt(1, Typeface.NORMAL)
        progressDrawable = attr.getDrawable(5)
        indicatorDrawable = attr.getDrawable(6)
        // The default inset is half the bar's intrinsic height, so progressDrawable has to be
        // assigned first; a 12px bar gives 6px at each end.
        indicatorOffset = attr.getDimension(9, (progressDrawable?.intrinsicHeight ?: 0) / 2f)
        indicatorLacuna = attr.getDimension(7, 0f)
        val progressIndicatorPositions = attr.getResourceId(10, 0)
        // A missing resource id of 0 gives an empty array.
        indicatorPositions = if (progressIndicatorPositions > 0)
            resources.getIntArray(progressIndicatorPositions)
        else
            intArrayOf()
        val progressIndicatorNotations = attr.getResourceId(8, 0)
        indicatorNotations = if (progressIndicatorNotations > 0)
            resources.getStringArray(progressIndicatorNotations)
        else
            arrayOf()
        attr.recycle()
    }

    private fun drawIndicators(canvas: Canvas) {
        val count = minOf(indicatorPositions.size, indicatorNotations.size)
        // Track length available to markers: width 300, padding 10 on each side and offset 6 give
        // 268.
        var indicatorWidth = width - paddingStart - paddingEnd - indicatorOffset * 2
        val indicatorYTop = progressDrawable?.bounds?.bottom ?: paddingTop
        // drawText places text by its baseline, so the baseline is the label top plus the gap plus
        // the ascent height.
        val indicatorYBottom = indicatorYTop + indicatorLacuna + -textPaint.fontMetrics.ascent
        for (index in 0 until count) {
            val position = indicatorPositions[index]
            // Position 50 of max 100 on a 268px track lands at 10 + 6 + 134 = 150.
            val indicatorStartX = (paddingStart + indicatorOffset + position * indicatorWidth / max).toInt()
            // In RTL the x is mirrored across the full view width.
            val indicatorDirectionX = if (ResourceUtils.isRtl()) {
                width - indicatorStartX
            } else {
                indicatorStartX
            }
            indicatorDrawable?.apply {
                // A marker counts as reached when position <= progress, so at progress 0 a marker
                // at position 0 is already checked.
                if (position <= progress)
                    state = intArrayOf(android.R.attr.state_checked)
                else
                    state = intArrayOf(-android.R.attr.state_checked)
                // Centred on half the bar's intrinsic height, measured from the view's top edge.
                val indicatorTop = (progressDrawable?.intrinsicHeight ?: intrinsicHeight) / 2
                setBounds(
                        indicatorDirectionX - intrinsicWidth / 2,
                        indicatorTop - intrinsicHeight / 2,
                        indicatorDirectionX + intrinsicWidth / 2,
                        indicatorTop + intrinsicHeight / 2
                )
                draw(canvas)
            }
            val notation = indicatorNotations[index]
            if (position <= progress)
                // Falls back to white for checked and black for unchecked when the colour list has
                // no match.
                textPaint.color = textColor.getColorForState(intArrayOf(android.R.attr.state_checked), Color.WHITE)
            else
                textPaint.color = textColor.getColorForState(intArrayOf(-android.R.attr.state_checked), Color.BLACK)
            val notationWidth = textPaint.measureText(notation)
            // Keep the notation inside the padded area
            var indicatorTextDirectionX = indicatorDirectionX - notationWidth / 2
            // A label that would overhang paddingStart is moved to start there, and one that would
            // pass width - paddingEnd is moved to end there.
            if (indicatorTextDirectionX < paddingStart) {
                indicatorTextDirectionX = paddingStart.toFloat()
            } else if (indicatorDirectionX + notationWidth / 2 > width - paddingEnd) {
                indicatorTextDirectionX = width - paddingEnd - notationWidth
            }
            canvas.drawText(notation, indicatorTextDirectionX, indicatorYBottom, textPaint)
        }
    }

    private fun updateProgressLevel() {
        // Only a LayerDrawable with an android.R.id.progress layer has its level driven; any other
        // drawable is drawn unchanged.
        val layerDrawable = progressDrawable as? LayerDrawable ?: return
        val drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress) ?: return
        // Bounds are first set in onSizeChanged, so calls before layout are skipped and then
        // recomputed there.
        if (drawable.bounds.isEmpty)
            return
        // Drawable levels run from 0 to 10000; a non-zero progress starts at the bar's height
        val level = if (progress == 0) {
            0
        } else {
            // A non-empty fill is never shorter than its height. With w 300, h 20 and progress 50
            // of 100, integer maths gives (140 + 20) * 10000 / 300 = 5333.
            val w = drawable.bounds.width()
            val h = drawable.bounds.height()
            ((w - h) * progress / max + h) * 10000 / w
        }
        drawable.level = level
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The bar is drawn first so markers and labels paint over it.
        progressDrawable?.draw(canvas)
        drawIndicators(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Desired width is the bar's intrinsic width plus padding; desired height adds the gap and
        // the full text height below the bar.
        val w = paddingStart + paddingEnd + (progressDrawable?.intrinsicWidth ?: 0)
        val fontMetrics = textPaint.fontMetrics
        val h = paddingTop + paddingBottom + (progressDrawable?.intrinsicHeight ?: 0) + (indicatorLacuna + fontMetrics.descent - fontMetrics.ascent).toInt()
        val finalW = Math.max(w, suggestedMinimumWidth)
        val finalH = Math.max(h, suggestedMinimumHeight)
        setMeasuredDimension(View.resolveSizeAndState(finalW, widthMeasureSpec, 0),
                View.resolveSizeAndState(finalH, heightMeasureSpec, 0))
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        // The bar spans the padded width at its intrinsic height; the level depends on these
        // bounds, so it is recomputed afterwards.
        progressDrawable?.setBounds(paddingStart, paddingTop, w - paddingEnd, paddingTop + (progressDrawable?.intrinsicHeight
                ?: 0))
        // Only a starting size; drawIndicators sets new bounds for every marker.
        indicatorDrawable?.setBounds(0, 0, indicatorDrawable?.intrinsicWidth
                ?: 0, indicatorDrawable?.intrinsicHeight ?: 0)
        updateProgressLevel()
    }
}
