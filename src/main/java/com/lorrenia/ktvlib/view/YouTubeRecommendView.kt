/*
 * A carousel of recommended YouTube videos built on a ViewPager, with a swapped-in fixed-duration
 * scroller, a scaling page transform and a looping adapter. setData copies the videos into the
 * adapter and, when there is more than one, starts a five-second auto-slide. AutoPlayHandler
 * drives that auto-slide, rescheduling itself on each SCROLL message and skipping the page turn
 * while a touch is in progress. The prev and next arrows swap roles under right-to-left layout,
 * and play hands the current page's video to listener. show and hide toggle visibility and start
 * or stop the timer, and clicks and exposure are sent to the analytics tracker.
 */
package com.lorrenia.ktvlib.view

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
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.ktv.bean.PartyYouTubeBean
import analytics.AnalyticsTracker
import java.lang.ref.WeakReference

class YouTubeRecommendView : FrameLayout, View.OnClickListener {
    /**
     * Holds only a weak reference back to this view, so a queued auto-slide message does not keep
     * the view reachable.
     */
    private val handler = AutoPlayHandler(this)
    /**
     * Milliseconds used for every page scroll by FixedDurationScroller, whatever duration
     * ViewPager requests.
     */
    private var scrollDuration = 400
    /**
     * True from touch-down until touch-up, cancel or the pager settling idle; while it is true the
     * timer still fires but does not turn the page.
     */
    private var touching = false

    private val videoCount: Int
        get() = datas.size

    private var nextImage: ImageView
    private var prevImage: ImageView
    private var playImage: ImageView
    private var playButton: Button
    private var controlPanel: LinearLayout
    private var pager: ViewPager

