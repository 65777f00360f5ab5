/*
 * Draws a pill-shaped option item whose border can show progress as two complementary dashed
 * strokes. onSizeChanged derives every size from the view height, builds the rounded border path
 * and measures it. updateDashEffects then splits that length by progress into a progress-colored
 * dash and a remaining-colored dash. Setting progress clamps it and rebuilds both dashes, which
 * depend on the length measured in the size pass.
 */
package com.lorrenia.quasato.general.recorder.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import kotlin.math.roundToInt

/**
 * Description:人声修音选项卡View
 * 流动电流线可以配置
 *
 */
class VoiceRepairSelectItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    companion object

    private var iconResId: Int? = null
    private var fillColor: Int = ResourceUtils.getColor(com.lorrenia.live.R.color.g)
    private var dashEnabled = true
    private val path = Path()
    private val fillPaint = Paint()
    private val progressPaint = Paint()
    private val remainPaint = Paint()
    /**
     * Upper clamp for progress and divisor in the dash split, so it must not be zero.
     */
    private var maxProgress: Int = 100

    //变量配置
    private var cornerRadius = 0

    private var strokeSpace = 0

    private var padding = 0

    private var iconSize = 0

    private var pathLength = 0

    private var progressDashEffect: DashPathEffect? = null

    private var remainDashEffect: DashPathEffect? = null

    private var bounds = RectF()
    private var iconRect = RectF()
    var progress: Int = 0
        set(value) {
            field = when {
                value < 0 -> 0
                value > maxProgress -> maxProgress
                else -> value
            }
            updateDashEffects()
            invalidate()
        }

    init {
        readAttributes(attrs)
        initPaints()
    }

    private fun updateDashEffects() {
        // With pathLength 400 and progress 25 the solid width is 100, so the progress dash is on
        // for 100 and off for 300, and the remaining dash is on for 300 and off for 100.
        val solidWidth = pathLength.toFloat() * progress / maxProgress
        StringBuilder().append("width").append(width).append(" --> connerRadius").append(cornerRadius)
        progressDashEffect = DashPathEffect(floatArrayOf(solidWidth, pathLength - solidWidth), (cornerRadius - width / 2).toFloat())
        // Its phase is the progress phase moved back by the solid width, so the remaining dash
        // starts exactly where the progress dash ends and together they cover the path once.
        remainDashEffect = DashPathEffect(floatArrayOf(pathLength - solidWidth, solidWidth), cornerRadius - width / 2 - solidWidth)
    }

    private fun drawBackground(canvas: Canvas?) {
        // The color is set again here because drawIcon changes the same paint.
        fillPaint.color = fillColor
        canvas?.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, fillPaint)
    }

    private fun drawDash(canvas: Canvas?) {
        progressPaint.pathEffect = progressDashEffect
        canvas?.drawPath(path, progressPaint)
        remainPaint.pathEffect = remainDashEffect
        canvas?.drawPath(path, remainPaint)
    }

    private fun drawIcon(canvas: Canvas?) {
        iconResId?.let {
            fillPaint.color = ResourceUtils.getColor(com.lorrenia.common.R.color.f0)
            canvas?.drawBitmap(ResourceUtils.getBitmap(it), null, iconRect, fillPaint)
        }

    }

    private fun initPaints() {
        setWillNotDraw(false)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        //fillPaint
        fillPaint.isFilterBitmap = true;
        fillPaint.isDither = true;
        fillPaint.isAntiAlias = true;
        fillPaint.color = ResourceUtils.getColor(com.lorrenia.live.R.color.g)
        fillPaint.style = Paint.Style.FILL
        //进度Paint
        progressPaint.isFilterBitmap = true;
        progressPaint.isDither = true;
        progressPaint.isAntiAlias = true;
        progressPaint.color = ResourceUtils.getColor(com.lorrenia.common.R.color.K)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = DensityUtils.dp2px(2f).toFloat()
        //剩余进度Paint
        remainPaint.isFilterBitmap = true;
        remainPaint.isDither = true;
        remainPaint.isAntiAlias = true;
        remainPaint.color = ResourceUtils.getColor(R.color.L)
        remainPaint.style = Paint.Style.STROKE
        remainPaint.strokeWidth = DensityUtils.dp2px(2f).toFloat()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // Attributes are read only when a set is given; without one, iconResId stays null so
            // no icon is drawn, and dashEnabled stays true.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.t6)
            iconResId = typedArray.getResourceId(R.styleable.t6_u6, R.drawable.Q0)
            dashEnabled = typedArray.getBoolean(R.styleable.t6_v6, true)
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The filled background is drawn first, so the icon and the dashes paint over it.
        if (isSelected) {
            drawBackground(canvas)
        }
        drawIcon(canvas)
        //选中且开启dash功能且不是最大进度
        if (isSelected && dashEnabled && progress != maxProgress) {
            drawDash(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With h = 48 this gives corner radius 24, stroke space 2, padding 3 and icon size 36; for
        // w = 200 the bounds run from 4,4 to 196,44 and the icon rect from 82,6 to 118,42.
        cornerRadius = (h / 2f).roundToInt()
        strokeSpace = (h / 24f).roundToInt()
        padding = (h / 16f).roundToInt()
        iconSize = (h * 3 / 4f).roundToInt()
        bounds.set((padding + strokeSpace / 2f), (padding + strokeSpace / 2f), w - padding - strokeSpace / 2f, h - padding - strokeSpace / 2f)
        iconRect.set((w - iconSize) / 2f, (h - iconSize) / 2f, (w + iconSize) / 2f, (h + iconSize) / 2f)

        //构建边框路径
        path.moveTo(cornerRadius + strokeSpace / 2f, strokeSpace / 2f)
        //直线
        path.rLineTo(w - cornerRadius * 2 - strokeSpace / 2f, 0f)
        //右边的弧线
        val rightRect = RectF(w - cornerRadius * 2 - strokeSpace * 2 / 2f, strokeSpace / 2f, w - strokeSpace / 2f, h.toFloat() - strokeSpace / 2)
        path.arcTo(rightRect, 270f, 180f)
        //直线
        path.rLineTo(cornerRadius * 2 + strokeSpace / 2f - w, 0f)
        //左侧弧线
        val leftRect = RectF(strokeSpace / 2f, strokeSpace / 2f, cornerRadius * 2f + strokeSpace * 2 / 2f, h.toFloat() - strokeSpace / 2)
        path.arcTo(leftRect, 90f, 180f)

        // With forceClosed the measured length covers the whole loop, and the dashes are rebuilt
        // right away because they depend on it.
        pathLength = PathMeasure(path, true).length.roundToInt()
        updateDashEffects()
    }

}
