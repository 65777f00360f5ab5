/*
 * Wraps a ViewPager2 in a FrameLayout to show an adapter's pages as a banner that can loop
 * endlessly and advance by itself. In infinite mode the adapter's item count includes edge pages
 * beyond the real ones, and PageChangeListener jumps from them to the matching real page once
 * scrolling settles, mapping positions through PageIndexUtil before handing them to the
 * PageListener. LoopRunnable moves one page per loopTime and posts itself again. Touches, attach
 * and detach, and adapter changes stop it or schedule it again. Calling bindAdapter applies the
 * loop mode before setAdapter reads increaseCount and startPosition.
 */
package com.lorrenia.quasato.online.feature.assembly.sildeshow

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference
import kotlin.math.abs
import banner.PageIndexUtil
import banner.PageListener

class SlideBanner<T, BA : SlideBaseBannerAdapter<T, out RecyclerView.ViewHolder>> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Changed only through bindAdapter. When false, increaseCount is zeroed and the edge jumps are
     * skipped.
     */
    private var isInfiniteLoop: Boolean = true

    private var viewPager: ViewPager2? = null

    private var loopRunnable: LoopRunnable? = null

    private var adapter: BA? = null

    private var orientation: Int = 0
    /**
     * First page shown after setAdapter. applyLoopState writes 0 here in finite mode, and that 0
     * stays, even for a later infinite bind, until setStartPosition is called.
     */
    private var startPosition: Int = 1

    private var isAutoLoop = true
    private var scrollTime: Int = 600
    private var loopTime: Long = 3000

    private var pageListener: PageListener? = null

    private var pageTransformer: CompositePageTransformer? = null

    /**
     * Marker meaning no page has yet been selected during a drag or settle.
     */
    private val defaultPosition: Int = -1

    private var pageCallback: PageChangeListener? = null

    /**
     * Touch state for onInterceptTouchEvent: the down point and the reduced slop decide whether a
     * move belongs to the pager.
     */
    private var interceptEnabled = true
    private var downX = 0f
    private var downY = 0f
    private var touchSlop = 0
    private var intercepting = false

    init {
        initViewPager(context)
        initAttrs(context, attrs)
    }

    private fun initViewPager(context: Context) {
        // Half the platform slop, so a smaller move already counts as a pager drag.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop / 2
        pageTransformer = CompositePageTransformer()
        pageCallback = PageChangeListener()
        loopRunnable = LoopRunnable(this)
        viewPager = ViewPager2(context).apply {
            // -1 is MATCH_PARENT for both width and height.
            layoutParams = LayoutParams(-1, -1)
            offscreenPageLimit = 1
        }
        viewPager?.registerOnPageChangeCallback(pageCallback ?: PageChangeListener())
        viewPager?.setPageTransformer(pageTransformer)

        // Any exception from installing the speed manager is swallowed, so the pager is still
        // added below.
        try {
            SlideBannerScrollSpeedManager.install(this)
        } catch (e: Exception) {

        }

        addView(viewPager)
    }


    /**
     * attrs is not read. Orientation 0 is ViewPager2.ORIENTATION_HORIZONTAL.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        setOrientation(orientation)
        applyLoopState()
    }

    /**
     * Finite mode turns auto-loop off and starts at 0. Nothing here turns auto-loop back on when
     * infinite mode is chosen again.
     */
    private fun applyLoopState() {
        if (!isInfiniteLoop) setAutoLoop(false)
        setStartPosition(if (isInfiniteLoop) startPosition else 0)
    }

    /**
     * 当用户手指按在banner上时，则停止自动轮播
     * 当手指抬起，则开始自动轮播
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val viewPager = viewPager ?: return super.dispatchTouchEvent(ev)
        // The loop is only paused and resumed by touch while the pager accepts user input. Lifting
        // the finger schedules a fresh advance a full loopTime later.
        if (!viewPager.isUserInputEnabled) return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> stopLoop()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> restartLoop()
            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setPageListener(pageListener: PageListener?): SlideBanner<*, *> {
        this.pageListener = pageListener
        return this
    }

    /**
     * Unregisters the page callback, which ends edge jumps and PageListener forwarding, and
     * cancels the pending advance. A second call only stops the loop.
     */
    fun clearPageCallback() {
        val viewPager = viewPager
        val pageCallback = pageCallback
        if (viewPager != null && pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback)
            this.pageCallback = null
        }
        stopLoop()
    }

    fun getAdapter(): BA? {
        return adapter
    }

    fun getCurrentItem(): Int {
        return viewPager?.currentItem ?: 0
    }

    /**
     * Total pages including any edge pages, while getRealCount leaves them out. Both are 0 without
     * an adapter.
     */
    fun getItemCount(): Int {
        return if (getAdapter() != null) {
            getAdapter()?.getItemCount() ?: 0
        } else 0
    }

    fun getRealCount(): Int {
        return if (getAdapter() != null) {
            getAdapter()?.getRealCount() ?: 0
        } else 0
    }

    fun getScrollTime(): Int {
        return scrollTime
    }

    fun getStartPosition(): Int {
        return startPosition
    }

    fun getViewPager2(): ViewPager2? {
        return viewPager
    }

    fun setAutoLoop(isAutoLoop: Boolean): SlideBanner<*, *> {
        this.isAutoLoop = isAutoLoop
        return this
    }

    fun isInfiniteLoop(): Boolean { //默认开启无限轮播
        return isInfiniteLoop
    }

    /**
     * A null adapter is ignored and null is returned. The data observer is registered before the
     * pager gets the adapter, then the pager jumps to startPosition without animation.
     */
    fun setAdapter(adapter: BA?): SlideBanner<*, *>? {
        if (adapter == null) return null
        this.adapter = adapter
        if (!isInfiniteLoop) {
            getAdapter()?.increaseCount = 0
        }
        getAdapter()?.registerAdapterDataObserver(dataObserver)
        viewPager?.adapter = adapter
        setCurrentItem(startPosition, false) //开始的位置
        return this
    }

    /**
     * Order matters: the flag first, then applyLoopState fixes startPosition and auto-loop, then
     * setAdapter uses them.
     */
    fun bindAdapter(adapter: BA, isInfiniteLoop: Boolean): SlideBanner<*, *> {
        this.isInfiniteLoop = isInfiniteLoop
        this.applyLoopState()
        this.setAdapter(adapter)
        return this
    }


    fun smoothScrollTo(position: Int): SlideBanner<*, *> {
        return setCurrentItem(position, true)
    }

    fun setCurrentItem(position: Int, smoothScroll: Boolean): SlideBanner<*, *> {
        viewPager?.setCurrentItem(position, smoothScroll)
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartLoop()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoop()
    }

    /**
     * 拖动方向与 ViewPager2 方向一致且超过 touchSlop 时，禁止父布局拦截
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val viewPager = viewPager ?: return super.onInterceptTouchEvent(event)
        if (!viewPager.isUserInputEnabled || !interceptEnabled) return super.onInterceptTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // On each press the parent is first told not to intercept, until the move decides
                // the axis.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // Example, horizontal, with touchSlop 8: dx 12 and dy 5 gives true, so the parent
                // stays out; dx 6 gives false, so the parent may take the gesture.
                val distanceX = abs(event.x - downX)
                val distanceY = abs(event.y - downY)
                intercepting = if (this.viewPager?.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    distanceX > touchSlop && distanceX > distanceY
                } else {
                    distanceY > touchSlop && distanceY > distanceX
                }
                parent.requestDisallowInterceptTouchEvent(intercepting)
            }

            // Releasing the parent on up or cancel keeps it free to intercept the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)

            else -> {}
        }
        // The banner never intercepts for itself beyond FrameLayout's default. It only steers the
        // parent.
        return super.onInterceptTouchEvent(event)
    }

    fun setOrientation(orientation: Int): SlideBanner<*, *> {
        viewPager?.orientation = orientation
        return this
    }

    fun setLoopTime(loopTime: Long): SlideBanner<*, *> {
        this.loopTime = loopTime
        return this
    }

    fun setStartPosition(mStartPosition: Int): SlideBanner<*, *> {
        this.startPosition = mStartPosition
        return this
    }

    /**
     * With needStop false nothing is removed or posted. Removing first leaves exactly one pending
     * advance.
     */
    fun restartLoop(needStop: Boolean = true): SlideBanner<*, *> {
        if (isAutoLoop && needStop) {
            stopLoop()
            postDelayed(loopRunnable, loopTime)
        }
        return this
    }

    /**
     * Acts only while isAutoLoop is set.
     */
    fun stopLoop(): SlideBanner<*, *> {
        if (isAutoLoop) {
            loopRunnable?.let { removeCallbacks(it) }
        }
        return this
    }

    /**
     * 自动轮播的 Runnable
     */
    class LoopRunnable(banner: SlideBanner<*, *>) : Runnable {
        /**
         * The weak reference keeps a pending post from holding the banner alive after it is
         * dropped.
         */
        private val bannerRef: WeakReference<SlideBanner<*, *>> = WeakReference(banner)

        override fun run() {
            val banner = bannerRef.get()
            if (banner != null && banner.isAutoLoop) {
                val itemCount = banner.getItemCount()
                // With no items the chain ends and nothing is posted again until restartLoop runs.
                if (itemCount == 0) {
                    return
                }
                // Example: 5 items with current 4 gives (4 + 1) % 5 = 0, so the pager wraps to the
                // first item.
                banner.smoothScrollTo((banner.getCurrentItem() + 1) % itemCount)
                banner.postDelayed(
                    banner.loopRunnable,
                    banner.loopTime
                )
            }
        }
    }

    inner class PageChangeListener() : ViewPager2.OnPageChangeCallback() {
        private var dragging = false
        private var lastPosition =
            defaultPosition

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // Programmatic smooth scrolls also pass through SETTLING, so loop advances count
                // here too.
                ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> dragging =
                    true

                ViewPager2.SCROLL_STATE_IDLE -> {
                    dragging = false
                    // Example with 3 real pages and 5 items: settling on 0 jumps to 3, and
                    // settling on 4 jumps to 1, both without animation.
                    if (lastPosition != defaultPosition && isInfiniteLoop()) { // 发生了滑动
                        if (lastPosition == 0) {
                            setCurrentItem(getRealCount(), false)
                        } else if (lastPosition == getItemCount() - 1) {
                            setCurrentItem(1, false)
                        }
                    }
                }

                else -> {}
            }
            if (pageListener != null) {
                pageListener!!.onPageScrollStateChanged(state)
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            var mPosition = PageIndexUtil.getRealPosition(
                isInfiniteLoop(),
                position,
                getRealCount()
            )
            if (pageListener != null) {
                // Only offsets whose mapped position equals the current item minus one are
                // forwarded.
                if (mPosition == getCurrentItem() - 1) {
                    pageListener?.onPageScrolled(mPosition, positionOffset, positionOffsetPixels)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            // Selections made without a drag or settle, such as non-animated setCurrentItem jumps,
            // neither update lastPosition nor reach the PageListener.
            if (dragging) {
                lastPosition = position
                var mPosition = PageIndexUtil.getRealPosition(
                    isInfiniteLoop(),
                    position,
                    getRealCount()
                )
                if (pageListener != null) {
                    pageListener!!.onPageSelected(mPosition)
                }
            }
        }
    }

    /**
     * Only full onChanged notifications are handled. One item or fewer stops the loop, while more
     * calls restartLoop(false), which leaves any pending advance as it is.
     */
    private val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            if (getItemCount() <= 1) {
                stopLoop()
            } else {
                restartLoop(false)
            }
        }
    }
}
