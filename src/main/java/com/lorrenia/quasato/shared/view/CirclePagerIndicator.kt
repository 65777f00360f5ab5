/*
 * Draws one dot per page of a ViewPager's adapter, with the current page drawn as a longer pill,
 * and morphs the pill toward the next page while the user scrolls. setViewPager registers
 * PageObserver on the pager for scroll and adapter changes, and onAdapterChanged registers it on
 * the adapter for data changes, keeping the adapter only through a weak reference. Scroll
 * callbacks store position and positionOffset and request a redraw. Changes to size, page count or
 * dimensions rerun computeLayout, which caches step, extraWidth and the startX/endX anchors that
 * drawLtr and drawRtl read.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CirclePagerIndicator
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    // Round caps make drawPoint paint a filled circle of strokeWidth, and they extend each drawn
    // line by half a stroke at both ends.
    private val paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
    }

    // Dot size in pixels. Values of 0 or less are rejected and the old value is kept. It is also
    // the stroke width, so every accepted change resets the paint and the cached positions.
    var diameter: Float by object : ObservableProperty<Float>(0f) {
        override fun beforeChange(property: KProperty<*>, oldValue: Float, newValue: Float): Boolean {
            return newValue > 0
        }

        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            paint.strokeWidth = newValue
            computeLayout()
            requestLayout()
        }
    }

    var spacing: Float by object : ObservableProperty<Float>(0f) {
        override fun beforeChange(property: KProperty<*>, oldValue: Float, newValue: Float): Boolean {
            return newValue >= 0
        }

        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            computeLayout()
            requestLayout()
        }
    }

    // Full length of the selected pill, caps included. A value is only accepted when it is larger
    // than the current diameter, which is why init assigns diameter first; the default 30 passes
    // against the default diameter of 10.
    var bigness: Float by object : ObservableProperty<Float>(0f) {
        override fun beforeChange(property: KProperty<*>, oldValue: Float, newValue: Float): Boolean {
            return newValue > diameter
        }

        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            computeLayout()
            requestLayout()
        }
    }

    // When true, nothing is drawn while the adapter has at most one page. These colour and
    // visibility properties move nothing, so they only redraw, and only on a real change.
    var hideSingle: Boolean by Delegates.observable(true, { _, old, new ->
        if (old != new) {
            postInvalidate()
        }
    })

    var normalColor: Int by Delegates.observable(Color.TRANSPARENT, { _, old, new ->
        if (old != new) {
            postInvalidate()
        }
    })

    var selectColor: Int by Delegates.observable(Color.TRANSPARENT, { _, old, new ->
        if (old != new) {
            postInvalidate()
        }
    })

    // 0 when no adapter is attached or it has been garbage collected, which hides the dots when
    // hideSingle is set.
    private val currCount: Int
        get() = adapterRef?.get()?.count ?: 0

    private var viewPager: ViewPager? = null
    private var adapterRef: WeakReference<PagerAdapter>? = null

    // The page at the left of the current scroll and the fraction scrolled toward position + 1, as
    // reported by onPageScrolled; -1 until the first scroll callback.
    private var position: Int = -1
    private var positionOffset: Float = 0f

    // step is the centre-to-centre distance between plain dots; extraWidth is how much longer the
    // pill's line is than a dot, and dots after the pill shift right by that amount.
    private var step: Float = 0f
    private var extraWidth = 0f
    private var startX: Float = 0f
    private var endX: Float = 0f

    private val pageObserver = PageObserver()

    init {
        // Attribute defaults are in pixels. selectColor falls back to normalColor, so it must be
        // read after normalColor is assigned.
        context.obtainStyledAttributes(attrs, R.styleable.CirclePagerIndicator).apply {
            diameter = getDimension(R.styleable.CirclePagerIndicator_diameter, 10f)
            spacing = getDimension(R.styleable.CirclePagerIndicator_spacing, 10f)
            bigness = getDimension(R.styleable.CirclePagerIndicator_bigness, 30f)
            hideSingle = getBoolean(R.styleable.CirclePagerIndicator_hideSingle, true)
            normalColor = getColor(R.styleable.CirclePagerIndicator_normalColor, Color.WHITE)
            selectColor = getColor(R.styleable.CirclePagerIndicator_selectColor, normalColor)
        }.recycle()
    }

    // Centres the row. all spans from the first dot's left edge to the last one's right edge, with
    // the pill taking the place of one dot. With diameter 10, spacing 10, bigness 30, 3 pages and
    // width 200: step 20, extraWidth 20, all = 2*20+30 = 70, start = 65+5 = 70. That gives startX
    // 70 and endX 130, the centres of the two outermost dots.
    private fun computeLayout() {
        step = diameter + spacing
        extraWidth = bigness - diameter

        val all = (currCount - 1) * step + bigness
        val start = (width - all) / 2 + diameter / 2

        startX = start
        endX = width - start

    }

    // Dots before position sit at startX + i*step, and dots from position + 2 onward are pushed
    // right by extraWidth. Page position + 1 is drawn separately because it takes part in the
    // morph.
    private fun drawLtr(canvas: Canvas) {
        paint.color = normalColor

        for (i in 0 until position) {
            canvas.drawPoint(startX + i * step, height / 2f, paint)
        }

        for (i in (position + 2) until currCount) {
            canvas.drawPoint(startX + extraWidth + i * step, height / 2f, paint)
        }

        // The next page grows leftward by extraWidth*positionOffset while the current pill shrinks
        // by the same amount from its right end, so the total width stays constant. At position 0
        // and offset 0.25 with the sample numbers, the pill runs from 70 to 85 and the next page's
        // line from 105 to 110.
        val i = position + 1
        if (i < currCount) {
            // Offsets this close to 0 draw the next page as a plain dot instead of a line.
            if (positionOffset < 0.0001f) {
                canvas.drawPoint(startX + extraWidth + i * step, height / 2f, paint)
            } else if (positionOffset < 0.5f) {
                canvas.drawLine(startX + extraWidth + step * i - extraWidth * positionOffset,
                        height / 2f,
                        startX + extraWidth + i * step,
                        height / 2f,
                        paint
                )
            } else {
                paint.color = selectColor
                canvas.drawLine(startX + extraWidth + step * i - extraWidth * positionOffset,
                        height / 2f,
                        startX + extraWidth + i * step,
                        height / 2f,
                        paint
                )
            }

        }
        // The highlight colour moves from the current pill to the next page's line once the scroll
        // passes halfway.
        paint.color = if (positionOffset < 0.5f) selectColor else normalColor
        canvas.drawLine(
                startX + position * step,
                height / 2f,
                startX + position * step + extraWidth * (1 - positionOffset),
                height / 2f,
                paint)
    }

    // Mirror of drawLtr measured leftward from endX, so page 0 is the rightmost dot.
    private fun drawRtl(canvas: Canvas) {
        paint.color = normalColor

        for (i in 0 until position) {
            canvas.drawPoint(endX - i * step, height / 2f, paint)
        }

        for (i in (position + 2) until currCount) {
            canvas.drawPoint(endX - extraWidth - i * step, height / 2f, paint)
        }

        val i = position + 1
        if (i < currCount) {
            if (positionOffset < 0.0001f) {
                canvas.drawPoint(endX - extraWidth - i * step, height / 2f, paint)
            } else if (positionOffset < 0.5f) {
                canvas.drawLine(endX - extraWidth - step * i + extraWidth * positionOffset,
                        height / 2f,
                        endX - extraWidth - i * step,
                        height / 2f,
                        paint
                )
            } else {
                paint.color = selectColor
                canvas.drawLine(endX - extraWidth - step * i + extraWidth * positionOffset,
                        height / 2f,
                        endX - extraWidth - i * step,
                        height / 2f,
                        paint
                )
            }

        }

        paint.color = if (positionOffset < 0.5f) selectColor else normalColor
        canvas.drawLine(
                endX - position * step,
                height / 2f,
                endX - position * step - extraWidth * (1 - positionOffset),
                height / 2f,
                paint)

    }

    // One object serves as scroll listener, adapter-change listener and data observer, so the same
    // instance can be removed from each source.
    private inner class PageObserver : DataSetObserver(), ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@CirclePagerIndicator.position = position
            this@CirclePagerIndicator.positionOffset = positionOffset
            // Only a redraw, because scrolling changes which shapes are drawn but not the cached
            // anchors.
            postInvalidateOnAnimation()
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            this@CirclePagerIndicator.onAdapterChanged(oldAdapter, newAdapter)
        }

        /**
         * The page count may have changed, so the anchors are recomputed before the redraw.
         */
        override fun onChanged() {
            computeLayout()
            postInvalidateOnAnimation()
        }
    }

    // Moves pageObserver from the old adapter to the new one. Given an old adapter and a null new
    // one, adapterRef ends up null and the count drops to 0.
    fun onAdapterChanged(oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(pageObserver)
            adapterRef = null
        }

        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(pageObserver)
            adapterRef = WeakReference(newAdapter)
        }

        // requestLayout only schedules a pass, while computeLayout applies the new count at once.
        requestLayout()
        computeLayout()
    }

    override fun onDraw(canvas: Canvas) {
        if (hideSingle && currCount <= 1) {
            return
        }

        // In RTL layouts drawing starts at endX and runs leftward, so page order follows the
        // reading direction.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            drawRtl(canvas)
        } else {
            drawLtr(canvas)
        }

    }

    // The anchors depend on width, so values computed in init while width was still 0 are replaced
    // here.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeLayout()
    }

    // Detaches from any previous pager before attaching to vp. The adapter tracked so far is
    // passed as the old one so its observer is removed. The pager's current adapter is attached
    // right away, since the adapter-change listener only hears later swaps.
    fun setViewPager(vp: ViewPager?) {
        viewPager?.apply {
            removeOnPageChangeListener(pageObserver)
            removeOnAdapterChangeListener(pageObserver)
            viewPager = null
        }

        if (vp != null) {
            vp.addOnAdapterChangeListener(pageObserver)
            vp.addOnPageChangeListener(pageObserver)
            viewPager = vp

            val oldAdapter = adapterRef?.get()
            onAdapterChanged(oldAdapter, vp.adapter)
        }
    }
}
