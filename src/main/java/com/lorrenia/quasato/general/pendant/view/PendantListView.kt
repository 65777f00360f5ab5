/*
 * Shows a paged carousel of pendants for a page category, room or promotion, and advances one page
 * every five seconds. load stores the context ids and asks BucketViewModel for data.
 * onPendantsLoaded then either hides the view or binds a PendantPagerAdapter whose 300 virtual
 * positions wrap onto the real list with a modulo, so the carousel loops without end. A Handler on
 * the main looper drives auto-scroll and is cancelled on pause or release, and while a finger is
 * down the scheduled advance is skipped. Page selections and clicks send analytics events through
 * AnalyticsTracker2 after an optional interceptor sees the base parameters.
 */
package com.lorrenia.quasato.general.pendant.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import pendantdata.BucketViewModel
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.banner.CircleIndicator
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.user.UserManager
import pendantitem.IPendantItemView
import pendantitem.PendantItemFactory
import scheduler.Schedulers
import router.DeepLinkRouter
import appinfo.AppInfo

open class PendantListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    interface PendantDelegate

    /**
     * Receives the base log parameters of each show and click before the event is sent; the map is
     * built fresh for each call and nothing reads it afterwards, so any change to it matters only
     * to the interceptor.
     */
    interface LogRecordInterceptor {
        fun intercept(params: HashMap<String, Any?>)
    }

    private val autoScrollDelay = 5 * 1000L
    private var touching = false
    private var roomId = 0L
    private var promotionId = 0L
    private var uid: String? = null
    /**
     * Position count the adapter reports when there is more than one pendant; the pager starts
     * near the middle and jumps back there from the last position.
     */
    private val virtualCount = 300
    /**
     * Set through setForceHide and read only when data is bound, so a change shows or hides
     * nothing until the next load completes.
     */
    private var forceHidden = false
    private var category = ""
    private var adapter: PendantPagerAdapter? = null
    /**
     * Real number of pendants, set in bindPendants; it is the modulo divisor for every virtual
     * position, so it is non-zero whenever a multi-page adapter is attached.
     */
    private var pageCount = 0
    private var viewPager: ViewPager
    private var indicator: CircleIndicator
    /**
     * Main-looper handler that carries only the auto-scroll callback; release sets it to null,
     * after which scheduling and cancelling do nothing.
     */
    private var handler: Handler? = null
    private val pendantRepository = BucketViewModel()

    private val delegate: PendantDelegate? = null

    var logRecordInterceptor: LogRecordInterceptor? = null

    //数据加载完成回调，刷新Pager
    private fun onPendantsLoaded(pendants: List<PendantInfoModel>?) {
        // Empty or null results hide the whole view; both outcomes are posted through Schedulers
        // instead of running inside the repository callback.
        if (CollectionUtils.isEmpty(pendants)) {
            //没有数据的时候隐藏View
            Schedulers.getInstance().post {
                this.hideView()
            }
        } else {
            Schedulers.getInstance().post {
                bindPendants(pendants!!)
            }
        }
    }

    //隐藏View
    private fun hideView() {
        this.visibility = View.GONE
    }

    //数据成功后bind value
    private fun bindPendants(pendants: List<PendantInfoModel>) {
        pageCount = pendants.size
        adapter = PendantPagerAdapter(pendants)
        viewPager.adapter = adapter
        if (pageCount > 1) {
            indicator.visibility = View.VISIBLE
            indicator.setCircleCount(pendants.size)
        } else {
            indicator.visibility = View.INVISIBLE
            // With one pendant the adapter count is 1 and the pager never changes position, so
            // onPageSelected never reports it; the show is reported here instead.
            pendants.getOrNull(0)?.also { reportShow(0, it) }
        }
        //赋予一个较多的初始值，以伪装成可无限上下滑动，并使第一个item一定为数据中的第一个
        if (viewPager.currentItem == 0) {
            viewPager.setCurrentItem(virtualCount / 2 - (virtualCount / 2) % pageCount, false)
        }
        // When force-hidden, the view keeps its current visibility and no auto-scroll starts.
        if (forceHidden) {
            //强制隐藏时不显示
            return
        }
        visibility = View.VISIBLE
        startAutoScroll()
    }

    //上报展示
    private fun reportShow(position: Int, pendant: PendantInfoModel) {
        val params = buildLogParams(pendant)
        logRecordInterceptor?.intercept(params)
        when (category) {
            "live", "ktv_room" -> {

            }
            "family" -> {
            }
            else -> {
            }
        }
        reportEvent("activity_resource_show", position, pendant)
    }

    private fun reportEvent(event: String, position: Int, pendant: PendantInfoModel) {
        // Only stand_video, recording_play and family get a scene; live, ktv_room and every other
        // category send a null scene.
        val scene = when (category) {
            "stand_video" -> "stand_video"
            "recording_play" -> "recording_play"
            "family" -> "family"
            else -> null
        }
        val map = AnalyticsTracker2.EventBuilder()
            .put("material_id", pendant.id.toString())
            .put("r_info", pendant.rInfo)
            .put("url", pendant.image_url)
            .put("index", position.toString())
            .put("resource_id", pendant.resourceId)
            .put("scene", scene)
            .put("resources_type", "ad_pendant")

        // Show events go through logEventWithKey with a hash of event, pendant id, scene, resource
        // type and current user id, so the same pendant shown in the same scene to the same user
        // always gives the same key; clicks are logged without a key.
        if (event == "activity_resource_show") {
            val tag = (event + pendant.id + scene + "ad_pendant"
                    + UserManager.getCurrentUserId()).hashCode().toString()
            AnalyticsTracker2.logEventWithKey(event, map, tag, 5)
        } else {
            AnalyticsTracker2.logEvent(event, map)
        }
    }

    //页面的埋点数据参数
    private fun buildLogParams(pendant: PendantInfoModel): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["module_id"] = pendant.id
        params["room_id"] = roomId
        params["promotion_id"] = promotionId
        params["uid"] = uid
        return params
    }

    //跳转
    private fun jumpToTarget(position: Int, pendant: PendantInfoModel) {
        try {
            // h5 and other both open through DeepLinkRouter; any other type opens nothing, but the
            // click is still reported below.
            if (TextUtils.equals("h5", pendant.jump_target_type)) {
                DeepLinkRouter.open(context, pendant.jump_target)
            } else if (TextUtils.equals("shop", pendant.jump_target_type)) {
                try {
                    // A shop target becomes a VIEW intent limited to the com.android.vending
                    // package; NEW_TASK is added because the view's context need not be an
                    // Activity, and a failure to start it is dropped silently.
                    val itShopLink = Intent("android.intent.action.VIEW", Uri.parse(pendant.jump_target))
                    itShopLink.setPackage("com.android.vending")
                    itShopLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(itShopLink)
                } catch (ex: Exception) {
                    // 打开失败时忽略
                }
            } else if (TextUtils.equals("other", pendant.jump_target_type)) {
                DeepLinkRouter.open(context, pendant.jump_target)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after the try block, so a click is reported even when opening the target failed.
        reportClick(position, pendant)
    }

    // 上报点击，与展示公用参数
    private fun reportClick(position: Int, pendant: PendantInfoModel) {
        val params = buildLogParams(pendant)
        logRecordInterceptor?.intercept(params)
        when (category) {
            "live", "ktv_room" -> {

            }
            "family" -> {
            }
            else -> {
            }
        }
        reportEvent("activity_resource_click", position, pendant)
    }

    // 下一张入口
    private fun scrollToNext() {
        // Advances one page unless a finger is down; the timer is rescheduled either way, so
        // auto-scroll carries on after the touch ends.
        if (viewPager.currentItem < virtualCount - 1) {
            if (!touching) {
                viewPager.run { this.currentItem = currentItem + 1 }
            }
        } else {
            // At the last virtual position the pager jumps, without animation and regardless of
            // touch, to the middle position that shows the pendant after the last one. Example:
            // with 7 pendants, position 299 shows item 5, and 147 + 300 % 7 = 153 gives 153 % 7 =
            // 6.
            viewPager.setCurrentItem(virtualCount / 2 - (virtualCount / 2) % pageCount + (virtualCount % pageCount), false)
        }
        startAutoScroll()
    }

    /**
     * 参数校验
     */
    private fun validateParams(category: String, roomId: Long, promotionId: Long) {
        // Runs only in debug builds: live, family and ktv_room need a positive roomId, stand_video
        // and recording_play need a positive promotionId, and any other category throws.
        if (TextUtils.isEmpty(category)) {
            throw IllegalStateException("category cannot be null")
        }
        when(category) {
            "live", "family", "ktv_room" -> {
                if (roomId <= 0) {
                    throw IllegalStateException("roomId cannot be 0")
                }
            }
            "stand_video", "recording_play" -> {
                if (promotionId <= 0) {
                    throw IllegalStateException("promotionId cannot be 0")
                }
            }
            else -> throw IllegalStateException("category error")
        }
    }

    //倒计时开始
    private fun startAutoScroll() {
        // Cancelling first keeps at most one advance pending; the function reference isn't kept,
        // so cancelling clears every callback with a null token instead of removing one Runnable.
        cancelAutoScroll()
        handler?.postDelayed(::scrollToNext, autoScrollDelay)
    }

    //取消倒计时
    private fun cancelAutoScroll() {
        handler?.removeCallbacksAndMessages(null)
    }

    //刷新Indicator位置
    private fun updateIndicator() {
        if (indicator.visibility != View.VISIBLE) {
            return
        }
        // The active dot is the real index; for example, position 148 with 4 pendants gives dot 0.
        indicator.setActivePos(viewPager.currentItem % pageCount)
    }

    /**
     * Resumes the current primary item and restarts the five-second timer; pauseAutoScroll does
     * the reverse.
     */
    fun resumeAutoScroll() {
        adapter?.resume()
        startAutoScroll()
    }

    fun pauseAutoScroll() {
        adapter?.pause()
        cancelAutoScroll()
    }

    fun setForceHide(isForceHide: Boolean) {
        if (forceHidden == isForceHide) {
            return
        }
        forceHidden = isForceHide
    }

    init {
        View.inflate(context, R.layout.view_pendant_list, this)
        handler = Handler(Looper.getMainLooper())
        orientation = VERTICAL
        // The view starts gone, and bindPendants makes it visible once data arrives.
        visibility = GONE
        viewPager = findViewById(R.id.pendant_view_pager)
        indicator = findViewById(R.id.pendant_indicator)
        // Installs the fixed-duration scroller before any page change, so auto-scroll and swipes
        // use the same timing.
        setViewPagerScrollTime(viewPager)

        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    //滑动停止
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        touching = false
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Each selection updates the indicator and reports a show of the real pendant,
                    // and this includes the non-animated jumps from bind and from wrap-around.
                    updateIndicator()
                    adapter?.getItem(position)?.also {
                        delegate?.also { }
                        reportShow(position, it)
                    }
                }
            }
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Tracks whether a finger is down so that scrollToNext skips advancing; the flag is
        // updated before the hook and the children see the event.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touching = true
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            touching = false
        }
        onTouchDispatched(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hook for subclasses, called with every event before normal dispatch; it cannot change the
     * dispatch result.
     */
    open fun onTouchDispatched(ev: MotionEvent) {}

    /**
     * Clears the repository, the pending scroll, the handler and the interceptor; once the handler
     * is null, later start and cancel calls do nothing.
     */
    fun release() {
        pendantRepository.clear()
        cancelAutoScroll()
        handler = null
        logRecordInterceptor = null
    }

    /**
     * 数据刷新入口
     * @param category 来源页面
     * @param roomId 房间id
     * @param promotionId 推广id
     * @param uid 用户id
     */
    fun load(category: String, roomId: Long, promotionId: Long, uid: String?) {
        if (AppInfo.isDebug()) {
            validateParams(category, roomId, promotionId)
        }
        // Stored before the request, so that show and click reports for the new results carry the
        // new context.
        this.category = category
        this.roomId = roomId
        this.promotionId = promotionId
        this.uid = uid
        pendantRepository.loadPendants(category, roomId, promotionId, uid, ::onPendantsLoaded)
    }

    /**
     * Maps virtual positions onto the pendant list, builds item views through PendantItemFactory
     * and tracks the primary view, so that only that view is active.
     */
    inner class PendantPagerAdapter(private var pendants: List<PendantInfoModel>) : PagerAdapter() {

        private fun onItemClicked(position: Int, pendant: PendantInfoModel, view: View) {
            jumpToTarget(position, pendant)
            delegate?.also {

            }
        }

        /**
         * Relies on the outer pageCount, which bindPendants sets to this list's size; for example,
         * 3 pendants map position 148 to 148 % 3 = 1.
         */
        fun getItem(position: Int): PendantInfoModel {
            //这里%pageCount确保了position大的时候，返回数据内容会从第一条重新开始，形成伪无限上下滑动的效果
            return pendants[position % pageCount]
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pendant = getItem(position)
            // Each item is bound and then paused at once, and only setPrimaryItem activates one;
            // bind errors are printed and the view is still added.
            val view = PendantItemFactory.create(pendant, container.context)
            try {
                view.bind(pendant)
                view.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The factory result must also be a View, because it is added to the container and
            // returned as the page key that isViewFromObject compares.
            if (view !is View) {
                throw IllegalStateException("IPendantItemView implement must be View")
            }
            container.addView(
                view,
                ResourceUtils.getDimension(ResourceR.dimen.pendant_item_width).toInt(),
                ResourceUtils.getDimension(ResourceR.dimen.pendant_item_height).toInt()
            )
            // Captures the virtual position, so clicks, like page-selection shows, report that
            // position rather than the real index.
            view.setOnClickListener {
                onItemClicked(position, pendant, it)
            }
            return view
        }

        override fun getCount(): Int {
            // With zero or one pendant the real count is returned, so a single pendant can't be
            // swiped.
            return if (pendants.size > 1) virtualCount else pendants.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }

        private var currentView: IPendantItemView? = null
        /**
         * The pager calls this repeatedly for the same page; only a change of page pauses the
         * previous primary view and activates the new one.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
            val view = any as IPendantItemView
            if (view != currentView) {
                currentView?.pause()
                view.activate()
            }
            currentView = view
        }

        fun pause() {
            currentView?.pause()
        }

        fun resume() {
            currentView?.resume()
        }
    }

    /**
     * 固定滚动时长的 Scroller
     */
    private inner class FixedSpeedScroller(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {

        /**
         * Both overloads use this fixed 700 ms, so any duration the pager asks for is replaced.
         */
        private val duration = 700

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    // easeOutQuint 缓动曲线
    private val scrollInterpolator = Interpolator { v ->
        val t = v - 1.0f
        t * t * t * t * t + 1.0f
    }

    /**
     * 设置ViewPager 滚动时长
     */
    private fun setViewPagerScrollTime(viewPager: ViewPager) {
        try {
            // Replaces ViewPager's private mScroller by reflection; if the field can't be set, the
            // pager keeps its default scroller and timing.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            //设置滚动时间
            mScroller.set(viewPager, FixedSpeedScroller(context, scrollInterpolator))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
