/*
 * A card view that shows topic cards in a looping, self-advancing pager with a dot indicator.
 * setBanner stores a copy of the list, sizes the indicator, moves the pager to the middle of a
 * 1000-page virtual range and hands the cards to the inner adapter, which reuses a small pool of
 * item views chosen by page modulo pool size. A handler message every 4 seconds advances one page
 * unless a touch is in progress, then re-posts itself; window visibility starts and stops this
 * loop. Page selections update the indicator and are reported to the listener, as are clicks. Page
 * changes use a scroller fixed at 400 ms with a quintic ease-out, installed by reflection.
 */
package com.lorrenia.quasato.general.view.banner

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Scroller
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.TopicCardBean
import java.lang.ref.WeakReference

class TopicBannerView : CardView {

    lateinit private var mViewPager: ViewPager
    lateinit var mIndicator: CircleIndicator
    lateinit var mContainer: FrameLayout

    /**
     * Set on touch down and cleared on up, cancel or when the pager settles idle; while true,
     * auto-scroll keeps its schedule but does not advance.
     */
    private var isTouching: Boolean = false

    var listener: OnBannerListener? = null

    private lateinit var mPagerAdapter: BannerPagerAdapter

    /**
     * Posts the delayed AUTO_SCROLL messages that drive the auto-advance loop.
     */
    private val handler = BannerHandler(this)

    private val banners: ArrayList<TopicCardBean> by lazy { arrayListOf() }

