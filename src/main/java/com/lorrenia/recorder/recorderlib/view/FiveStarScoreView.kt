/*
 * Draws a five-axis radar chart of a singing score: four concentric pentagon rings, spokes, a
 * score polygon, a label with its value at each vertex, and the total score in the centre.
 * setScore fills scoreItems once and starts one ValueAnimator per axis that raises each item's
 * score from 0 and redraws the view. When the largest axis finishes, a delayed pulse animates the
 * total's size and alpha and then notifies onAnimListener. onDraw recomputes the centre on every
 * pass and paints the layers in a fixed order, sharing the paints, whose colour, size and typeface
 * each draw step resets.
 */
package com.lorrenia.recorder.recorderlib.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.audio.parms.SMMultiAllScore
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.dpF
import com.lorrenia.quasato.core.toolkit.ext.sp
import com.lorrenia.quasato.core.toolkit.ext.spF
import com.lorrenia.quasato.shared.resource.R
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

class FiveStarScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * When 3, the score polygon uses colour l0 instead of Q.
     */
    private var grade = 0
    /**
     * Stays 0 until the highlight pulse runs, so the total is drawn at zero size and alpha before
     * that.
     */
    private var animatedTextSize = 0f
    private var animatedTextAlpha = 0

    private var centerX = 0f

    private var centerY = 0f
    private val scoreItems: MutableList<ScoreItem> = ArrayList()
    private val count = 5
    /**
     * 72 degrees in radians; getPointAt places each vertex at a multiple or half of this step.
     */
    private val angleStep = (2 * Math.PI / count).toFloat()
    private val labelPaint = Paint()
    private val scorePaint = TextPaint()
    private val gridPath = Path()
    private val gridFillPaint = Paint()
    private val gridStrokePaint = Paint()
    private val scorePath = Path()
    private val scoreFillPaint = Paint()
    private var score: SMMultiAllScore? = null

    private fun init(context: Context) {
        gridFillPaint.let {
            it.isAntiAlias = true
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = dpF(0.5f)
        }

        gridStrokePaint.let {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeWidth = dpF(0.5f)
        }

        scoreFillPaint.let {
            it.isAntiAlias = true
            it.strokeWidth = 1.dp.toFloat()
            it.color = ContextCompat.getColor(context, R.color.Q)
            it.alpha = 180
            it.style = Paint.Style.FILL_AND_STROKE
        }

        labelPaint.let {
            it.isAntiAlias = true
            it.textSize = spF(10f)
            it.color = ContextCompat.getColor(context, R.color.y0)
            it.style = Paint.Style.FILL
        }

        scorePaint.let {
            it.isAntiAlias = true
            it.typeface = Typeface.DEFAULT_BOLD
            it.color = ContextCompat.getColor(context, R.color.M1)
            it.style = Paint.Style.FILL
        }
    }

    private fun drawSpokes(canvas: Canvas) {
        gridFillPaint.color = ContextCompat.getColor(context, R.color.p0)
        gridFillPaint.alpha = 255

        for (i in 0 until count) {
            canvas.drawLine(centerX, centerY, getPointAt(i, MAX_RADIUS_DP, 0, 1f).x, getPointAt(i, MAX_RADIUS_DP, 0, 1f).y, gridFillPaint)
        }
    }

    private fun drawGrid(canvas: Canvas) {
        var offsetYt = 0

        var i = 0
        while (i < 4) {
            offsetYt += 20.dp
            gridPath.reset()

            for (j in 0 until count) {
                val point = getPointAt(j, offsetYt, 0, 1f)
                if (j == 0) {
                    gridPath.moveTo(point.x, point.y)
                } else {
                    gridPath.lineTo(point.x, point.y)
                }
            }

            gridPath.close()
            if (i == 0 || i == 1 || i == 2) {
                gridFillPaint.color = ContextCompat.getColor(context, R.color.m0)
                gridFillPaint.alpha = 12
                canvas.drawPath(gridPath, gridFillPaint)
                gridStrokePaint.color = ContextCompat.getColor(context, R.color.n0)
                gridStrokePaint.alpha = 51
                canvas.drawPath(gridPath, gridStrokePaint)
            } else {
                gridStrokePaint.color = ContextCompat.getColor(context, R.color.n0)
                gridStrokePaint.alpha = 153
                canvas.drawPath(gridPath, gridStrokePaint)
            }
            i++
        }
    }

    private fun drawTotalScore(canvas: Canvas) {
        score ?: return

        // Inside this block, labelPaint names scorePaint, not the labelPaint field.
        scorePaint.let { labelPaint ->
            labelPaint.textSize = animatedTextSize
            labelPaint.alpha = this.animatedTextAlpha

            val fontMetrics = labelPaint.fontMetrics

            // The English locale keeps a dot as the decimal separator, e.g. 87.5 becomes "87.50".
            val totalScore = String.format(Locale.ENGLISH, "%.2f", score?.totalScore)

            // The text is centred horizontally, and its baseline sits a quarter of the font's line
            // height below the centre, which roughly centres it vertically.
            canvas.drawText(
                totalScore,
                centerX - (labelPaint.measureText(totalScore) / 2),
                centerY + (ceil((fontMetrics.bottom - fontMetrics.top).toDouble()) / 4).toInt(),
                labelPaint,
            )
        }
    }

    private fun getTextHeight(): Float {
        val fontMetrics = labelPaint.fontMetrics
        return Math.abs(fontMetrics.descent - fontMetrics.ascent)
    }

    private fun drawLabels(canvas: Canvas) {
        if (scoreItems.isEmpty()) {
            return
        }
        // Only index 4 uses this, lifting its label a further 20dp above the top vertex.
        var offset = 20.dp
        val tagSpacing = 5.dp
        val bottomOffset = 4.dp
        val onepxOffset = 1.dp
        // Each branch places the label and its value so they lie outside the vertex: 0 upper
        // right, 1 lower right, 2 lower left, 3 upper left, 4 top.
        repeat(scoreItems.size) { index ->
            val point = getPointAt(index, MAX_RADIUS_DP, 0, 1f)

            // Size and colour are reset each pass because measureValueWidth leaves the paint at
            // 16sp and colour M1.
            labelPaint.textSize = 10.sp.toFloat()
            labelPaint.color = ContextCompat.getColor(context, R.color.y0)

            val labelWidth = labelPaint.measureText(scoreItems[index].label)
            // Measured at 10sp before measureValueWidth enlarges the paint, whereas the later
            // getTextHeight() calls return the 16sp height.
            val textHeight = getTextHeight()
            when (index) {
                0 -> {
                    labelPaint.typeface = Typeface.DEFAULT
                    canvas.drawText(scoreItems[index].label, point.x + tagSpacing, point.y - textHeight, labelPaint)
                    // Besides returning the width, this sets the paint to 16sp and M1, so the
                    // value below is drawn in that style.
                    val scoreWidth = measureValueWidth(index)
                    labelPaint.typeface = Typeface.DEFAULT_BOLD
                    // Shifting by half the width difference centres the value under the label when
                    // the label is wider.
                    canvas.drawText(scoreItems[index].score.toString(), point.x + tagSpacing + Math.abs(labelWidth - scoreWidth) / 2, point.y + dpF(5f), labelPaint)
                }
                1 -> {
                    labelPaint.typeface = Typeface.DEFAULT
                    canvas.drawText(scoreItems[index].label, point.x - tagSpacing, point.y + textHeight + bottomOffset, labelPaint)
                    val scoreWidth = measureValueWidth(index)
                    labelPaint.typeface = Typeface.DEFAULT_BOLD
                    canvas.drawText(scoreItems[index].score.toString(), point.x - tagSpacing + Math.abs(labelWidth - scoreWidth) / 2, point.y + textHeight + onepxOffset + getTextHeight(), labelPaint)
                }
                2 -> {
                    labelPaint.typeface = Typeface.DEFAULT
                    canvas.drawText(scoreItems[index].label, point.x - labelWidth + tagSpacing, point.y + textHeight + bottomOffset, labelPaint)

                    val scoreWidth = measureValueWidth(index)
                    labelPaint.typeface = Typeface.DEFAULT_BOLD
                    canvas.drawText(scoreItems[index].score.toString(), point.x - labelWidth + tagSpacing + Math.abs(labelWidth - scoreWidth) / 2, point.y + textHeight + onepxOffset + getTextHeight(), labelPaint)
                }
                3 -> {
                    labelPaint.typeface = Typeface.DEFAULT
                    canvas.drawText(scoreItems[index].label, point.x - labelWidth - tagSpacing, point.y - textHeight, labelPaint)
                    val scoreWidth = measureValueWidth(index)
                    labelPaint.typeface = Typeface.DEFAULT_BOLD
                    canvas.drawText(scoreItems[index].score.toString(), point.x - labelWidth - tagSpacing + Math.abs(labelWidth - scoreWidth) / 2, point.y + dpF(5f), labelPaint)
                }
                4 -> {
                    labelPaint.typeface = Typeface.DEFAULT
                    canvas.drawText(scoreItems[index].label, point.x - labelWidth / 2.0f, point.y - offset - 6.dp, labelPaint)
                    val scoreWidth = measureValueWidth(index)
                    labelPaint.typeface = Typeface.DEFAULT_BOLD
                    canvas.drawText(scoreItems[index].score.toString(), point.x - scoreWidth / 2.0f, point.y - 15.dp + textHeight - 6.dp, labelPaint)
                }
            }
        }
    }

    private fun drawScorePolygon(canvas: Canvas) {
        if (scoreItems.isEmpty()) {
            return
        }
        // A value over 100 reaches past the outer ring, since the fraction is not clamped.
        if (grade == 3) {
            scoreFillPaint.color = ContextCompat.getColor(context, R.color.l0)
        } else {
            scoreFillPaint.color = ContextCompat.getColor(context, R.color.Q)
        }
        scoreFillPaint.alpha = 180

        scorePath.reset()
        for (i in scoreItems.indices) {
            // A score of 100 reaches the 80dp outer ring; e.g. 50 gives f = 0.5, so vertex 4 is
            // 40dp above the centre.
            val f = scoreItems[i].score / 100.0f
            if (i == 0) {
                scorePath.moveTo(getPointAt(i, MAX_RADIUS_DP, 0, f).x, getPointAt(i, MAX_RADIUS_DP, 0, f).y)
            } else {
                scorePath.lineTo(getPointAt(i, MAX_RADIUS_DP, 0, f).x, getPointAt(i, MAX_RADIUS_DP, 0, f).y)
            }
        }
        scorePath.close()
        canvas.drawPath(scorePath, scoreFillPaint)
    }

    /**
     * Return the offset of the point at the specified i and r
     * returns a place in a rectangular coordinate system with a circle as the center
     */
    private fun getPointAt(i: Int, r: Int, offsetYt: Int, f: Float): PointF {
        // For index 0, d times sin 72 degrees (about 0.95d) gives the x offset and d times cos 72
        // degrees (about 0.31d) the upward offset; indices 1 and 2 use 36 degrees measured
        // downward from vertical.
        val d = (r + offsetYt).toDouble()
        val f2 = angleStep / 2.0f
        return when (i) {
            0 -> PointF(
                (centerX + (d * sin(angleStep.toDouble()) * f.toDouble())).toFloat(),
                (centerY - (d * cos(angleStep.toDouble()) * f).toDouble()).toFloat(),
            )
            1 -> PointF(
                (centerX + (d * sin(f2.toDouble()) * f.toDouble())).toFloat(),
                (centerY + (d * cos(f2.toDouble()) * f.toDouble())).toFloat()
            )
            2 -> PointF(
                (centerX - (d * sin(f2.toDouble()) * f.toDouble())).toFloat(),
                (centerY + (d * cos(f2.toDouble()) * f.toDouble())).toFloat()
            )
            3 -> PointF(
                (centerX - (d * sin(angleStep.toDouble()) * f.toDouble())).toFloat(),
                (centerY - (d * cos(angleStep.toDouble()) * f.toDouble())).toFloat()
            )
            // Index 4 is the top vertex, straight above the centre.
            4 -> PointF(centerX, centerY - (r + offsetYt) * f)
            else -> PointF(0f, 0f)
        }
    }

    private fun measureValueWidth(pos: Int): Float {
        // Mutates the shared labelPaint, which drawLabels relies on for drawing the value text.
        labelPaint.textSize = spF(16f)
        labelPaint.color = ContextCompat.getColor(context, R.color.M1)
        return labelPaint.measureText(scoreItems[pos].score.toString())
    }

    private fun startScoreAnimation(score: Int, poy: Int) {
        // Duration grows with the target, 20ms per point, so a score of 85 takes 1700ms; all axes
        // rise at the same rate.
        ValueAnimator.ofInt(0, score)
            .setDuration((score * 20).toLong())
            .apply {
                interpolator = LinearInterpolator()
                start()
                addUpdateListener { updateScoreItem(this@FiveStarScoreView, poy, it) }
            }
    }

    private fun scheduleHighlight(maxScore: Int) {
        // Waits as long as the slowest axis animation (maxScore * 20 ms), so the pulse starts when
        // every polygon vertex has settled.
        postDelayed({ startHighlightPulse(this) }, (maxScore * 20).toLong())
    }

    /**
     * Only the first non-null call takes effect; once scoreItems is filled, later calls are
     * ignored, and a null score changes nothing.
     */
    fun setScore(score: SMMultiAllScore?, grade: Int) {
        score ?: return

        if (scoreItems.isEmpty()) {
            this.score = score
            this.grade = grade
            var maxScore = 0

            // Each item starts at 0, and its animator's index matches the order of insertion,
            // which getPointAt and drawLabels map to vertex positions.
            scoreItems.add(ScoreItem(ResourceUtils.getString(R.string.L30), 0))
            startScoreAnimation(score.rhythmScore.toInt(), 0)
            scoreItems.add(ScoreItem(ResourceUtils.getString(R.string.Q30), 0))
            startScoreAnimation(score.skillScore.toInt(), 1)
            scoreItems.add(ScoreItem(ResourceUtils.getString(R.string.W10), 0))
            startScoreAnimation(score.enthusiasmScore.toInt(), 2)
            scoreItems.add(ScoreItem(ResourceUtils.getString(R.string.W20), 0))
            startScoreAnimation(score.rangeScore.toInt(), 3)
            scoreItems.add(ScoreItem(ResourceUtils.getString(R.string.y20), 0))
            startScoreAnimation(score.intonationScore.toInt(), 4)
            maxScore = maxOf(score.rhythmScore.toInt(), score.skillScore.toInt(), score.enthusiasmScore.toInt(), score.rangeScore.toInt(), score.intonationScore.toInt())
            scheduleHighlight(maxScore)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        centerX = width / 2.0f
        // Shifted 10dp below the true centre; recomputed each pass, so size changes are picked up.
        centerY = 10.dp + height / 2.0f

        // Later layers paint over earlier ones: the polygon covers the grid and labels, and the
        // total is topmost.
        drawGrid(canvas)
        drawSpokes(canvas)
        drawLabels(canvas)
        drawScorePolygon(canvas)
        drawTotalScore(canvas)
    }

    interface OnAnimListener {
        fun onAnimEnd()
    }

    var onAnimListener: OnAnimListener? = null

    companion object {
        private val MAX_RADIUS_DP = 80.dp

        private fun startHighlightPulse(view: FiveStarScoreView) {
            // The size rises from 34sp to 40sp and back while the alpha fades in from 0 to 255,
            // both over 300ms.
            val sizeAnim = ValueAnimator.ofFloat(34.sp.toFloat(), 40.sp.toFloat(), 34.sp.toFloat()).setDuration(300L)
            val alphaAnim = ValueAnimator.ofInt(0, 255).setDuration(300L)
            sizeAnim.addUpdateListener { updateTextSize(view, it) }
            alphaAnim.addUpdateListener { updateTextAlpha(view, it) }
            AnimatorSet().also {
                it.interpolator = AccelerateInterpolator()
                it.playTogether(sizeAnim, alphaAnim)
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Fires once the pulse ends, which is the end of the whole score
                        // animation.
                        view.onAnimListener?.onAnimEnd()
                    }
                })
                it.start()
            }
        }

        private fun updateScoreItem(view: FiveStarScoreView, i: Int, animator: ValueAnimator) {
            // getOrNull skips an index that is not in the list.
            view.scoreItems.getOrNull(i)?.score = animator.animatedValue as Int
            view.invalidate()
        }

        private fun updateTextSize(view: FiveStarScoreView, animator: ValueAnimator) {
            view.animatedTextSize = animator.animatedValue as Float
            view.invalidate()
        }

        private fun updateTextAlpha(view: FiveStarScoreView, animator: ValueAnimator) {
            // No invalidate here; the new alpha shows on the redraw that updateTextSize requests.
            view.animatedTextAlpha = animator.animatedValue as Int
        }
    }

    init {
        init(context)
    }
}