    /**
     * Starts empty and is cleared and refilled in place by setData; setVideos copies it, so later
     * changes to this list do not reach the adapter.
     */
    private val datas: ArrayList<PartyYouTubeBean> by lazy(EmptyDatasSupplier)
    private val scrollInterpolator = Interpolator { t -> easeOutQuint(t) }
    private var adapter = RecommendPagerAdapter()
    var listener: OnRecommendClickListener? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.view_youtube_recommend, this)
        prevImage = findViewById(R.id.iv_prev)
        nextImage = findViewById(R.id.iv_next)
        playImage = findViewById(R.id.iv_play)
        playButton = findViewById(R.id.btn_play)
        controlPanel = findViewById(R.id.llyt_control_panel)
        pager = findViewById(R.id.pager)

        // At page 0 the arrow that points back is hidden. Under RTL that arrow is nextImage, which
        // also gets mirrored drawables, and onPageSelected keeps the same rule.
        if (ResourceUtils.isRtl()) {
            prevImage.setImageResource(R.drawable.ic_recommend_prev_rtl)
            nextImage.setImageResource(R.drawable.ic_recommend_next_rtl)
            nextImage.visibility = View.INVISIBLE
        } else {
            prevImage.visibility = View.INVISIBLE
        }

        prevImage.setOnClickListener(this)
        nextImage.setOnClickListener(this)
        playImage.setOnClickListener(this)
        playButton.setOnClickListener(this)

        setViewPagerScrollTime(pager)
        pager.setPageTransformer(false, ScalePageTransformer(true))
        // Keeps up to three pages on each side of the current one attached.
        pager.offscreenPageLimit = 3

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
                // A settled pager clears touching even when no ACTION_UP reached
                // onInterceptTouchEvent.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    touching = false
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (ResourceUtils.isRtl()) {
                    nextImage.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                } else {
                    prevImage.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                }
            }
        })
    }

    private fun logEvent(event: String) {
        AppHolder.instance.ktvComponent().partyLogExtras()?.logRecord?.also {
            AnalyticsTracker.tracker().track(it.page, event, it.source, null)
        }
    }

    private fun scheduleAutoSlide() {
        handler.sendEmptyMessageDelayed(SCROLL, 5000)
    }

    private fun goToNextPage() {
        with(pager) {
            // Stops at the adapter's last position; with several videos the count is 1000, so
            // forward paging ends only at position 999.
            if (currentItem < this@YouTubeRecommendView.adapter.count - 1) {
                currentItem += 1
            }
        }
    }

    private fun goToPrevPage() {
        with(pager) {
            // Going back stops at position 0, so the loop only extends forward.
            if (currentItem > 0) {
                currentItem -= 1
            }
        }
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection so that page changes use
     * scrollDuration and the ease-out curve. If the field cannot be found or set, the error is
     * printed and the default scroller stays.
     */
    fun setViewPagerScrollTime(pager: ViewPager?) {
        try {
            val cls = ViewPager::class.java
            val scrollerField = cls.getDeclaredField("mScroller")
            scrollerField.isAccessible = true

            val scroller = FixedDurationScroller(context, scrollInterpolator)
            scrollerField.set(pager, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hide() {
        visibility = View.GONE
        // Cancelling the pending message stops a gone carousel from turning pages.
        handler.removeMessages(SCROLL)
    }

    fun isDataEmpty() = datas.isEmpty()

    override fun onClick(v: View?) {
        when {
            // Under RTL the arrows swap meaning, so prevImage moves forward and nextImage moves
            // back; the logged event name follows the direction actually moved.
            v == prevImage -> {
                if (ResourceUtils.isRtl()) {
                    logEvent("watch_video_recomment_next")
                    goToNextPage()
                } else {
                    logEvent("watch_video_recomment_prev")
                    goToPrevPage()
                }
            }
            v == nextImage -> {
                if (ResourceUtils.isRtl()) {
                    logEvent("watch_video_recomment_prev")
                    goToPrevPage()
                } else {
                    logEvent("watch_video_recomment_next")
                    goToNextPage()
                }
            }
            v == playImage || v == playButton -> {
                if (datas.isNotEmpty()) {
                    // Adapter positions run past the video count, so the modulo maps them back.
                    // With 2 videos the pager holds a, b, a, b, and position 3 gives index 1,
                    // which matches the b shown there.
                    val index = pager.currentItem % videoCount
                    val currentVideo = datas[index]
                    AnalyticsTracker.tracker().track("party_room", "watch_video_recomment_play", null, mapOf(
                        "video_source" to currentVideo.source
                    ))

                    listener?.onVideoSelected(currentVideo)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Only records touch state for the auto-slide; returning the superclass result leaves
            // interception unchanged.
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun show() {
        // Only a change from hidden restarts the timer and logs exposure, so repeated show calls
        // neither stack slides nor duplicate exposure events.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            handler.removeMessages(SCROLL)
            if (datas.size > 1) {
                scheduleAutoSlide()
            }
            AppHolder.instance.ktvComponent().partyLogExtras()?.logRecord?.also {
                AnalyticsTracker.tracker().trackExposure(it.page, "watch_video_recomment", it.source, null)
            }
        }
    }

    fun setData(videos: List<PartyYouTubeBean>?) {
        // Any pending slide is cancelled and the controls hidden first, so null or empty input
        // returns with the controls hidden and no timer running.
        handler.removeMessages(SCROLL)
        datas.clear()
        controlPanel.visibility = View.GONE
        playButton.visibility = View.GONE
        videos ?: return
        datas.addAll(videos)
        if (datas.isEmpty()) return
        adapter.setVideos(datas)
        // The adapter is attached only once; later calls rely on setVideos notifying the change.
        if (pager.adapter == null) {
            pager.adapter = adapter
        }

        controlPanel.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
        // Jumps to the first page without animation.
        pager.setCurrentItem(0, false)
        if (datas.size > 1) {
            scheduleAutoSlide()
        }
    }

    interface OnRecommendClickListener {

        fun onVideoSelected(bean: PartyYouTubeBean)
    }

    class ScalePageTransformer constructor(
        private val isFill: Boolean
    ) : ViewPager.PageTransformer {

        private val minScale = 0.75f
        private val maxScale = 1f

        /**
         * Scales pages linearly from 0.75 at one page away or farther up to 1 at the centre. For
         * example, position -0.4 gives tempScale 0.6 and scale 0.75 + 0.6 × 0.25 = 0.9. With
         * isFill false only the height is scaled.
         */
        override fun transformPage(page: View, position: Float) {
            var position = position
            if (position < -1) {
                position = -1f
            } else if (position > 1) {
                position = 1f
            }

            val tempScale = if (position < 0) 1 + position else 1 - position

            val slope = (maxScale - minScale) / 1
            val scaleValue = minScale + tempScale * slope

            if (isFill) {
                page.scaleX = scaleValue
            }
            page.scaleY = scaleValue
        }
    }

    inner class RecommendPagerAdapter : PagerAdapter() {
        /**
         * One view per page slot, reused for every adapter position that maps onto it.
         */
        private val views = ArrayList<YouTubeVideoView>()

        /**
         * Grows or shrinks the pool to exactly count, adding or removing views at the end.
         */
        private fun resizeViews(count: Int) {
            when {
                count > views.size -> {
                    repeat(count - views.size) {
                        views.add(YouTubeVideoView(context))
                    }
                }

                count < views.size -> {
                    // drop surplus views from the end
                    for (index in views.size - 1 downTo count) {
                        if (views.isNotEmpty()) views.removeAt(index)
                    }
                }
            }
        }

        private fun bindItem(v: YouTubeVideoView?, model: PartyYouTubeBean) {
            v ?: return
            // Binding is posted to the view's queue and skipped if context.isAlive is false when
            // it runs.
            v.post {
                if (v.context.isAlive) v.bind(model)
            }
        }

        fun setVideos(videos: ArrayList<PartyYouTubeBean>) {
            with(pager) {
                // Detaches every page view from the pager before rebinding, so instantiateItem can
                // add them again.
                removeAllViews()
            }
            val datas = ArrayList<PartyYouTubeBean>()
            datas.addAll(videos)
            // Two videos are doubled to a, b, a, b, so the pool holds four views.
            if (datas.size == 2) {
                datas.add(datas[0])
                datas.add(datas[1])
            }
            resizeViews(datas.size)
            var index = 0
            datas.forEach { data ->
                bindItem(views.getOrNull(index++), data)
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            // More than one page yields a fixed 1000 positions that instantiateItem wraps with
            // modulo; a single page is not looped.
            return if (views.size > 1) 1000 else views.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The modulo picks the pooled view, so position 7 with 4 views uses views[3]. A view
            // already in the container is removed and added again, since a view cannot be added
            // twice.
            val v = views[position % views.size]
            if (container == v.parent) {
                container.removeView(v)
            }
            val params =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container.addView(v, params)
            return v
        }

        /**
         * Nothing is removed here; pooled views leave the pager only when instantiateItem adds
         * them again or setVideos clears it.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page after setVideos.
            return POSITION_NONE
        }
    }

    private inner class FixedDurationScroller constructor(
        context: Context,
        interpolator: Interpolator?
    ) : Scroller(context, interpolator) {

        /**
         * Both overloads ignore the requested duration and use scrollDuration.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }
    }

    class AutoPlayHandler(view: YouTubeRecommendView) : Handler() {

        private val ownerRef: WeakReference<YouTubeRecommendView> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            ownerRef.get()?.let {
                with(it) {
                    // Any other queued SCROLL is dropped before the next one is scheduled, so at
                    // most one is pending after each run.
                    handler.removeMessages(SCROLL)
                    if (msg.what == SCROLL) {
                        // The timer reschedules itself even while touching, so sliding resumes
                        // once the touch ends.
                        if (!touching) {
                            goToNextPage()
                        }

                        scheduleAutoSlide()
                    }
                }
            }
        }
    }

    companion object Companion {
        private const val SCROLL = 1001

        /**
         * Computes (t − 1)^5 + 1, which maps 0 to 0 and 1 to 1 and rises fast early; t = 0.5 gives
         * 1 − 0.03125 = 0.96875.
         */
        private fun easeOutQuint(t: Float): Float {
            return ((t - 1f) * (t - 1f) * (t - 1f) * (t - 1f) * (t - 1f) + 1f)
        }
    }
    /**
     * Supplies the empty list that datas starts from on first access.
     */
    private object EmptyDatasSupplier : () -> ArrayList<PartyYouTubeBean> {
        override fun invoke(): ArrayList<PartyYouTubeBean> {
            return arrayListOf()
        }
    }
}