    private val bannerCount: Int
        get() = banners.size
    val banner: List<TopicCardBean>
        get() = banners

    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private val interpolator = Interpolator { t -> easeOutQuint(t) }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.topic_banner_view, this, true)
        mViewPager = findViewById(R.id.viewId2131433574)
        mIndicator = findViewById(R.id.viewId2131430564)
        mContainer = findViewById(R.id.viewId2131428768)
        // Replaces the pager's scroller before the adapter is attached, so every page change uses
        // the fixed 400 ms animation.
        setViewPagerScrollTime(mViewPager)
        mPagerAdapter = BannerPagerAdapter()
        mViewPager.adapter = mPagerAdapter
        cardElevation = 0f
    }

    private fun scheduleAutoScroll() {
         handler.sendEmptyMessageDelayed(BannerHandler.AUTO_SCROLL, 4000L)
    }

    private fun updateIndicator() {
        // Maps the virtual page to a banner index; with 3 banners, page 499 gives dot 1.
        mIndicator.setActivePos(currentPosition % bannerCount)
    }

    private val currentPosition: Int
        get() {
            return mViewPager.currentItem
        }

    /**
     * Only records whether a finger is down; it returns the superclass result, so touch
     * interception itself is unchanged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isTouching = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    fun startAutoScroll() {
        if (banners.isEmpty()) {
            return
        }
        scheduleAutoScroll()
    }

    fun stopAutoScroll() {
        handler.removeMessages(BannerHandler.AUTO_SCROLL)
    }

    fun setBanner(list: List<TopicCardBean>?) {
        // Cancels any pending advance so the previous list stops scrolling before it is replaced.
        handler.removeMessages(BannerHandler.AUTO_SCROLL)
        banners.clear()
        if (list == null) return
        banners.addAll(list)
        if (banners.isEmpty()) {
            return
        }

        if (banners.size <= 1) {
            mIndicator.visibility = View.GONE
        } else {
            mIndicator.visibility = View.VISIBLE
            mIndicator.setCircleCount(bannerCount)
        }

        // Start in the middle of the virtual page range so the user can swipe both ways
        if (mViewPager.currentItem == 0) mViewPager.currentItem = 500 - 500 % bannerCount
        // With 3 banners the jump lands on 498 (500 % 3 = 2), and 498 % 3 = 0, so the first dot is
        // active; a pager already away from item 0 keeps its position.
        updateIndicator()

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateIndicator()
                // Uses the pager's current item modulo the real banner count, so duplicated pages
                // still report the original bean.
                val bean = banners[currentPosition % bannerCount]
                listener?.onBannerSelected(bean)
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // A settled pager also ends the touch state, in case no up or cancel event
                    // reached this view.
                    ViewPager.SCROLL_STATE_IDLE -> isTouching = false
                }
            }
        })

        mPagerAdapter.setBanners(banners)
        // A single banner has a page count of 1, so it is never auto-advanced.
        if (banners.size > 1) scheduleAutoScroll()
    }

    /**
     * Reflection sets the pager's private scroller field; any failure is caught and printed, and
     * the pager keeps its default scrolling.
     */
    fun setViewPagerScrollTime(pager: ViewPager) {
        try {
            // Swap the pager's private scroller for one with a fixed scroll duration
            val f = ViewPager::class.java.getDeclaredField("mScroller")
            f.isAccessible = true
            val pagerScroller = FixedDurationScroller(context, interpolator)
            f.set(pager, pagerScroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun scrollToNext() {
        val position = currentPosition
        // Advances only below the last virtual page, so from 498 of 1000 pages auto-scroll can
        // take 501 steps and then stays on page 999.
        if (position < ( mPagerAdapter.count - 1 )) {
            mViewPager.currentItem = position + 1
        }
    }

    /**
     * Scroller that ignores any requested duration; both startScroll overloads run for 400 ms with
     * the given interpolator.
     */
    private inner class FixedDurationScroller(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {
        private val duration = 400

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    inner class BannerPagerAdapter : PagerAdapter() {
        private val items = arrayListOf<BannerItemView>()

        /**
         * Several items give 1000 virtual pages, while one item gives 1 and none give 0, which
         * disables looping in those cases.
         */
        override fun getCount(): Int {
            // A large fixed page count lets several banners loop
            return if (items.size > 1) {
                1000
            } else {
                items.size
            }
        }

        /**
         * Grows the pool with new item views, or shrinks it by dropping views from the front until
         * it matches count.
         */
        private fun ensureItemCount(count: Int) {
            if (count > items.size) {
                (0 until count - items.size).forEach { _ ->
                    items.add(BannerItemView(context))
                }
            } else if (count < items.size) {
                (count until items.size).forEach { _ ->
                    if (items.isNotEmpty()) {
                        items.removeAt(0)
                    }
                }
            }
        }

        fun setBanners(banners: ArrayList<TopicCardBean>) {
            mViewPager.removeAllViews()
            // Copying keeps the duplication below from changing the caller's banner list.
            val temp = ArrayList(banners)
            // Two banners are doubled so that looping has enough distinct pages
            if (temp.size == 2) {
                // [A, B] becomes [A, B, A, B]; page 500 maps to pool index 0 (A) and banner index
                // 0 (A), so views and callbacks agree.
                temp.add(temp[0])
                temp.add(temp[1])
            }
            ensureItemCount(temp.size)

            temp.forEachIndexed { index, bean ->
                items.getOrNull(index)?.let { bindItem(it, bean) }
            }
            notifyDataSetChanged()
        }

        private fun bindItem(view: BannerItemView?, bean: TopicCardBean) {
            if (view == null) return
            // The topic is bound in a later pass of the UI message loop, and only if
            // isContextValid accepts the view's context at that time.
            view.post {
                loadIfAttached(view, bean)
            }
            view.setOnClickListener {
                listener?.onBannerClicked(bean)
            }
        }

        private fun loadIfAttached(view: BannerItemView, model: TopicCardBean) {
            if (view.context.isContextValid()) {
                view.bindTopic(model)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Several pages share one pooled view, for example pages 1, 5 and 9 with a pool of
            // four.
            val index = position % items.size
            val view = items[index]
            // A pooled view may still be inside the container from another position, and a view
            // can have only one parent, so it is detached before being re-added at match-parent
            // size.
            if (container == view.parent) {
                container.removeView(view)
            }
            container.addView(view, ViewGroup.LayoutParams(-1, -1))
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all visible pages
            // from the new pool.
            return POSITION_NONE
        }
    }

    interface OnBannerListener {
        fun onBannerSelected(bean: TopicCardBean)
        fun onBannerClicked(bean: TopicCardBean)
    }

    /**
     * Drives auto-scroll on the thread whose looper it is created on, and reads the view through a
     * weak reference when each message arrives.
     */
    class BannerHandler(view: TopicBannerView): Handler() {
        private var bannerView: TopicBannerView = view
        private val viewRef = WeakReference<TopicBannerView>(bannerView)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val bannerView = viewRef.get()
            if (bannerView != null) {
                // Removing queued copies first keeps at most one AUTO_SCROLL pending after each
                // cycle.
                bannerView.handler.removeMessages(AUTO_SCROLL)
                when (msg.what) {
                    AUTO_SCROLL -> {
                        // During a touch the page is left alone, but the next tick is still
                        // scheduled.
                        if (!bannerView.isTouching)
                            bannerView.scrollToNext()
                        bannerView.scheduleAutoScroll()
                    }
                }
            }
        }

        companion object {
            const val AUTO_SCROLL = 12321
        }
    }

    companion object {

        /**
         * Quintic ease-out: t = 0 gives 0, t = 0.5 gives 0.96875, and t = 1 gives 1, so most of
         * the motion happens early.
         */
        private fun easeOutQuint(t: Float): Float {
            val ts = t - 1f
            return (ts*ts*ts*ts*ts + 1)
        }
    }
}
