/*
 * Shows a horizontal strip of pendants that moves to the next page every five seconds and loops
 * without end. setData wraps the list in an inner adapter. For two or more items the adapter
 * reports 300 pages and maps each page to position % size, so a main-looper handler can keep
 * stepping forward and jump back near page 150 at the last page. Page-change callbacks move the
 * circle indicator, notify the listener and restart or cancel the timer depending on scroll state.
 * Window visibility pauses or resumes the active item view and the timer, and release drops the
 * handler so nothing more is posted.
 */
package com.lorrenia.quasato.general.pendant.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogUtils
import pendant.PendantItemView

class CommonPendantView constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    private val binding = DialogUtils.inflate(LayoutInflater.from(context), this)

    /**
     * Posts the auto-scroll step on the main looper. Once release sets it to null, every schedule
     * or cancel call does nothing.
     */
    private var handler: Handler? = null

    private var pendantList: List<Any>? = null
    var roomId: Long = 0L

    private var hidden = false

    private var pagerAdapter: PendantPagerAdapter? = null
    var pendantListener: PendantListener? = null

    /**
     * Quintic ease-out: with f = x - 1 it returns f^5 + 1, so 0 maps to 0, 0.5 to 0.96875 and 1 to
     * 1, covering most of the distance early.
     */
    private val scrollInterpolator =
        Interpolator { x ->
            val f = x - 1.0f
            f * f * f * f * f + 1.0f
        }

    /**
     * Ignores any requested duration and always animates over 700 ms, so swipe settling and
     * automatic steps take the same time.
     */
    private inner class FixedDurationScroller(
        context: Context, interpolator: Interpolator?
    ) : Scroller(context, interpolator) {
        private val duration = 700

        override fun startScroll(
            startX: Int, startY: Int, dx: Int, dy: Int
        ) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        override fun startScroll(
            startX: Int, startY: Int, dx: Int, dy: Int, duration: Int
        ) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    init {
        orientation = VERTICAL
        handler = Handler(Looper.getMainLooper())
        setViewPagerScrollTime(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                updateIndicatorPosition()
                val adapter = pagerAdapter ?: return
                val pendantInfo = adapter.getItem(position)
                // position is the raw pager position (0..299 when there are several pendants), not
                // the item index; getItem reduces it modulo the list size to find the info.
                pendantListener?.onPendantSelected(position, pendantInfo)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Idle restarts the five-second countdown. Dragging or settling clears it, so a
                // user swipe holds off the next automatic step until the pager comes to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scheduleAutoScroll()
                } else {
                    removeScrollCallbacks()
                }
            }
        })
        binding.viewPager.adapter = pagerAdapter
    }

    /**
     * Every event is passed on unchanged; the DOWN and UP branches do nothing.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    //索引
    private fun setupIndicator() {
        // Dots are shown only for two or more pendants. INVISIBLE rather than GONE keeps the
        // indicator's space in the layout.
        val len = getPendantSize()
        if (len > 1) {
            binding.indicator.visibility = View.VISIBLE
            binding.indicator.setCircleCount(len)
            updateIndicatorPosition()
        } else {
            binding.indicator.visibility = View.INVISIBLE
        }
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with the fixed-duration scroller.
     * If the field cannot be found or set, the error is printed and the pager keeps its default
     * scroller.
     */
    private fun setViewPagerScrollTime(viewPager: ViewPager) {
        try {
            val mScroller =
                ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val scroller = FixedDurationScroller(context, scrollInterpolator)
            mScroller[viewPager] = scroller
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Resumes the primary item view and restarts the timer, while onHidden pauses that view and
     * cancels pending steps. Both are driven by window visibility and may also be called directly.
     */
    fun onShown() {
        pagerAdapter?.resumeCurrent()

        scheduleAutoScroll()
    }

    fun onHidden() {
        pagerAdapter?.pauseCurrent()
        removeScrollCallbacks()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            onShown()
        } else {
            onHidden()
        }
    }

    /**
     * After this, scheduleAutoScroll posts nothing, so auto-scroll cannot start again on this
     * instance.
     */
    fun release() {
        removeScrollCallbacks()
        handler = null
    }

    /**
     * Delay between automatic page steps, in milliseconds.
     */
    private val looperDelay: Long
        get() = 5000L

/**
 * 飘屏数量
 */
    fun getPendantSize(): Int {
        val dataList = pendantList
        return dataList?.size ?: 0
    }

    /**
     * Uses the same modulo as the adapter, e.g. page 152 of a 3-item list gives item 2. Returns
     * null for a null or empty list.
     */
    private fun getCurrentItem(): Any? {
        val dataList = pendantList
        val pager = binding.viewPager
        if (dataList.isNullOrEmpty()) return null
        return try {
            dataList[pager.currentItem % dataList.size]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Each call builds a new adapter and replaces the old one. The adapter keeps the listener set
     * at this moment, so a later setListener changes onPendantSelected but not click callbacks.
     */
    fun setData(data: List<Any>) {
        val adapter = PendantPagerAdapter(data)
        adapter.setItemListener(pendantListener)
        binding.viewPager.adapter = adapter
        pagerAdapter = adapter
        pendantList = data
        setupIndicator()

        if (!hidden) {
            visibility = View.VISIBLE
            scheduleAutoScroll()
        }
    }

    /**
     * Clears earlier posts first so that at most one step is pending. A list of one pendant or
     * none never auto-scrolls.
     */
    private fun scheduleAutoScroll() {
        removeScrollCallbacks()
        if ((pendantList?.size ?: 0) <= 1) return

        handler?.postDelayed({ scrollToNextPage() }, looperDelay)
    }

    private fun removeScrollCallbacks() {
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Steps one page forward while below the last page, 299. At 299 it jumps to a page near 150
     * whose item index is the one that follows page 299's.
     */
    private fun scrollToNextPage() {
        val pager = binding.viewPager
        val adapter = pagerAdapter ?: return
        val size = adapter.count
        if (size <= 0) return
        if (pager.currentItem < CIRCLE_CENTER * 2 - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            val pendantSize = getPendantSize()
            if (pendantSize != 0) {
                // Jump back near the middle, keeping the position of the next pendant
                val nextPosition = CIRCLE_CENTER - CIRCLE_CENTER % pendantSize +
                    (CIRCLE_CENTER * 2) % pendantSize
                // For 4 pendants nextPosition is 150 - 2 + 0 = 148, index 0, which follows 299's
                // index 3; for 7 it is 150 - 3 + 6 = 153, index 6 after 5. false skips the
                // animation so the jump is not visible.
                pager.setCurrentItem(nextPosition, false)
            }
        }
    }

    /**
     * Returns early when the indicator is not visible, which setupIndicator causes for fewer than
     * two pendants; otherwise it marks the dot at currentItem modulo the list size.
     */
    private fun updateIndicatorPosition() {
        if (binding.indicator.visibility != View.VISIBLE) return
        val len = getPendantSize()
        if (len <= 0) return
        binding.indicator.setActivePos(binding.viewPager.currentItem % len)
    }

    /**
     * onPendantSelected receives the raw pager position. onPendantClick receives the position the
     * page was created for, which with several pendants can be any value up to 299.
     */
    interface PendantListener {
        fun onPendantSelected(index: Int, pendantInfo: Any)
        fun onPendantClick(index: Int, pendantView: View, pendantInfo: Any)
    }

    fun setListener(listener: PendantListener?) {
        pendantListener = listener
    }

    private inner class PendantPagerAdapter(dataList: List<Any>) : PagerAdapter() {
        private val items = dataList
        private val itemWidth = ResourceUtils.getDimension(
            R.dimen.pendant_width
        )
        private val itemHeight = ResourceUtils.getDimension(
            R.dimen.pendant_height
        )
        private var listener: PendantListener? = null
        private var currentView: PendantItemView? = null
        private var primaryView: View? = null

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * With two or more items it reports 300 pages so the strip can keep moving in one
         * direction. With 0 or 1 item it reports the real size and does not loop.
         */
        override fun getCount(): Int {
            return if (items.size > 1) CIRCLE_CENTER * 2 else items.size
        }

        /**
         * Needs a non-empty list; for an empty one getCount returns 0, so the pager asks for no
         * pages.
         */
        fun getItem(position: Int): Any {
            return items[position % items.size]
        }

        fun setItemListener(listener: PendantListener?) {
            this.listener = listener
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
         * recreate them all.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * Keeps one PendantItemView active: the old primary one is paused before the new one is
         * activated. A plain View becoming primary only pauses and clears the old one.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
            primaryView = if (items.isNotEmpty()) `object` as? View else null
            if (`object` == currentView) return
            if (`object` is PendantItemView) {
                if (`object` == currentView) return
                currentView?.pause()
                `object`.activate()
                currentView = `object`
            } else {
                currentView?.pause()
                currentView = null
            }
        }

        fun pauseCurrent() {
            currentView?.pause()
        }

        fun resumeCurrent() {
            currentView?.resume()
        }

        /**
         * Every page gets a newly created view. Pendant views are bound and then paused, so only
         * setPrimaryItem starts playback. Bind errors are printed and the view is still added at
         * the fixed pendant size.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemData = getItem(position)
            val itemView = createItemView(container.context, position, itemData)
            try {
                if (itemView is PendantItemView && itemData is PendantInfoModel) {
                    itemView.bind(itemData)
                    itemView.pause()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            container.addView(itemView, itemWidth.toInt(), itemHeight.toInt())
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The object is the view that instantiateItem returned, which matches
            // isViewFromObject.
            container.removeView(`object` as View)
        }

        /**
         * Lottie-type models become LottiePendantView, other models StaticPendantView, and
         * non-model items an empty View. The click reports index, the pager position this view was
         * built for.
         */
        private fun createItemView(context: Context, index: Int, item: Any): View {
            val view = if (item is PendantInfoModel) {
                when {
                    item.isLottieStateType -> LottiePendantView(context)
                    else -> StaticPendantView(context)
                }
            } else {
                View(context)
            }
            view.setOnClickListener {
                listener?.onPendantClick(index, it, item)
            }
            return view
        }
    }

    companion object {
        /**
         * Half the page count that getCount reports for looping lists.
         */
        private const val CIRCLE_CENTER = 150
    }
}
