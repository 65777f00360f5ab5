/*
 * A looping carousel of recommended videos that advances itself every five seconds and passes play
 * clicks to a listener. setData copies the beans into datasLazy and hands them to
 * RecommendPagerAdapter.setVideos, which sizes a pool of item views and posts their binds. It then
 * attaches the adapter and starts the timer. RecommendHandler reschedules itself on each tick but
 * skips the advance while touching is true. onInterceptTouchEvent sets that flag, and it is
 * cleared when the pager goes idle. hide cancels the pending tick, show restarts it, and the
 * arrows swap direction in RTL layouts.
 */
package com.lorrenia.ktvlib.feature.watchvideo.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.watchvideo.bean.PartyYouTubeBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import java.lang.ref.WeakReference

class YouTubeRecommendView : FrameLayout, View.OnClickListener {

    /**
     * The list of real videos, cleared and refilled in place by setData; the same instance is
     * passed to setVideos.
     */
    private val datasLazy: ArrayList<PartyYouTubeBean> by lazy { createDatas() }
    private val handler = RecommendHandler(this)
    private var scrollDuration = 400
    /**
     * True from a touch down until up, cancel or the pager settling idle; while set, auto-scroll
     * ticks do not advance.
     */
    private var touching = false

    private lateinit var leftArrow: ImageView
    private lateinit var rightArrow: ImageView
    private lateinit var playImage: ImageView
    private lateinit var playButton: Button
    private lateinit var indicator: LinearLayout
    private lateinit var viewPager: ViewPager
    private lateinit var pageAdapter: RecommendPagerAdapter
    // Assigned at the end of the constructor, so it is still null when the scroller is installed.
    private var interpolator: Interpolator? = null
    var listener: OnVideoClickListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout must be inflated before the findViewById lookups below can succeed.
        View.inflate(context, R.layout.H9, this)
        leftArrow = findViewById(R.id.Md)
        rightArrow = findViewById(R.id.wd)
        playImage = findViewById(R.id.Jd)
        playButton = findViewById(R.id.Z0)
        indicator = findViewById(R.id.ek)
        viewPager = findViewById(R.id.Ln)
        // In RTL the drawables are swapped and the right arrow starts hidden, because "previous"
        // points right there; onClick maps each arrow to the matching direction.
        if (ResourceUtils.isRtl()) {
            leftArrow.setImageResource(R.drawable.I3)
            rightArrow.setImageResource(R.drawable.J3)
            rightArrow.visibility = View.INVISIBLE
        } else {
            leftArrow.visibility = View.INVISIBLE
        }
        leftArrow.setOnClickListener(this)
        rightArrow.setOnClickListener(this)
        playImage.setOnClickListener(this)
        playButton.setOnClickListener(this)
        pageAdapter = RecommendPagerAdapter()
        setViewPagerScrollTime(viewPager)
        viewPager.setPageTransformer(false, ScalePageTransformer(true))
        // Keeps up to three pages attached on each side, so neighbouring pages can be shown scaled
        // down by ScalePageTransformer.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so the touch flag is also reset if the
                // intercept path missed the up event.
                if (state == 0) {
                    touching = false
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Only the "previous" arrow is toggled, and it is hidden just on item 0; the forward
            // arrow's visibility is not changed here.
            override fun onPageSelected(position: Int) {
                (if (ResourceUtils.isRtl()) rightArrow else leftArrow).visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            }
        })
        interpolator = Interpolator { t -> decelerate(t) }
    }

    private fun createDatas(): java.util.ArrayList<PartyYouTubeBean> {
        return arrayListOf()
    }

    /**
     * Counts real videos, not the adapter's looping page count.
     */
    private val videoCount: Int
        get() = datasLazy.size

    // Ignores the requested duration and always scrolls in scrollDuration ms.
    private inner class FixedDurationScroller(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }

    }

    /**
     * Quintic ease-out, 1 - (1 - t)^5: f(0) = 0, f(1) = 1, f(0.5) = 0.96875, so most of the motion
     * happens early.
     */
    private fun decelerate(t: Float): Float {
        return (t - 1F) * (t - 1F) * (t - 1F) * (t - 1F) * (t - 1F) + 1F
    }

    /**
     * Callers remove any pending tick first, so at most one SCROLL_NEXT is queued at a time.
     */
    private fun scheduleAutoScroll() {
        handler.sendEmptyMessageDelayed(SCROLL_NEXT, 5000L)
    }

    /**
     * Stops at count - 1; with the looping count of 1000, the pager stops advancing at item 999.
     */
    private fun scrollToNext() {
        val curIndex = viewPager.currentItem
        if (curIndex < pageAdapter.count - 1) {
            viewPager.currentItem = curIndex + 1
        }
    }

    private fun scrollToPrevious() {
        val curIndex = viewPager.currentItem
        if (curIndex > 0) {
            viewPager.currentItem = curIndex - 1
        }
    }

    fun hide() {
        visibility = View.GONE
        handler.removeMessages(SCROLL_NEXT)
    }

    fun hasNoData(): Boolean {
        return datasLazy.isEmpty()
    }

    /**
     * In RTL the left arrow moves forward and the right arrow moves back, matching the visual
     * direction.
     */
    override fun onClick(v: View?) {
        when (v) {
            leftArrow -> {
                if (ResourceUtils.isRtl()) scrollToNext() else scrollToPrevious()
            }
            rightArrow -> {
                if (ResourceUtils.isRtl()) scrollToPrevious() else scrollToNext()
            }
            playImage, playButton -> {
                if (!datasLazy.isEmpty()) {
                    // The modulo maps a looping pager position to a real video: with 3 videos,
                    // item 7 gives 7 % 3 = 1. With 2 videos the pages hold [v0, v1, v0, v1], and
                    // item 3 gives index 1, which matches v1.
                    val video = datasLazy[viewPager.currentItem % videoCount]
                    listener?.onVideoClick(video)
                }
            }
        }
    }

    /**
     * Only records the touch state; whether to intercept is still decided by the superclass.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun show() {
        // Acts only on a change of visibility, so repeated calls do not reset the timer;
        // auto-scroll starts only with two or more videos.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            handler.removeMessages(SCROLL_NEXT)
            if (datasLazy.size > 1) {
                scheduleAutoScroll()
            }
        }
    }

    fun setData(datas: List<PartyYouTubeBean>?) {
        // Cancels the timer and hides the indicator and play button first. A null or empty list
        // returns before the adapter is touched.
        handler.removeMessages(SCROLL_NEXT)
        datasLazy.clear()
        indicator.visibility = View.GONE
        playButton.visibility = View.GONE
        if (datas == null) {
            return
        }
        datasLazy.addAll(datas)
        if (datasLazy.isEmpty()) {
            return
        }
        pageAdapter.setVideos(datasLazy)
        // The adapter is attached only once; later updates reach the pager through
        // notifyDataSetChanged in setVideos.
        if (viewPager.adapter == null) {
            viewPager.adapter = pageAdapter
        }
        indicator.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
        // Jumps to the first page without animation, so a new list always starts from its first
        // video.
        viewPager.setCurrentItem(0, false)
        if (datasLazy.size > 1) {
            scheduleAutoScroll()
        }
    }

    // Replaces the pager's private scroller to control the page scroll duration.
    fun setViewPagerScrollTime(viewPager: ViewPager?) {
        // Uses reflection on ViewPager's private "mScroller" field. If the lookup fails, the
        // exception is printed and the pager keeps its default scroller.
        try {
            val declaredField = ViewPager::class.java.getDeclaredField("mScroller")
            declaredField.isAccessible = true
            val mScroller = FixedDurationScroller(context,
                    interpolator)
            declaredField[viewPager] = mScroller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class RecommendHandler(owner: YouTubeRecommendView) : Handler() {
        private var owner: YouTubeRecommendView = owner
        private val viewRef: WeakReference<YouTubeRecommendView> = WeakReference(this.owner)
        /**
         * Removing pending ticks before rescheduling keeps exactly one auto-scroll message in the
         * queue.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view: YouTubeRecommendView = viewRef.get() ?: return
            view.handler.removeMessages(SCROLL_NEXT)
            when (msg.what) {
                SCROLL_NEXT -> {
                    // While a touch is in progress the advance is skipped, but the next tick is
                    // still scheduled, so the loop keeps running.
                    if (!view.touching) {
                        view.scrollToNext()
                    }
                    view.scheduleAutoScroll()
                }
            }
        }

    }

    inner class ScalePageTransformer(fill: Boolean) : ViewPager.PageTransformer {
        private val mSmallScale: Float
        private val mLargeScale: Float
        private var mFill = false

        /**
         * Clamps position to [-1, 1] and scales by 0.75 + (1 - |position|) * 0.25. For example,
         * position 0 gives 1.0, ±0.5 gives 0.875, and anything beyond ±1 gives 0.75. X is scaled
         * only when fill is true.
         */
        override fun transformPage(page: View, position: Float) {
            var position = position
            if (position < -1) {
                position = -1f
            } else if (position > 1) {
                position = 1f
            }
            val tempScale = if (position < 0) 1 + position else 1 - position
            val slope = mLargeScale - mSmallScale
            val scaleValue = mSmallScale + tempScale * (slope / 1)
            if (mFill) {
                page.scaleX = scaleValue
            }
            page.scaleY = scaleValue
        }

        init {
            mFill = fill
            mLargeScale = 1F
            mSmallScale = 0.75F
        }
    }

    interface OnVideoClickListener {
        fun onVideoClick(video: PartyYouTubeBean)
    }

    inner class RecommendPagerAdapter : PagerAdapter() {
        private val items = mutableListOf<YouTubeRecommendItemView>()

        /**
         * Grows or shrinks the pool of item views from the end, so views at lower indices are
         * reused rather than recreated.
         */
        private fun ensureItemCount(targetSize: Int) {
            val currentSize = items.size
            if (targetSize > currentSize) {
                val diff = targetSize - currentSize
                repeat(diff) {
                    items.add(YouTubeRecommendItemView(context))
                }
            } else if (targetSize < currentSize) {
                for (index in (currentSize - 1 downTo targetSize)) {
                    if (items.isNotEmpty()) {
                        items.removeAt(index)
                    }
                }
            }
        }

        /**
         * Binding is deferred through the view's message queue; a null view, meaning no pool slot,
         * is skipped.
         */
        private fun postBind(view: YouTubeRecommendItemView?, model: PartyYouTubeBean) {
            view?.post {
                bindItem(view, model)
            } ?: return
        }

        private fun bindItem(view: YouTubeRecommendItemView, bean: PartyYouTubeBean) {
            // Binding is skipped when isContextValid reports false for the view's context.
            if (!view.context.isContextValid()) {
                return
            }
            view.bind(bean)
        }

        fun setVideos(videos: ArrayList<PartyYouTubeBean>) {
            // Detaches every page before the pool changes, so views dropped from the pool are not
            // left inside the pager.
            viewPager.removeAllViews()
            val newVideos = mutableListOf<PartyYouTubeBean>()
            newVideos.addAll(videos)
            // Two videos are doubled so the looping pager always has neighbours to show.
            if (newVideos.size == 2) {
                newVideos.add(newVideos[0])
                newVideos.add(newVideos[1])
            }

            // For example, 2 videos become 4 pages here, so the pool holds 4 item views.
            ensureItemCount(newVideos.size)
            newVideos.forEachIndexed { index, video ->
                val optVideo = items.getOrNull(index)
                postBind(optVideo, video)
            }
            // Since getItemPosition returns POSITION_NONE, this makes the pager re-instantiate
            // every visible page.
            notifyDataSetChanged()
        }

        // A large fixed count lets more than one item loop through the pager.
        override fun getCount(): Int {
            // For example, one video gives a count of 1 and no looping, while an empty pool gives
            // 0.
            return if (items.size > 1) 1000 else items.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * Pages reuse pool views by modulo: with 4 views, position 9 uses view 1. A view attached
         * elsewhere in the pager is removed first, because adding a view that already has a parent
         * throws.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = items[position % items.size]
            if (container === view.parent) {
                container.removeView(view)
            }
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return view
        }

        /**
         * Pages are left attached here; they are detached only when instantiateItem reuses them or
         * setVideos clears the pager.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }

    companion object {
        /**
         * The message code for the auto-advance tick, used both to send and to cancel it.
         */
        private const val SCROLL_NEXT = 0x3E9
    }
}
