/*
 * A TextView that shimmers by painting its text through a baseColor→lightColor→baseColor
 * LinearGradient and sliding it sideways. Turning hasColorAnimation on builds the gradient from
 * the current text and colors, so baseColor and lightColor must be set first. Each onDraw call
 * then moves the gradient by step through the local matrix and schedules the next frame after
 * frameDelay*speed ms. Turning the flag off removes the shader, and frames stop because onDraw no
 * longer posts one.
 */
package com.lorrenia.quasato.shared.view.shimmer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Canvas
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.lorrenia.quasato.shared.view.R

class LinearGradientTextView : AppCompatTextView {

    /*
    * 动画开启时，配置固定不变的一个基色以及中间高亮渐变色
    * 即baseColor->lightColor->baseColor
    * 基色应该具有一定的透明性
    */
    var baseColor = 0
    var lightColor = 0
    var hasColorAnimation = false
        set(value) {
            // Setting the same value again does not rebuild the shader, so the offset is not
            // reset.
            if (field != value){
                field = value
                updateShader()
            }
        }

    /*
    * 属性集配置，包括动画的时间间隔、速度和动画的几种模式
    * frameDelay表示每一次更新动画的具体间隔，越大则变化越慢
    * speed同时作用于偏移范围（文本宽度/speed）和更新间隔（frameDelay*speed）
    * animMode是动画的样式，目前仅支持CONTINUOUS/REVERSE，即一直动和来回动，关掉动画则使用默认样式
    * tileMode是继承渐变的一些属性，支持CLAMP/REPEAT/MIRROR
    */
    private var frameDelay = 0
    private var speed = 0
    private var animMode = 0
    private var tileMode = 0

    /*
    * 控件的内容偏移量
    * 渐变的步伐
    * 绘制所需的画笔、渐变和材质
    * 动画开关标示，关闭后将使用默认的单色渐变
    */
    private var offset = 0f
    /**
     * Pixels the gradient moves per frame. REVERSE mode flips its sign at each end.
     */
    private var step = 10f
    private var paint: TextPaint? = null
    private var gradient: LinearGradient? = null
    private var matrix: Matrix? = null
    private val canAnimate = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    @SuppressLint("CustomViewStyleable", "Recycle")
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.K3, 0, 0)
        // Defaults when the attributes are absent: 80 ms delay, speed 1, mode 0, CLAMP.
        frameDelay = a.getInteger(R.styleable.K3_N3, 80)
        speed = a.getInteger(R.styleable.K3_L3, 1)
        animMode = a.getInt(R.styleable.K3_M3, 0)
        tileMode = a.getInt(R.styleable.K3_O3, 0)
    }

    // 根据动画开关重建渐变着色器，并重置偏移与矩阵
    private fun updateShader() {
        if (hasColorAnimation && canAnimate) {
            paint = getPaint()
            val teststr = text.toString()
            val testWidth = paint?.measureText(teststr)
            // w is twice the average character width. For example, 100 px over 5 characters gives
            // 40. Empty text gives NaN, which toInt turns into 0.
            val w = if (testWidth != null) (2f* testWidth / teststr.length).toInt() else 0
            var tilemode = Shader.TileMode.CLAMP
            // Tile mode 1 maps to REPEAT, 2 to MIRROR, and any other value keeps CLAMP.
            when (tileMode) {
                1 -> tilemode = Shader.TileMode.REPEAT
                2 -> tilemode = Shader.TileMode.MIRROR
            }

            // With w = 40, the gradient runs from (-80, 0) to (40, 40), with lightColor at the
            // midpoint.
            gradient = LinearGradient(
                (-w).toFloat() * 2, 0f, w.toFloat(), w.toFloat(),
                intArrayOf(baseColor, lightColor, baseColor),
                floatArrayOf(0f, 0.5f, 1f),
                tilemode
            )
            paint?.shader = gradient
            matrix = Matrix()
            // The slide restarts from zero for each new gradient.
            offset = 0f
            postInvalidate()
        } else {
            val teststr = text.toString()
            val testWidth = paint?.measureText(teststr)
            val w = if (testWidth != null) (2f* testWidth / teststr.length).toInt() else 0
            var colors = textColors.getColorForState(drawableState, 0)
            gradient = LinearGradient(
                w.toFloat(), w.toFloat(), (-w).toFloat(), 0f,
                intArrayOf(colors, colors, colors),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            // The shader is removed, so the text draws in its normal state color, and the
            // single-color gradient is not attached to the paint.
            paint?.shader = null
            matrix = Matrix()
            gradient?.setLocalMatrix(matrix)
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasColorAnimation && canAnimate) {
            var textWidth = paint?.measureText(text.toString())
            // Bounds the slide: 200 px of text at speed 2 lets the offset reach about 101.
            var transWidth = textWidth?.div(speed)
            offset += step
            // Mode 0 jumps back to one step once the offset leaves the range. Mode 1 reverses
            // direction instead, so the gradient bounces between the ends.
            if (animMode == 0) {
                if (transWidth != null && (offset > transWidth + 1 || offset < 1)) {
                    offset = 0f
                    offset += step
                }
            } else if (animMode == 1) {
                if (transWidth != null && (offset > transWidth + 1 || offset < 1)) {
                    step = -step
                }
            }
            matrix?.setTranslate(offset, 0f)
            gradient?.setLocalMatrix(matrix)
            // With the defaults, the next frame comes 80 × 1 = 80 ms later.
            postInvalidateDelayed((frameDelay * speed).toLong())
        }
    }

    companion object

}
