package com.lorrenia.quasato.shared.view.trimmer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.shared.view.R
import java.util.Random

/**
 * to show sound wave as the audio thumb
 */
class SoundWaveView(
    ctx: Context, attrs: AttributeSet?, defStyle: Int
) : View(ctx, attrs, defStyle) {

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)

    /**
     * The color of sound waveRect
     */
    @ColorInt
    private var waveColor: Int = DEFAULT_WAVE_COLOR

    /**
     * The color to show selected sound waveRect
     */
    @ColorInt
    private var selectedColor: Int = DEFAULT_SELECTED_COLOR

    /**
     * Current play progress color
     */
    @ColorInt
    private var playColor: Int = DEFAULT_PLAY_COLOR

    /**
     * Min height ratio between the ratio and the view height
     */
    private var minHeightRatio = MIN_WAVE_HEIGHT_RATIO

    /**
     * Max height ratio between the ratio and the view height
     */
    private var maxHeightRatio = MAX_WAVE_HEIGHT_RATIO

    /**
     * Barwidth
     */
    private var barWidth = DEFAULT_BAR_WIDTH

    /**
     * Gap width between each bar
     */
    private var barGap = DEFAULT_BAR_GAP

    /**
     * View width of the sound view
     */
    private var viewWidth = 0

    /**
     * View height of the sound view
     */
    private var viewHeight = 0

    /**
     * The offset of the selection area start
     */
    var startPercent: Float = 0.0F
        private set

    /**
     * The ratio of the selection area end
     */
    val endPercent: Float
        get() = startPercent + selectedPercent

    /**
     * The center ration location of the selection area
     */
    val middlePercent: Float
        get() = startPercent + selectedPercent / 2

    /**
     * The width of the selection area
     */
    private var selectedPercent = 0.0F

    /**
     * The max scroll offset to make sure the selection area is inside of the view
     */
    private var maxStartPercent = 0.0F

    /**
     * The start position of the play progress
     */
    private var playStartPercent = 0.0F

    /**
     * The width of the play progress
     */
    private var playWidthPercent = 0.0F

    /**
     * The rectangles of the bars
     */
    private val waveRectanglesHolder = lazy { mutableListOf<RectF>() }

    private val paintHolder = lazy { Paint() }

    private val paint: Paint
        get() = paintHolder.value

    private val waveRectangleList: MutableList<RectF>
        get() = waveRectanglesHolder.value

    /**
     * 当前滚动位置
     */
    private var scrollOffset = 0

    /**
     * 如果要考虑paddingStart,这里的paddingStart是需要在正常的paddingStart上加上selection宽度的
     */
    private var paddingStart: Int = 0

    /**
     * 如果要考虑paddingEnd,这里的paddingEnd是需要在正常的paddingEnd上加上selection宽度的
     */
    private var paddingEnd: Int = 0

    /**
     * 绘制图层右边界在起点之外额外增加的宽度
     */
    private var edgeOffset: Int = 0

    init {
        if (attrs != null) {
            val array = ctx.obtainStyledAttributes(attrs, R.styleable.SoundWaveView)
            // If a read fails, the values read so far are kept and the rest stay at their
            // defaults.
            try {
                waveColor = array.getColor(R.styleable.SoundWaveView_waveColor, waveColor)
                selectedColor = array.getColor(R.styleable.SoundWaveView_selectedColor, selectedColor)
                playColor = array.getColor(R.styleable.SoundWaveView_playColor, playColor)
                minHeightRatio = array.getFloat(R.styleable.SoundWaveView_minHeightRatio, minHeightRatio)
                maxHeightRatio = array.getFloat(R.styleable.SoundWaveView_maxHeightRatio, maxHeightRatio)
                barWidth = array.getDimensionPixelSize(R.styleable.SoundWaveView_barWidth, barWidth)
                barGap = array.getDimensionPixelSize(R.styleable.SoundWaveView_barGap, barGap)
            } catch (e: Exception) {
                // keep the values read so far
            }
            array.recycle()
        }
        initPaint()
    }

    /**
     * Set the drawable color as a mirror location of the parent container.
     * If the current language is RTL, then the x coordinate value should be drawn from the right side.
     * In opposite scenario, the x coordinate from left.
     *
     * @param x   the x location
     * @return    the mirror x location
     */
    private fun mirrorPosition(x: Float): Float {
        // This mirrors around viewWidth, e.g. 200 becomes 800 when viewWidth is 1000.
        return if (ResourceUtils.isRtl()) viewWidth - x else x
    }

    /**
     * Initiate the paint styles
     */
    private fun initPaint() {
        paint.apply {
            isFilterBitmap = true
            isDither = true
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        // onDraw uses this as the layer width beyond the visible start.
        edgeOffset = ScreenUtils.getScreenWidth()
    }

    /**
     * Reset the play progress
     */
    private fun resetPlayProgress() {
        playStartPercent = 0.0F
        playWidthPercent = 0.0F
    }

    /**
     * Draw play progress color
     *
     * @param canvas  the canvas to draw the play process on
     */
    private fun drawPlayProgress(canvas: Canvas) {
        paint.xfermode = srcAtopXfermode
        paint.color = playColor

        // This uses the same end swap as drawSelection, so left stays below right after mirroring
        // in RTL.
        canvas.drawRect(
            if (ResourceUtils.isRtl())
                mirrorPosition((playStartPercent + playWidthPercent) * viewWidth)
            else
                mirrorPosition(playStartPercent * viewWidth),
            0F,
            if (ResourceUtils.isRtl())
                mirrorPosition(playStartPercent * viewWidth)
            else
                mirrorPosition((playStartPercent + playWidthPercent) * viewWidth),
            viewHeight.toFloat(),
            paint
        )
    }

    /**
     * Move the selection by a percentage based on the view width
     *
     * @param percent  the move ratio
     * @return the fact value of the move
     */
    private fun moveSelection(percent: Float): Float {
        // startPercent is kept within 0..maxStartPercent, and the applied delta is returned,
        // negated in RTL. E.g. start 0.7 with a selection of 0.2 gives a max of 0.8, so a move of
        // +0.3 applies only 0.1.
        var truePercent = percent

        if (startPercent + truePercent < 0) {
            truePercent = -startPercent
        } else if (startPercent + truePercent > maxStartPercent) {
            truePercent = maxStartPercent - startPercent
        }

        startPercent += truePercent
        postInvalidate()

        if (ResourceUtils.isRtl()) {
            truePercent = -truePercent
        }
        return truePercent
    }

    /**
     * Set the width of the sound thumb view
     *
     * @param duration         the duration of the audio file
     * @param timeMsPerPixel   the time it takes for one pixel unit on the view
     */
    fun setWidthForDuration(duration: Long, timeMsPerPixel: Float) {
        val lp = layoutParams

        // layoutParams must already be set. E.g. 30000 ms at 50 ms per pixel gives 600 px.
        // Reassigning layoutParams requests a new layout, and the resulting size change rebuilds
        // the bars.
        lp.width = (duration / timeMsPerPixel).toInt()
        lp.height = layoutParams.height

        layoutParams = lp
    }

    /**
     * 如果是ltr模式,从左侧位置开始画
     * 如果是rtl模式,从右侧位置开始画
     *
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val left = (scrollOffset - paddingStart).let {
            if (it < 0) 0 else it
        }

        val right = (edgeOffset + left + paddingStart + paddingEnd).let {
            if (it > viewWidth) viewWidth else it
        }

        // The layer covers only the visible span. It runs from scrollOffset minus paddingStart,
        // floored at 0, to one screen width plus both paddings further, capped at viewWidth. E.g.
        // scrollOffset 500, paddings 100 and 100, screen 1080 and viewWidth 3000 give 400..1680.
        val layer =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                canvas.saveLayer(left.toFloat(), 0F, right.toFloat(), viewHeight.toFloat(), paint)
            else
                canvas.saveLayer(left.toFloat(), 0F, right.toFloat(), viewHeight.toFloat(), paint, Canvas.ALL_SAVE_FLAG)

        // Order matters here. Selection and play progress use SRC_ATOP, which paints only where
        // bars already exist in the layer, so they tint the bars and leave the gaps clear.
        drawWaves(canvas)
        drawSelection(canvas)
        drawPlayProgress(canvas)
        canvas.restoreToCount(layer)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        buildWaveRectangles(w, h)
    }

    /**
     * Draw sound waves on canvas
     *
     * @param canvas   the canvas to draw the waves on
     */
    private fun drawWaves(canvas: Canvas) {
        paint.xfermode = null
        paint.color = waveColor

        // Each bar rect is barGap wide, so a radius of half of barGap fully rounds its ends. E.g.
        // 18 gives 9.
        val round = barGap / 2F
        for (waveRect in waveRectangleList) {
            canvas.drawRoundRect(waveRect, round, round, paint)
        }
    }

    /**
     * Draw selection area on canvas
     *
     * @param canvas   the canvas to draw the selection on
     */
    private fun drawSelection(canvas: Canvas) {
        paint.xfermode = srcAtopXfermode
        paint.color = selectedColor

        // In RTL the ends are swapped so the mirrored left stays below the mirrored right. E.g.
        // viewWidth 1000 and range 0.2..0.5 give 500..800.
        canvas.drawRect(
            if (ResourceUtils.isRtl())
                mirrorPosition((startPercent + selectedPercent) * viewWidth)
            else
                mirrorPosition(startPercent * viewWidth),
            0F,
            if (ResourceUtils.isRtl())
                mirrorPosition(startPercent * viewWidth)
            else
                mirrorPosition((startPercent + selectedPercent) * viewWidth),
            viewHeight.toFloat(),
            paint)
    }

    /**
     * Build the bars according to the view size,
     * bar width and gaps
     *
     * @param w   view width
     * @param h   view height
     */
    private fun buildWaveRectangles(w: Int, h: Int) {
        // No bars are built before the view has a size.
        if (w == 0 || h == 0) {
            return
        }

        waveRectangleList.clear()
        val random = Random()

        // Bars fill the width at a fixed pitch. E.g. w 1080 with the default 9 + 18 gives 40 bars,
        // and barWidth becomes 1080 / 40 - 18 = 9. The recomputed barWidth is kept for later
        // builds.
        val count = w / (barWidth + barGap)
        barWidth = w / count - barGap

        val maxHeight = (MAX_WAVE_HEIGHT_RATIO * h).toInt()
        val minHeight = (MIN_WAVE_HEIGHT_RATIO * h).toInt()

        for (i in 0 until count) {
            // Heights are random between 25% and 75% of h, inclusive. E.g. h 100 gives 25..75. New
            // heights are drawn on every size change.
            val barHeight = random.nextInt(maxHeight - minHeight + 1) + minHeight
            val left = barWidth + (barWidth + barGap) * i.toFloat()
            val top = (h - barHeight) / 2f

            // The arguments are swapped in RTL so the mirrored rect keeps left below right.
            if (ResourceUtils.isRtl()) {
                waveRectangleList.add(RectF(mirrorPosition(left + barGap), top,
                    mirrorPosition(left), top + barHeight))

            } else {
                waveRectangleList.add(RectF(mirrorPosition(left), top,
                    mirrorPosition(left + barGap), top + barHeight))
            }
        }
    }

    /**
     * 按像素移动选中区域
     *
     * @param deltaX       位移偏移量
     * @return             fact value
     */
    fun moveSelectionByPixels(deltaX: Float): Float {
        // Before the first layout viewWidth is 0, and returning here avoids a division by zero.
        // E.g. viewWidth 1000 and deltaX 50 move 0.05 and return the applied pixels.
        if (viewWidth <= 0) {
            return 0f
        }
        val percent = moveSelection(deltaX / viewWidth)
        return percent * viewWidth
    }

    /**
     * 设置选中区域的左右位置
     *
     * @param start      左侧位置
     * @param end        右侧位置
     */
    fun setSelectionRange(start: Float, end: Float) {
        // Values are fractions of viewWidth. E.g. 0.2..0.5 gives a selection of 0.3 and a
        // maxStartPercent of 0.7, which keeps the end at or before 1. Play progress is cleared.
        startPercent = start
        selectedPercent = end - start
        maxStartPercent = 1 - selectedPercent
        resetPlayProgress()
        invalidate()
    }

    /**
     * 设置左右两端的偏移
     *
     * @param paddingStart    左侧偏移
     * @param paddingEnd      右侧偏移
     */
    fun setInnerPadding(paddingStart: Int, paddingEnd: Int) {
        this.paddingStart = paddingStart
        this.paddingEnd = paddingEnd
    }

    /**
     * This does not invalidate, so the new offset takes effect on the next draw.
     */
    fun setScrollOffset(scrollX: Int) {
        scrollOffset = scrollX
    }

    /**
     * Play progress starts at the selection start, and its width is clamped to 0..selectedPercent.
     * E.g. start 0.2, a selection of 0.3 and percent 0.6 give a width of 0.3, not 0.4.
     */
    fun setPlayBounds(percent: Float) {
        playStartPercent = startPercent
        playWidthPercent = percent - playStartPercent
        if (playWidthPercent < 0) {
            playWidthPercent = 0F
        } else if (playWidthPercent > selectedPercent) {
            playWidthPercent = selectedPercent
        }
        invalidate()
    }

    fun setSelectedWidth(widthPercent: Float) {
        selectedPercent = widthPercent
        maxStartPercent = 1 - selectedPercent
        postInvalidate()
    }

    /**
     * Pixel positions are truncated, e.g. 0.3337 of 1000 gives 333.
     */
    val endWidth: Int
        get() = (endPercent * viewWidth).toInt()

    val middleWidth: Int
        get() = (middlePercent * viewWidth).toInt()

    val startWidth: Int
        get() = (startPercent * viewWidth).toInt()

    companion object {
        private val srcAtopXfermodeHolder = lazy { PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP) }

        val srcAtopXfermode: PorterDuffXfermode
            get() = srcAtopXfermodeHolder.value

        private const val MIN_WAVE_HEIGHT_RATIO = 0.25F
        private const val MAX_WAVE_HEIGHT_RATIO = 0.75F

        /**
         * Bar width
         */
        private const val DEFAULT_BAR_WIDTH = 9

        /**
         * Gap width between bars
         */
        private const val DEFAULT_BAR_GAP = 18

        private val DEFAULT_WAVE_COLOR = Color.parseColor("#26FFFFFF")
        private val DEFAULT_SELECTED_COLOR = Color.parseColor("#80FFD100")
        private val DEFAULT_PLAY_COLOR = Color.parseColor("#FFFFD100")
    }

}
