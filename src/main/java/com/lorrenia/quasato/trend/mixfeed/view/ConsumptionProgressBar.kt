/*
 * Draws a horizontal bar as a white rounded rectangle filling the view, with a yellow-to-orange
 * gradient rectangle drawn over its left part. The filled width is progress divided by
 * maxProgress, times the view width. Both shapes reuse one Path and the corner radii of the
 * current CornerRadii.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.dp

class ConsumptionProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = whiteColor
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // The gradient runs diagonally over a fixed 500x500 pixel square, not the view size, and
        // CLAMP paints past it in the end color.
        shader = LinearGradient(
            0f, 0f, 500f, 500f,
            Color.parseColor("#FFF09D"),
            Color.parseColor("#FFBA31"),
            Shader.TileMode.CLAMP
        )
    }

    private val path = Path()

    var state = 0
        private set
    private var progress: Int = 0
    var maxProgress: Int = 10000

    private var shape: CornerRadii = CornerRadii.Default


    private fun setClampedProgress(value: Int) {
        // The value is clamped to 0..maxProgress at the time of the call, so a later change to
        // maxProgress does not reclamp a stored value. With max 10000, an input of 12000 is stored
        // as 10000 and -5 is stored as 0.
        progress = if (value < 0) 0 else if (value > maxProgress) maxProgress else value
    }

    fun setProgress(progress: Int) {
        setClampedProgress(progress)
    }

    /**
     * The view has no children, so there is nothing to lay out.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) = Unit

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The multiplication is done before dividing, so small fractions are kept. For example,
        // progress 2500 of 10000 on a 300px view fills 75px.
        val width = (progress * width).toFloat() / maxProgress
        // rect背景
        path.reset()
        path.addRoundRect(
            0f, 0f,
            this.width.toFloat(),
            height.toFloat(),
            shape.radii,
            Path.Direction.CW
        )
        canvas.drawPath(path, backgroundPaint)

        // 进度条
        path.reset()
        path.addRoundRect(
            0f,
            0f,
            width,
            height.toFloat(),
            shape.radii,
            Path.Direction.CW
        )
        canvas.drawPath(path, progressPaint)
    }

    /**
     * The radii hold eight values, an x/y pair per corner in the order Path.addRoundRect uses:
     * top-left, top-right, bottom-right, bottom-left.
     */
    sealed class CornerRadii(val radii: FloatArray) {
        object Default : CornerRadii(noRadii)
    }

    companion object {

        private val whiteColor = Color.parseColor("#ffffff")
        private val allRadii = floatArrayOf(11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat())
        /**
         * Only the first four values are set, which rounds the top-left and top-right corners by
         * 11dp.
         */
        private val topRadii =
            floatArrayOf(11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 0F, 0F, 0F, 0F)
        private val bottomRadii =
            floatArrayOf(0F, 0F, 0F, 0F, 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat(), 11.dp.toFloat())
        private val noRadii =
            floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)

    }

}
