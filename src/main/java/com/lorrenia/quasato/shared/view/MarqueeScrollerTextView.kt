/*
 * Scrolls a single-line text sideways when it is wider than the view, and centers it otherwise. A
 * Scroller set on the view drives the motion, and computeScroll polls it each frame. After layout,
 * a posted check measures the text and either starts a pass or centers it. When the Scroller
 * finishes, computeScroll starts the next pass from just outside the right edge with no delay. The
 * flags needsStart and restartDelayed decide whether a pass may begin and whether it waits
 * delayMillis first. setText stops the scroll when the new text fits, and detaching always stops
 * it.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class MarqueeScrollerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {

    private var scroller: Scroller? = null
    /**
     * Horizontal scroll position a pass starts from: 0 for the first pass, minus the view width
     * for every later pass.
     */
    private var scrollOffset = 0
    private var delayMillis = 0
    /**
     * True while no pass is running. startMarqueeScroll returns early when it is false, and
     * computeScroll reads false plus a finished Scroller as the end of a pass.
     */
    private var needsStart = true
    /**
     * When true, the pass is posted after delayMillis instead of starting at once. The first pass
     * after an overflow check uses the delay; later passes do not.
     */
    private var restartDelayed = true

    /**
     * Width of one "X" glyph, used as a margin: text counts as overflowing only when it is wider
     * than the view width minus this.
     */
    private val spaceWidth: Float = paint.measureText("X")
    /**
     * Returns that same single-glyph width, not the width of the current text.
     */
    val textWidth: Float
        get() = spaceWidth

    private var scrollSpeed = 100

    init {
        setSingleLine()
        ellipsize = null
        gravity = 2
        // Posted so the check runs after the first layout, when width is known; during
        // construction width is still 0.
        post {
            fitOrScroll(this)
        }
    }

    // Duration grows with the text width, capped at MAX_SCROLL_DURATION.
    private fun computeDuration(): Int = Math.min((paint.measureText(text.toString()) * 20).toInt(), MAX_SCROLL_DURATION)

    /**
     * Full travel of one pass: the view width plus the pixel width of the text bounds.
     */
    private fun measureScrollDistance(): Int {
        val textPaint = paint
        val bounds = Rect()
        val textString = text.toString()
        textPaint.getTextBounds(textString, 0, textString.length, bounds)
        return width + bounds.width()
    }

    private fun startMarqueeScroll() {
        if (!needsStart) return
        setHorizontallyScrolling(true)
        gravity = 2

        if (scroller === null) {
            scroller = Scroller(context, LinearInterpolator())
            setScroller(scroller)
        }

        val scrollDistance = measureScrollDistance()

        // distance is the full travel minus where this pass begins. Example with width 300 and
        // text 500: the first pass (offset 0) scrolls 500 px from 0, and later passes (offset
        // -300) scroll 800 px from -300 to 500.
        val offsetStart = width + scrollOffset
        val distance = scrollDistance - offsetStart

        // Duration is scaled by the share of the full travel this pass covers, which keeps the
        // speed the same. With computeDuration capped at 5000 and the numbers above, the first
        // pass takes 5000 × 500 / 800 = 3125 ms.
        val duration = (computeDuration() * distance * 1.0 / scrollDistance).toInt() // in milliseconds

        // The delayed branch passes the same arguments to runScroll, which clears needsStart;
        // until it runs, needsStart stays true.
        if (restartDelayed) Handler(Looper.getMainLooper()).postDelayed({ runScroll(distance, duration) }, delayMillis.toLong()) else {
            scroller?.startScroll(scrollOffset, 0, distance, 0, duration)
            invalidate()
            needsStart = false
        }
    }

    /**
     * If the text overflows, resets to a first, delayed pass at offset 0; otherwise turns off
     * horizontal scrolling and centers the text.
     */
    private fun startIfOverflowing() {
        if (paint.measureText(text.toString()) > width - spaceWidth) {
            scrollOffset = 0
            needsStart = true
            restartDelayed = true
            startMarqueeScroll()
        } else {
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
        }
    }

    /**
     * Returns early if no Scroller was ever created. Otherwise it replaces any running pass with
     * one of zero distance and duration at position 0, and setting needsStart to true keeps
     * computeScroll from treating that as a finished pass.
     */
    private fun stopMarqueeScroll() {
        if (scroller === null) return
        needsStart = true
        scroller?.startScroll(0, 0, 0, 0, 0)
        gravity = Gravity.CENTER
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller === null) return
        val finishedScroll = scroller!!.isFinished

        // A finished Scroller with needsStart false means a pass has just ended. needsStart is set
        // first, so this branch runs once per pass.
        if (finishedScroll && !needsStart) {
            needsStart = true
            // the next pass starts from outside the right edge, without delay
            scrollOffset = width * -1
            restartDelayed = false
            // The text may have changed during the pass, so overflow is checked again before
            // looping.
            if (paint.measureText(text.toString()) > width - spaceWidth) {
                startMarqueeScroll()
            } else {
                setHorizontallyScrolling(false)
                stopMarqueeScroll()
            }
        }
    }

    override fun onDetachedFromWindow() {
        stopMarqueeScroll()
        super.onDetachedFromWindow()
    }

    /**
     * Only the fitting case is handled here; new overflowing text leaves any running pass as it
     * is.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        if (paint.measureText(text.toString()) <= width - spaceWidth) {
            setHorizontallyScrolling(false)
            stopMarqueeScroll()
        }
    }

    /**
     * Body of a delayed pass. It reads scrollOffset when it runs, not when it was posted.
     */
    private fun runScroll(distance: Int, duration: Int) {
        scroller?.startScroll(scrollOffset, 0, distance, 0, duration)
        invalidate()
        needsStart = false
    }

    companion object {
        /**
         * Caps computeDuration, so wide texts cover the full travel faster.
         */
        private const val MAX_SCROLL_DURATION = 5000 // up to 5s

        /**
         * Called once from the posted init block. It runs the same overflow test that
         * startIfOverflowing repeats before resetting the pass state.
         */
        private fun fitOrScroll(view: MarqueeScrollerTextView) {
            if (view.paint.measureText(view.text.toString()) > view.width - view.spaceWidth) {
                view.startIfOverflowing()
            } else {
                view.setHorizontallyScrolling(false)
                view.gravity = Gravity.CENTER
            }
        }
    }
}
