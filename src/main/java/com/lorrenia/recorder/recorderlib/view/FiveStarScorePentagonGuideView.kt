/*
 * Draws a fixed five-sided radar guide: four nested pentagon rings, five spokes from the centre,
 * and one text label with a dot at the outer vertex chosen by the score attribute. onDraw sets the
 * shared centre first, then draws the grid, the spokes and the label in that order. Every vertex
 * comes from computePoint, which reads that centre, so the centre must be set before any drawing
 * helper runs.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.sp
import com.lorrenia.quasato.shared.resource.R

class FiveStarScorePentagonGuideView @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * 72 degrees in radians. This is the angle between neighbouring vertices, and computePoint
     * also uses half of it, 36 degrees.
     */
    private val angleStep = (Math.PI * 2 / 5).toFloat()
    private val path = Path()
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val dotPaint = Paint()
    private val textPaint = TextPaint()
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Vertex index 0..4 read once from the layout attribute, with a default of 0. It picks which
     * label drawLabels shows.
     */
    private var score = 0

    init {
        val a = context.obtainStyledAttributes(attrs, com.lorrenia.recorder.recorderlib.R.styleable.FiveStarScorePentagonGuideView)
        score = a.getInteger(com.lorrenia.recorder.recorderlib.R.styleable.FiveStarScorePentagonGuideView_score, 0)
        a.recycle()

        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        fillPaint.strokeWidth = dp(0.5f).toFloat()

        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = dp(0.5f).toFloat()

        dotPaint.isAntiAlias = true
        dotPaint.style = Paint.Style.FILL
        dotPaint.color = ContextCompat.getColor(context, R.color.pentagon_guide_dot)

        textPaint.isAntiAlias = true
        textPaint.textSize = sp(14).toFloat()
        textPaint.color = ContextCompat.getColor(context, R.color.pentagon_guide_text)
    }

    /**
     * 画雷达射线
     */
    private fun drawSpokes(canvas: Canvas) {
        // The colour is set before the alpha because setColor also replaces the alpha. The alpha
        // must go back to opaque because drawGrid left this paint at 0x0c.
        fillPaint.color = ContextCompat.getColor(context, R.color.pentagon_guide_spoke)
        fillPaint.alpha = 0xff
        for (i in 0 until 5) {
            canvas.drawLine(centerX, centerY, computePoint(i, MAX_RADIUS, 0).x, computePoint(i, MAX_RADIUS, 0).y, fillPaint)
        }
    }

    /**
     * 画五边形格子
     */
    private fun drawGrid(canvas: Canvas) {
        // Radii grow by 20dp per ring (20, 40, 60, 80dp), so the fourth ring matches MAX_RADIUS
        // and the spokes end on it.
        var radius = 0
        for (index in 0 until 4) {
            radius += dp(20)
            path.reset()
            for (i in 0 until 5) {
                val point = computePoint(i, radius, 0)
                when (i) {
                    0 -> path.moveTo(point.x, point.y)
                    else -> path.lineTo(point.x, point.y)
                }
            }
            path.close()

            // The three inner rings are filled at low alpha. Their fills overlap, so the centre
            // gets painted three times and looks darker than the outer band. The outermost ring
            // gets only a stronger outline and no fill.
            when (index) {
                0, 1, 2 -> {
                    fillPaint.color = ContextCompat.getColor(context, R.color.pentagon_guide_fill)
                    fillPaint.alpha = 0x0c
                    canvas.drawPath(path, fillPaint)

                    strokePaint.color = ContextCompat.getColor(context, R.color.pentagon_guide_stroke)
                    strokePaint.alpha = 0x33
                    canvas.drawPath(path, strokePaint)
                }
                else -> {
                    strokePaint.color = ContextCompat.getColor(context, R.color.pentagon_guide_stroke)
                    strokePaint.alpha = 0x99
                    canvas.drawPath(path, strokePaint)
                }
            }
        }
    }

    /**
     * Draws the label and marker dot next to the vertex selected by [score].
     */
    private fun drawLabels(canvas: Canvas) {
        // A score outside 0..4 matches no branch below, so no text is drawn. computePoint then
        // returns (0, 0), so the dot lands at the view's top-left corner.
        val point = computePoint(score, MAX_RADIUS, 0)
        when (score) {
            4 -> {
                // The top label is centred horizontally. Its baseline is raised by half the line
                // height plus 2dp so that it sits above the vertex.
                canvas.drawText(ResourceUtils.getString(R.string.pentagon_guide_top_label),
                        point.x - textPaint.measureText(ResourceUtils.getString(R.string.pentagon_guide_top_label)) / 2,
                        point.y - measureTextHeight(ResourceUtils.getString(R.string.pentagon_guide_top_label)) / 2 - dp(2),
                        textPaint)
            }
            3 -> {
                // The left-side labels end 5dp left of the vertex, because the text width is
                // subtracted from x.
                canvas.drawText(ResourceUtils.getString(R.string.pentagon_guide_upper_left_label),
                        point.x - textPaint.measureText(ResourceUtils.getString(R.string.pentagon_guide_upper_left_label)) - dp(5),
                        point.y, textPaint)
            }
            2 -> {
                canvas.drawText(ResourceUtils.getString(R.string.pentagon_guide_lower_left_label),
                        point.x - textPaint.measureText(ResourceUtils.getString(R.string.pentagon_guide_lower_left_label)) - dp(5),
                        point.y, textPaint)
            }
            1 -> {
                // The lower-right label's baseline is pushed down by half the line height, so the
                // text hangs below the vertex.
                canvas.drawText(ResourceUtils.getString(R.string.pentagon_guide_lower_right_label),
                        point.x + dp(5),
                        point.y + measureTextHeight(ResourceUtils.getString(R.string.pentagon_guide_lower_right_label)) / 2, textPaint)
            }
            0 -> {
                canvas.drawText(ResourceUtils.getString(R.string.pentagon_guide_upper_right_label),
                        point.x + dp(5),
                        point.y, textPaint)
            }
        }
        canvas.drawCircle(point.x, point.y, dp(3).toFloat(), dotPaint)
    }

    /**
     * Returns the vertex at [position] (0..4, clockwise from upper right, 4 is the top)
     * of a pentagon centred on the view.
     */
    private fun computePoint(position: Int, radius: Int, radarMargin: Int, percent: Float = 1f): PointF {
        // If the position matches no branch below, these zeros are returned, which gives the view
        // origin and not the centre.
        var x = 0f
        var y = 0f
        when (position) {
            0 -> {
                // Example with radius 80dp: x moves right by 80 * sin72° ≈ 76dp and y moves up by
                // 80 * cos72° ≈ 24.7dp. Screen y grows downward, so the subtraction moves the
                // point up.
                x = (centerX + (radius + radarMargin) * Math.sin(angleStep.toDouble()) * percent).toFloat()
                y = (centerY - (radius + radarMargin) * Math.cos(angleStep.toDouble()) * percent).toFloat()
            }
            1 -> {
                // The lower vertices lie 36 degrees either side of straight down. Sine gives the
                // horizontal offset and cosine the downward offset, about 47dp and 64.7dp at 80dp.
                x = (centerX + (radius + radarMargin) * Math.sin((angleStep / 2).toDouble()) * percent).toFloat()
                y = (centerY + (radius + radarMargin) * Math.cos((angleStep / 2).toDouble()) * percent).toFloat()
            }
            2 -> {
                x = (centerX - (radius + radarMargin) * Math.sin((angleStep / 2).toDouble()) * percent).toFloat()
                y = (centerY + (radius + radarMargin) * Math.cos((angleStep / 2).toDouble()) * percent).toFloat()
            }
            3 -> {
                x = (centerX - (radius + radarMargin) * Math.sin(angleStep.toDouble()) * percent).toFloat()
                y = (centerY - (radius + radarMargin) * Math.cos(angleStep.toDouble()) * percent).toFloat()
            }
            4 -> {
                x = centerX
                y = (centerY - (radius + radarMargin) * percent).toFloat()
            }
        }
        return PointF(x, y)
    }

    private fun measureTextHeight(text: String): Float {
        val metrics = textPaint.fontMetrics
        // Descent minus a negative ascent gives the full line height, which is then rounded up to
        // whole pixels.
        return Math.ceil((metrics.descent - metrics.ascent).toDouble()).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The centre is recomputed on every draw, so it follows size changes. It is shifted 10dp
        // down, leaving room for the top label above the outer vertex.
        centerX = width / 2f
        centerY = height / 2f + dp(10)

        drawGrid(canvas)
        drawSpokes(canvas)
        drawLabels(canvas)
    }

    companion object {
        /**
         * The outer radius is shared by the spokes and the labels, and it is evaluated once when
         * the class is loaded.
         */
        private val MAX_RADIUS = dp(80)
    }
}
