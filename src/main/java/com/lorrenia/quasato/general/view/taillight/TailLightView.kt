/*
 * Turns a list of tail-light renderers into child views and lays them out in wrapped lines.
 * Setting tailLights rebuilds every child through setLightList. onMeasure then walks the children,
 * finds how many fit within maxLines and stores that count in shownCount, and onLayout places only
 * those. onLayout relies on the shownCount left by the latest onMeasure, so measure must run
 * first, as the view system ensures. In right-to-left layout the same lines are mirrored from the
 * right edge.
 */
package com.lorrenia.quasato.general.view.taillight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import taillights.LiveStatusRenderer

/**
 * The row of tail lights after a user's name. Each light's view is laid out from the start, with a
 * gap between lights, wrapping onto at most [maxLines] lines; lights that don't fit are hidden.
 */
open class TailLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** When true the row takes every touch, so no light handles a click. */
    var interceptChildTouch: Boolean = false

    /**
     * Starts as a single line and is never below 1, since applyMaxLines clamps it.
     */
    private var maxLines = 1
    /**
     * How many children, counted from the first, fit within maxLines; written by onMeasure and
     * read by onLayout.
     */
    private var shownCount = 0
    /**
     * The space between lights on a line and between lines, used alike in measuring and in layout.
     */
    private val gap = ResourceUtils.dp(4f)

    var tailLights: List<LiveStatusRenderer>? = null
        set(value) {
            field = value
            // Every assignment, including one through setTailLights, rebuilds the children at
            // once.
            setLightList(value)
        }

    /** Shows [lights], or nothing for null or empty; the row is gone while it has no light. */
    fun setTailLights(lights: List<LiveStatusRenderer>?, animate: Boolean = true) {
        tailLights = lights
        // The fade-in runs only when the new list produced at least one view; an empty or null
        // list leaves the row GONE with no animation.
        if (animate && childCount > 0) {
            alpha = 0f
            animate().alpha(1f).setDuration(200L).start()
        }
    }

    /** [setTailLights] under the names other rows call. */
    fun showTailLights(lights: List<LiveStatusRenderer>?, animate: Boolean = true) = setTailLights(lights, animate)
    fun bindTailLights(lights: List<LiveStatusRenderer>?, animate: Boolean = true) = setTailLights(lights, animate)
    fun bindLabels(lights: List<LiveStatusRenderer>?) = setTailLights(lights)

    /** A user's lights (the room's invite rows) under the name they call. */
    fun bindUser(lights: List<LiveStatusRenderer>?) = setTailLights(lights)
    fun setLightState(lights: List<LiveStatusRenderer>?) = setTailLights(lights)

    /**
     * Drops the old light views before adding one per renderer, so repeated calls do not stack
     * lights; visibility then follows the child count.
     */
    protected fun setLightList(lights: List<LiveStatusRenderer>?) {
        removeAllViews()
        lights?.forEach { addView(it.bindView(context)) }
        visibility = if (childCount > 0) View.VISIBLE else View.GONE
    }

    protected fun applyMaxLines(lines: Int, relayout: Boolean) {
        // Values below 1 become 1; with relayout false the new limit takes effect at the next
        // measure.
        maxLines = lines.coerceAtLeast(1)
        if (relayout) requestLayout()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        interceptChildTouch || super.onInterceptTouchEvent(ev)

    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Unlimited when the parent sets no bound, else the given size less horizontal padding,
        // which can go negative and is clamped below.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var line = 0
        shownCount = 0
        var x = 0
        var lineHeight = 0
        var usedWidth = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each light gets at most the whole inner width, so a single over-wide light is
            // narrowed rather than overflowing.
            measureChild(child, MeasureSpec.makeMeasureSpec(maxWidth.coerceAtLeast(0), MeasureSpec.AT_MOST), heightMeasureSpec)
            val w = child.measuredWidth
            // A line wraps only once it holds a light: with maxWidth 100, x 60, gap 4 and w 40,
            // 104 > 100 starts a new line.
            if (x > 0 && x + gap + w > maxWidth) {
                line++
                height += lineHeight + gap
                x = 0
                lineHeight = 0
            }
            // The first light that would open a line past maxLines ends the loop, so it and every
            // later light stay out of shownCount.
            if (line >= maxLines) break
            shownCount = i + 1
            x += (if (x > 0) gap else 0) + w
            lineHeight = maxOf(lineHeight, child.measuredHeight)
            usedWidth = maxOf(usedWidth, x)
        }
        // Adds the last line's height; each earlier line was added with its gap when it wrapped.
        height += lineHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        var x = 0
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i >= shownCount) {
                // Lights past shownCount get a zero-size frame at the origin, so they take no
                // space.
                child.layout(0, 0, 0, 0)
                continue
            }
            val w = child.measuredWidth
            // Repeats onMeasure's wrap test, here against the width actually given.
            if (x > 0 && x + gap + w > maxWidth) {
                y += lineHeight + gap
                x = 0
                lineHeight = 0
            }
            val start = x + if (x > 0) gap else 0
            // In RTL the offset runs from the right padding edge: width 200, paddingRight 10,
            // start 0 and w 30 give left 160.
            val left = if (rtl) r - l - paddingRight - start - w else paddingLeft + start
            child.layout(left, y, left + w, y + child.measuredHeight)
            x = start + w
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
