/*
 * Maps a two-thumb range bar laid over a horizontally scrolling waveform to a start and end time
 * in milliseconds, and back again. Thumb pixel positions plus the scroll offset become times
 * through pixelRangeMax, the thumb span that stands for one screen of audio. updateDuration sets
 * that scale, so the bar must already have reported its range through onRangeCreated. Dragging a
 * thumb or scrolling updates startTime and endTime and reports to TrimListener, while applySection
 * goes the other way, placing thumbs and scroll for given times. Right-to-left layouts mirror
 * every position and swap which thumb sets which time.
 */
package com.lorrenia.quasato.shared.view.trimmer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.R
import listener.RangeSeekBarListener
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Inflates the layout given by the trimmerLayout attribute, or layout_audio_trimmer by default,
 * which must contain the three bound ids.
 */
class AudioTrimmerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tag = "AudioTrimmerView"

    private val nsvWave: SMHorizontalScrollView by bindView(R.id.nsv_wave)
    private val swvWave: SoundWaveView by bindView(R.id.swv_wave)
    private val rsbvSeekBar: RangeSeekBarView by bindView(R.id.rsbv_seek_bar)

    var duration = 90000L // 总时长
    /**
     * Given in seconds: updateDuration multiplies it by 1000, unlike minDuration and maxDuration,
     * which are milliseconds.
     */
    var defaultSelectDuration = 30L // 默认选定时长
    var maxDuration = 60000L // 最长选择时长
    var minDuration = 5000L // 最短选择时长
    /**
     * Current selection in milliseconds, written by thumb drags, scrolling and applySection, and
     * read by the listener calls and updateWaveRange.
     */
    var startTime = 0L
    var endTime = 0L

    /**
     * Thumb span in pixels that stands for one screen duration; it stays zero until updateDuration
     * runs, and pixelToDuration returns 0 while it is zero.
     */
    var pixelRangeMax = 0
    /**
     * Thumb positions in the bar's pixel space; in RTL the left thumb maps to endTime.
     */
    var leftThumbValue = 0
    var rightThumbValue = 0

    /**
     * When true, the next updateDuration keeps the current scale and thumbs and only clears this
     * flag.
     */
    var fromRestore = false // 是否从恢复加载

    private var thumbLeftMargin = 0 // 进度条的左外边距

    /**
     * One screen duration divided by pixelRangeMax; 60000 ms over 600 px gives 100.
     */
    private var msPerPixel = 0f

    var listener: TrimListener? = null

    var directionForward = false // 向左为true, 向右为false
    var isSetSelectTimeSectioning =
        true // true while a section set by code is being scrolled into place; cleared when that scroll stops.

    init {
        // Attributes are read before inflation so a custom layout can replace the default.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioTrimmerView)
        View.inflate(
            context,
            typedArray.getResourceId(R.styleable.AudioTrimmerView_trimmerLayout, R.layout.layout_audio_trimmer),
            this
        )
        typedArray.recycle()
        // Listeners are attached after inflation because the bound views exist only once the
        // layout is in place.
        setupListeners()
    }

    /**
     * 一个屏幕的时长，由滑动窗口的位置导致。长音频是在最大时长窗口内。短音频是在音频时长窗口内，填满一整屏。
     */
    private fun getOneScreenDuration(): Long =
        if (duration > maxDuration) maxDuration else duration

    /**
     * Pixel distance from the audio's start to the visible window. In RTL the scroll runs from the
     * other end, so it is wave width minus one screen of pixels minus scrollX: width 900, screen
     * 600 and scrollX 100 give 200.
     */
    private fun getScrollXDistance() = if (ResourceUtils.isRtl()) {
        (swvWave.width - getOneScreenDuration().toFloat() / msPerPixel - nsvWave.scrollX).toInt()
    } else {
        nsvWave.scrollX
    }

    /**
     * Runs on every thumb move and every scroll step outside programmatic sections, not only when
     * a gesture ends.
     */
    private fun dispatchTrimRange() {
        listener?.onTrimFinished(startTime, endTime, directionForward)
    }

    /**
     * Type is the released thumb, or 0 after a scroll stop; the wave is repainted afterwards.
     */
    private fun dispatchTrimChanged(type: Int = 0) {
        listener?.onTrimChanged(startTime, endTime, directionForward, type)
        updateWaveRange()
    }

    /**
     * Converts the moved thumb to a time: its offset plus the scroll distance, minus the
     * scroller's start padding, scaled by pixelToDuration. Type 0 is the left thumb and 1 the
     * right; in RTL the offset is measured from the right edge and the left thumb sets endTime.
     * endTime is capped at duration because the last screen can extend past the audio.
     */
    private fun updateSelectionFromThumb(type: Int) {
        when (type) {
            0 -> {
                if (ResourceUtils.isRtl()) {
                    endTime =
                        pixelToDuration((width - leftThumbValue + getScrollXDistance() - nsvWave.paddingStart).toFloat())
                    if (endTime > duration) {
                        endTime = duration
                    }
                    dispatchTrimRange()
                } else {
                    startTime =
                        pixelToDuration((leftThumbValue + getScrollXDistance() - nsvWave.paddingStart).toFloat())
                    dispatchTrimRange()
                }
            }
            1 -> {
                if (ResourceUtils.isRtl()) {
                    startTime =
                        pixelToDuration((width - rightThumbValue + getScrollXDistance() - nsvWave.paddingStart).toFloat())
                    dispatchTrimRange()
                } else {
                    endTime =
                        pixelToDuration((rightThumbValue + getScrollXDistance() - nsvWave.paddingStart).toFloat())
                    if (endTime > duration) {
                        endTime = duration
                    }
                    dispatchTrimRange()
                }
            }
        }
        updateWaveRange()
    }

    private fun notifyThumbReleased(type: Int) {
        dispatchTrimChanged(type)
    }

    /**
     * Recomputes both times while scrolling with fixed thumbs: start comes from the leading thumb,
     * end is start plus the thumb span as a time. Example at 100 ms per pixel: thumbs at 100 and
     * 400, scroll distance 500 and padding 60 give start 54000 and end 84000.
     */
    private fun computeSelectionFromScroll() {
        var start = if (ResourceUtils.isRtl()) {
            pixelToDuration((width - rightThumbValue + getScrollXDistance() - nsvWave.paddingStart).toFloat())
        } else {
            pixelToDuration((leftThumbValue + getScrollXDistance() - nsvWave.paddingStart).toFloat())
        }
        var end = 0L
        if (start < duration) {
            // A span longer than maxDuration leaves the selection unchanged; so does a start at or
            // past duration.
            if (start + pixelToDuration((rightThumbValue - leftThumbValue).toFloat()) - start > maxDuration) return
            end = start + pixelToDuration((rightThumbValue - leftThumbValue).toFloat())
            if (end > duration) end = duration
            startTime = start
            endTime = end
            updateWaveRange()
        }
    }

    /**
     * Truncates; 250 px of a 600 px range over 60000 ms gives 25000.
     */
    private fun pixelToDuration(pixel: Float): Long {
        return if (pixelRangeMax == 0) {
            0L
        } else {
            (getOneScreenDuration() * pixel / pixelRangeMax).toLong()
        }
    }

    /**
     * Only stores the values; the bar picks them up on the next updateDuration.
     */
    fun setDurations(minD: Long, maxD: Long, selectD: Long) {
        minDuration = minD
        maxDuration = maxD
        defaultSelectDuration = selectD
    }

    /**
     * 手动更改播放进度时在波形图上显示出来。
     * @param time Long 播放进度时间。
     */
    fun setPlayTime(time: Long) {
        // The marker is only moved while the scroller is idle, as a fraction of duration: 45000 of
        // 90000 gives 0.5.
        if (nsvWave.scrollState == 0) {
            swvWave.setPlayBounds(time.toFloat() / duration)
        }
    }

    /**
     * Shows a given selection. The length is clamped to minDuration..maxDuration in pixels, the
     * bar proposes a centred thumb pair, and the scroll is chosen so startTime sits under the
     * leading thumb. If that scroll passes either end, the thumbs are pinned to that edge; if it
     * is still out of range, the current scroll is kept and the thumbs are placed at startTime's
     * position on the visible wave.
     */
    fun applySection(startTime: Long, endTime: Long, immediately: Boolean) {
        // The flag makes the scroll stop that follows clear itself instead of reporting a trim
        // change.
        post {
            isSetSelectTimeSectioning = true
            var selectTimeInPixel =
                (min(max(endTime - startTime, minDuration), maxDuration) / msPerPixel).toInt()
            var leftMargin: Pair<Int, Int> = rsbvSeekBar.computeCenteredRange(selectTimeInPixel)
            var scrollTarget = if (ResourceUtils.isRtl()) {
                swvWave.width.toFloat() - getOneScreenDuration().toFloat() / msPerPixel - startTime.toFloat() / msPerPixel - rsbvSeekBar.paddingLeftOrRight -
                        rsbvSeekBar.thumbWidth + (rsbvSeekBar.width - leftMargin.first)
            } else {
                startTime / msPerPixel + rsbvSeekBar.paddingLeftOrRight - leftMargin.first
            }
            // Negative means startTime is too near the audio start to centre, so the first thumb
            // moves to the bar's leading padding.
            if (scrollTarget < 0f) {
                if (ResourceUtils.isRtl()) {
                    leftMargin = Pair(
                        rsbvSeekBar.paddingLeftOrRight + rsbvSeekBar.thumbWidth + selectTimeInPixel,
                        rsbvSeekBar.paddingLeftOrRight
                    )
                    scrollTarget =
                        swvWave.width.toFloat() - getOneScreenDuration().toFloat() / msPerPixel - startTime.toFloat() / msPerPixel - rsbvSeekBar.paddingLeftOrRight -
                                rsbvSeekBar.thumbWidth + (rsbvSeekBar.width - leftMargin.first)
                } else {
                    leftMargin = Pair(
                        rsbvSeekBar.paddingLeftOrRight,
                        rsbvSeekBar.paddingLeftOrRight + rsbvSeekBar.thumbWidth + selectTimeInPixel
                    )
                    scrollTarget = startTime / msPerPixel + rsbvSeekBar.paddingLeftOrRight - leftMargin.first
                }
            } else if (scrollTarget > swvWave.width - getOneScreenDuration().toFloat() / msPerPixel) {
                if (ResourceUtils.isRtl()) {
                    leftMargin = Pair(
                        rsbvSeekBar.width - rsbvSeekBar.paddingLeftOrRight - rsbvSeekBar.thumbWidth,
                        rsbvSeekBar.width - rsbvSeekBar.paddingLeftOrRight - rsbvSeekBar.thumbWidth - selectTimeInPixel - rsbvSeekBar.thumbWidth
                    )
                    scrollTarget =
                        swvWave.width.toFloat() - getOneScreenDuration().toFloat() / msPerPixel - startTime.toFloat() / msPerPixel - rsbvSeekBar.paddingLeftOrRight -
                                rsbvSeekBar.thumbWidth + (rsbvSeekBar.width - leftMargin.first)
                } else {
                    leftMargin = Pair(
                        rsbvSeekBar.width - rsbvSeekBar.paddingLeftOrRight - rsbvSeekBar.thumbWidth - rsbvSeekBar.thumbWidth - selectTimeInPixel,
                        rsbvSeekBar.width - rsbvSeekBar.paddingLeftOrRight - rsbvSeekBar.thumbWidth
                    )
                    scrollTarget = startTime / msPerPixel + rsbvSeekBar.paddingLeftOrRight - leftMargin.first
                }
            }
            // The edge placement can still be out of range, for instance when the audio is shorter
            // than a screen.
            if (scrollTarget < 0 || scrollTarget > swvWave.width - getOneScreenDuration().toFloat() / msPerPixel) {
                scrollTarget = nsvWave.scrollX.toFloat()
                if (ResourceUtils.isRtl()) {
                    leftMargin = Pair(
                        ((1 - startTime.toFloat() / duration) * swvWave.width - scrollTarget + rsbvSeekBar.paddingLeftOrRight + rsbvSeekBar.thumbWidth).toInt(),
                        (((1 - startTime.toFloat() / duration) * swvWave.width - scrollTarget + rsbvSeekBar.paddingLeftOrRight + rsbvSeekBar.thumbWidth).toInt() - selectTimeInPixel - rsbvSeekBar.thumbWidth)
                    )
                } else {
                    leftMargin =
                        Pair(
                            ((startTime.toFloat() * swvWave.width / duration - scrollTarget + rsbvSeekBar.paddingLeftOrRight).toInt()),
                            (((startTime.toFloat() * swvWave.width / duration - scrollTarget + rsbvSeekBar.paddingLeftOrRight).toInt() + selectTimeInPixel + rsbvSeekBar.thumbWidth))
                        )
                }
            }

            // In LTR the pair's first value is the left thumb, in RTL the right one;
            // leftThumbValue always adds one thumb width to its margin.
            if (ResourceUtils.isRtl()) {
                rightThumbValue = leftMargin.first
                leftThumbValue = leftMargin.second + rsbvSeekBar.thumbWidth
            } else {
                leftThumbValue = leftMargin.first + rsbvSeekBar.thumbWidth
                rightThumbValue = leftMargin.second
            }
            rsbvSeekBar.animateToRange(leftMargin.first, leftMargin.second)
            // The requested times are stored unclamped, so they may differ from the clamped length
            // the thumbs show.
            this.startTime = startTime
            this.endTime = endTime
            updateWaveRange()
            nsvWave.post(Runnable {
                if (immediately) {
                    nsvWave.scrollTo(scrollTarget.toInt(), nsvWave.scrollY)
                } else {
                    nsvWave.smoothScrollTo(scrollTarget.toInt(), nsvWave.scrollY)
                }
            })
        }
    }

    private fun setupListeners() {
        nsvWave.setOnScrollListener(object : SMHorizontalScrollView.OnScrollListener {
            // Set by any user-driven scroll step, so a stop after user input reports even while a
            // programmatic section is pending.
            private var action = false

            override fun onScrollStateChanged(view: SMHorizontalScrollView, scrollState: Int) {
                // At idle, a scroll started by applySection without user input only clears the
                // flag; any other stop reports the trim change and resets action.
                if (scrollState == 0) {
                    if (isSetSelectTimeSectioning && !action) {
                        isSetSelectTimeSectioning = false
                    } else {
                        dispatchTrimChanged()
                        action = false
                    }
                }
            }

            override fun onScrollPositionChanged(
                view: SMHorizontalScrollView,
                fromUser: Boolean,
                scrollX: Int,
                scrollY: Int,
                oldX: Int,
                oldY: Int
            ) {
                if (fromUser) action = true
                // Reports the times from before this step; they are recomputed below.
                if (!isSetSelectTimeSectioning) {
                    dispatchTrimRange()
                }
                // 向右滑动为false，向左滑动为true
                directionForward = scrollX <= oldX
                computeSelectionFromScroll()
                swvWave.setScrollOffset(scrollX)
            }
        })
        rsbvSeekBar.addRangeListener(object : RangeSeekBarListener {
            override fun onRangeCreated(
                rangeSeekBarView: RangeSeekBarView,
                left: Int,
                right: Int,
                rangeSeekBarThumbWidth: Int
            ) {
                // Wave and scroller get the same inset of padding plus thumb width on both sides,
                // the inset the thumb math later subtracts as nsvWave.paddingStart.
                leftThumbValue = left
                rightThumbValue = right
                swvWave.setInnerPadding(
                    rangeSeekBarView.paddingLeftOrRight + rangeSeekBarThumbWidth,
                    rangeSeekBarView.paddingLeftOrRight + rangeSeekBarThumbWidth
                )
                nsvWave.setPaddingRelative(
                    rangeSeekBarView.paddingLeftOrRight + rangeSeekBarThumbWidth,
                    0,
                    rangeSeekBarView.paddingLeftOrRight + rangeSeekBarThumbWidth,
                    0
                )
                val lp = rangeSeekBarView.layoutParams as LayoutParams
                thumbLeftMargin = lp.leftMargin
            }

            override fun onSeekStart(
                rangeSeekBarView: RangeSeekBarView,
                type: Int,
                value: Int
            ) {
            }

            override fun onSeekStop(
                rangeSeekBarView: RangeSeekBarView,
                type: Int,
                value: Int
            ) {
                // Only the release reports onTrimChanged; moves during the drag go through
                // onRangeChanged.
                notifyThumbReleased(type)
            }

            override fun onRangeChanged(
                rangeSeekBarView: RangeSeekBarView,
                type: Int,
                value: Int
            ) {
                // Direction is compared against the stored value before it is overwritten; the
                // left thumb uses <=, so an unchanged left value counts as forward.
                if (type == 0) {
                    // 更新滑动方向
                    directionForward = value <= leftThumbValue
                    leftThumbValue = value
                } else {
                    // 更新滑动方向
                    directionForward = value < rightThumbValue
                    rightThumbValue = value
                }
                updateSelectionFromThumb(type)
            }
        })
    }

    private fun updateWaveRange() {
        // Passes fractions of duration: 15000 to 45000 of 90000 gives about 0.17 to 0.5.
        if (duration == 0L) return
        val start = (startTime.toFloat()) / duration.toFloat()
        val end = (endTime.toFloat()) / duration.toFloat()
        swvWave.setSelectionRange(start, end)
    }

    fun updateDuration(duration: Long) {
        // Non-positive durations are ignored. The scale is taken from the current thumb span, so
        // it needs the bar's reported range.
        if (duration <= 0) return
        this.duration = duration
        if (!fromRestore) {
            pixelRangeMax = abs(rightThumbValue - leftThumbValue)
            // 90000 ms with maxDuration 60000 and thumbs 600 px apart gives a 60000 ms screen and
            // 100 ms per pixel.
            msPerPixel = if (pixelRangeMax <= 0f) {
                0f
            } else {
                getOneScreenDuration().toFloat() / pixelRangeMax
            }
            // The wave spans the whole duration at this scale, 900 px for 90000 ms.
            swvWave.setWidthForDuration(duration, msPerPixel)
            var minMargin = pixelRangeMax
            var defaultMargin = pixelRangeMax
            // Minimum and default gaps are each duration's share of the span, rounded up: 5000 ms
            // gives 50 px and 30 s gives 300 px.
            if (getOneScreenDuration() > 0L)  {
                minMargin = ceil(abs(
                    (rightThumbValue - leftThumbValue)
                ).toFloat() * minDuration * 1f / getOneScreenDuration()).toInt()
                defaultMargin =
                    ceil(abs(
                        (rightThumbValue - leftThumbValue)
                    ).toFloat() * defaultSelectDuration * 1000f / getOneScreenDuration()).toInt()
            }
            rsbvSeekBar.setPixelRangeMin(minMargin)
            rsbvSeekBar.setThumbByDistance(defaultMargin, false)
        } else {
            // A restored view keeps its scale once; clearing the flag lets later calls rescale.
            fromRestore = false
        }
    }

    /**
     * Receives times in milliseconds; onTrimChanged's type is the released thumb, or 0 after a
     * scroll stop.
     */
    interface TrimListener {
        fun onTrimChanged(
            start: Long,
            end: Long,
            isDirectionForward: Boolean, // 向左为true
            type: Int
        )

        fun onTrimFinished(
            start: Long,
            end: Long,
            isDirectionForward: Boolean
        )
    }
}
