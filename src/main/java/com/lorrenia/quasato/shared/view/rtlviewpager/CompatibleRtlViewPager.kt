/*
 * Makes a ViewPager present page indices in reading order under a right-to-left layout, mirroring
 * each index as count - index - 1 when the resource helper reports RTL. The adapter is wrapped in
 * an RtlPagerAdapter when it is set, and getAdapter hands back the inner adapter. Outgoing
 * positions from getCurrentItem and incoming ones to setCurrentItem are mirrored. Listeners are
 * wrapped so their callbacks also receive mirrored positions. Touch handling can also disable
 * swiping entirely, or treat a short tap on a child whose tag is an Int as a jump to that page.
 */
package com.lorrenia.quasato.shared.view.rtlviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import rtlpager.RtlPagerAdapter
import kotlin.math.abs

open class CompatibleRtlViewPager constructor(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    /**
     * Maps each caller's listener to its wrapper, so that removeOnPageChangeListener can find and
     * detach the wrapper that was actually registered.
     */
    private val listenerMap = HashMap<OnPageChangeListener, RtlOnPageChangeListener>()
    private val isRtl: Boolean = ResourceUtils.isRtl()
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * A tap counts only if the finger moved no more than 10 pixels on either axis between DOWN and
     * UP.
     */
    private val touchSlop = 10f
    private var scrollEnabled = true

    var enableScroll: Boolean
        set(value) {
            scrollEnabled = value
        }
        get() {
            return scrollEnabled
        }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        RtlOnPageChangeListener(listener).apply {
            listenerMap[listener] = this
            super.addOnPageChangeListener(this)
        }
    }

    override fun clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners()
        listenerMap.clear()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (enableChangePageByClick) when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val x: Float = ev.x
                val y: Float = ev.y
                // A drag is passed on unchanged, without looking for a tapped child.
                if (abs(x - touchDownX) > touchSlop || abs(y - touchDownY) > touchSlop) return super.dispatchTouchEvent(ev)
                val target = findChildUnder(ev)
                val tag = target?.tag
                // The tag is a logical index, so the overridden setCurrentItem mirrors it. For
                // example, with 5 pages in RTL, tag 1 becomes raw item 3.
                if (tag is Int && currentItem != tag) setCurrentItem(tag)
            }
        }
        // The event is always passed on, so a tap that switches pages still reaches the child and
        // the pager.
        return super.dispatchTouchEvent(ev)
    }

    override fun getAdapter(): PagerAdapter? {
        return (super.getAdapter() as RtlPagerAdapter?)?.getWrappedAdapter()
    }

    override fun getCurrentItem(): Int {
        val currentItem = super.getCurrentItem()
        // The wrapped adapter is read here, because its count matches the raw positions that the
        // superclass reports.
        val adapter = super.getAdapter()
        return if (adapter != null && isRtl) {
            adapter.count - currentItem - 1
        } else {
            currentItem
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When scrollEnabled is false, the pager neither intercepts nor consumes touches, so
        // children still get them.
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }

    // Returns the child whose on-screen bounds contain the raw touch point.
    private fun findChildUnder(ev: MotionEvent): View? {
        val childCount = childCount
        val l = IntArray(2)
        val r = IntArray(2)
        for (i in 0 until childCount) {
            val layout = getChildAt(i)
            layout.getLocationOnScreen(l)
            r[0] = l[0] + layout.width
            r[1] = l[1] + layout.height
            // The comparison is strict, so a touch exactly on a child's edge matches no child.
            if (ev.rawX > l[0] && ev.rawX < r[0] && ev.rawY > l[1] && ev.rawY < r[1]) return layout
        }
        return null
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        listenerMap.remove(listener)?.apply { super.removeOnPageChangeListener(this) }
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter?.let { RtlPagerAdapter(it) })
        // In RTL, this puts the pager on the last raw item, which is logical page 0.
        setCurrentItem(0)
    }

    override fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        val adapter = super.getAdapter()
        val newItem = if (adapter != null && isRtl) {
            adapter.count - position - 1
        } else {
            position
        }
        super.setCurrentItem(newItem, smoothScroll)
    }

    override fun setOnPageChangeListener(listener: OnPageChangeListener) {
        super.setOnPageChangeListener(RtlOnPageChangeListener(listener))
    }

    override fun setCurrentItem(position: Int) {
        val adapter = super.getAdapter()
        val newItem = if (adapter != null && isRtl) {
            adapter.count - position - 1
        } else {
            position
        }
        super.setCurrentItem(newItem)
    }

    private inner class RtlOnPageChangeListener(private val delegate: OnPageChangeListener) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            delegate.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Example: width 1000, all page widths 1.0, count 3, position 0, 300 pixels.
            // offsetPixels starts at 300, and the loop moves to position 1 with -700. The result
            // is realPosition 1, offset pixels 700 and offset 0.7. With 0 pixels, the loop does
            // not run, and the result is position 2 with offset 0.
            val width = width
            val adapter = accessSuperAdapter()
            var realPosition = position
            var realOffsetPixels = positionOffsetPixels
            var realOffset = positionOffset

            // In RTL the pages are laid out reversed, so walk forward to find the mirrored page and offset.
            if (adapter != null && isRtl) {
                val count = adapter.count
                val widthFloat = width.toFloat()
                var offsetPixels = (widthFloat * (1 - adapter.getPageWidth(position))).toInt() + positionOffsetPixels
                var finalPosition = position

                while (finalPosition < count && offsetPixels > 0) {
                    finalPosition++
                    offsetPixels -= (widthFloat * adapter.getPageWidth(finalPosition)).toInt()
                }

                realPosition = count - finalPosition - 1
                realOffsetPixels = -offsetPixels
                realOffset = realOffsetPixels / (widthFloat * adapter.getPageWidth(realPosition))
            }

            delegate.onPageScrolled(realPosition, realOffset, realOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            val adapter = accessSuperAdapter()
            val realPosition = if (adapter != null && isRtl) {
                adapter.count - position - 1
            } else {
                position
            }
            delegate.onPageSelected(realPosition)
        }
    }

    /**
     * Lets the inner listener reach the wrapped adapter, since the overridden getAdapter returns
     * the inner one.
     */
    private fun accessSuperAdapter(): PagerAdapter? {
        return super.getAdapter()
    }

    var enableChangePageByClick = false

}
