/*
 * Draws a rounded rectangle filled with one vertical gradient and stroked with another, both built
 * from the RGB of baseColor with alpha rising from top to bottom. The setters for color, corner
 * radius and border width recompute pixel sizes, colors, shaders or the outline path, then
 * invalidate. onSizeChanged rebuilds both shaders and the path once real dimensions exist, so
 * shader creation waits for a nonzero size. Custom colors from the two gradient setters last only
 * until baseColor is next assigned, which restores the default ramps.
 */
package com.lorrenia.live.utils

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
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import androidx.core.content.res.ResourcesCompat

class AdvancedGradientView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Only the red, green and blue channels are used, because each default ramp sets its own alpha
     * and ignores this color's alpha.
     */
    var baseColor: Int = Color.parseColor("#00000000")
        set(value) {
            field = value
            // Rebuilds both ramps from the new color, which discards any colors set through
            // setBackgroundGradientColors or setBorderGradientColors.
            resetColors()
            invalidate()
        }

    var cornerRadiusDp: Float = 4f
        set(value) {
            field = value
            cornerRadiusPx = dpToPx(value)
            updateOutlinePath()
            invalidate()
        }

    var borderWidthDp: Float = 1f
        set(value) {
            field = value
            borderWidthPx = dpToPx(value)
            // The stroke width sets the path inset, so the path is rebuilt after the stroke width
            // changes.
            borderPaint.strokeWidth = borderWidthPx
            updateOutlinePath()
            invalidate()
        }

    /**
     * Filled from the dp defaults at construction, because the custom setters do not run for
     * initial values.
     */
    private var cornerRadiusPx = dpToPx(cornerRadiusDp)
    private var borderWidthPx = dpToPx(borderWidthDp)

    // Gradient Colors
    private var backgroundColors = getDefaultBackgroundColors()

    private var borderColors = getDefaultBorderColors()

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidthPx
    }
    private val outlinePath = Path()

    private var backgroundGradient: LinearGradient? = null
    private var borderGradient: LinearGradient? = null

    /**
     * Width and height are 0 at construction, so this only fills the color arrays, and the shaders
     * come later from onSizeChanged.
     */
    init {
        // Init defaults
        resetColors()
    }

    /**
     * The top of the fill is alpha 0 and the bottom is alpha 127, about half opacity, in the base
     * RGB.
     */
    private fun getDefaultBackgroundColors() = intArrayOf(
        Color.argb(0, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
        Color.argb(127, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
    )

    /**
     * The border ramps from alpha 0 at the top to fully opaque 255 at the bottom.
     */
    private fun getDefaultBorderColors() = intArrayOf(
        Color.argb(0, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
        Color.argb(255, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
    )

    /**
     * For example, 4dp at a density of 2.0 gives 8px.
     */
    private fun dpToPx(dp: Float): Float {
        return dp * ResourceUtils.getDensity()
    }
    
    private fun resetColors() {
         backgroundColors = getDefaultBackgroundColors()
         borderColors = getDefaultBorderColors()
         updateGradients(width, height)
    }

    private fun updateGradients(w: Int, h: Int) {
        // A gradient needs a real vertical span, so without a size the shaders are left as they
        // are until onSizeChanged supplies one.
        if (w <= 0 || h <= 0) return

        // Vertical gradient for background
        backgroundGradient = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            backgroundColors,
            null,
            Shader.TileMode.CLAMP
        )
        fillPaint.shader = backgroundGradient

        // Vertical gradient for border
        borderGradient = LinearGradient(
            0f, 5f, 0f, h.toFloat(),
            borderColors,
            null,
            Shader.TileMode.CLAMP
        )
        // The border ramp starts at y = 5px and uses CLAMP, so the stroke above that line takes
        // the first border color, which has alpha 0 with the defaults.
        borderPaint.shader = borderGradient
    }

    private fun updateOutlinePath() {
        outlinePath.reset()
        // Half the stroke lies outside the path, so insetting by half keeps the border inside the
        // bounds; for example, a 3px stroke gives a 1.5px inset.
        val inset = borderWidthPx / 2
        val rect = RectF(inset, inset, width - inset, height - inset)
        outlinePath.addRoundRect(rect, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Draw base background
        canvas.drawPath(outlinePath, fillPaint)

        // Draw gradient border on top
        canvas.drawPath(outlinePath, borderPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both shaders and the path depend on the size, so every resize rebuilds them.
        updateGradients(w, h)
        updateOutlinePath()
    }
    
    /**
     * Set background gradient colors programmatically.
     * @param colors Array of 2 colors [topColor, bottomColor]
     */
    fun setBackgroundGradientColors(colors: IntArray) {
        // Any count other than two throws before any state changes.
        if (colors.size != 2) throw IllegalArgumentException("Background gradient requires exactly 2 colors")
        backgroundColors = colors
        updateGradients(width, height)
        invalidate()
    }
    
    /**
     * Set border gradient colors programmatically.
     * @param colors Array of 2 colors [topColor, bottomColor]
     */
    fun setBorderGradientColors(colors: IntArray) {
        if (colors.size != 2) throw IllegalArgumentException("Border gradient requires exactly 2 colors")
        borderColors = colors
        updateGradients(width, height)
        invalidate()
    }
    
    /**
     * Set base color programmatically from a color resource.
     * @param colorRes The color resource ID (e.g., R.color.your_color)
     */
    fun setBaseColorRes(@androidx.annotation.ColorRes colorRes: Int) {
        // This goes through the baseColor setter, so the default ramps are rebuilt and custom
        // gradient colors are dropped.
        baseColor = ResourcesCompat.getColor(context.resources, colorRes, null)
    }
}
