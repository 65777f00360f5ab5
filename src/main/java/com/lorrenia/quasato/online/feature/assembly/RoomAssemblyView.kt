/*
 * Shows a priority-ordered set of room modules in three slots and lets the user drag the whole
 * panel inside its parent. Each relayout sorts multipleList by priority and then fills the slots:
 * the first item goes to highWeightView (pit 1), the second to centerWeightView (pit 2) and any
 * others to the looping slide banner (pit 3). Adds, removals and removals by the once-per-second
 * expiry ticker all go through refreshLayout. refreshLayout first flushes stay-time analytics for
 * the previous arrangement, then records new enter times and one-time exposure events.
 * Interception decides when a move becomes a drag, and onTouchEvent then shifts the view by
 * translation.
 */
package com.lorrenia.quasato.online.feature.assembly

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.AppLogger.d as logd
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.AssemblyRoomModule
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import cr0.RoomAssemblyBinding
import n71.Observable
import banner.PageListener
import q71.AndroidSchedulers as Schedulers
import r71.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max

class RoomAssemblyView(
    val mContext: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(mContext, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflated with attachToParent true, so the layout's views become direct children of this view
     * and are placed by onLayout below.
     */
    private val binding = RoomAssemblyBinding.inflate(LayoutInflater.from(context), this, true)
    private var isFromKtv: Boolean = false

    /**
     * Backing list of all modules, sorted by priority in place by refreshLayout, getPitOf and
     * getItemAt, so index 0 is pit 1, index 1 is pit 2 and indexes from 2 onward feed the banner.
     */
    val multipleList: ArrayList<AssemblyItem> = arrayListOf()
    /**
     * Pairs of (unique, epoch ms) for pit 1 and pit 2, appended in that order by refreshLayout and
     * read at index 0 and 1 by flushStayLogs.
     */
    private var viewEnterTimes: MutableList<Pair<String?, Long>> = mutableListOf()


    //**用来记录按下时的坐标/
    private var touchDownX: Float = 0F
    /**
     * Both hold the last raw screen coordinates and are updated on every handled move, so each
     * move applies only the delta since the previous event.
     */
    private var touchDownY: Float = 0F
    //是否拖拽
    private var isDragging: Boolean = false
    /**
     * Pointer id taken on ACTION_DOWN; moves are handled only while findPointerIndex still finds
     * it, and -1 (INVALID_POINTER_ID) means no gesture is in progress.
     */
    private var activePointerId: Int = -1
    /**
     * Distance in pixels a finger must travel on either axis before interception turns the gesture
     * into a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Subscription of the expiry check; it is replaced on every startTicker call and disposed on
     * detach.
     */
    private var ticker: Disposable? = null
    private val slideBannerViewAdapter: SlideBannerViewAdapter by lazy {
        SlideBannerViewAdapter()
    }
    /**
     * 是否允许拖拽
     */
    private var isDraggingConfig = true

    /**
     * When false, interception can still claim a move, but onTouchEvent falls through to super and
     * no longer translates the view.
     */
    fun setIsDraggingConfig(isDraggingConfig: Boolean) {
        this.isDraggingConfig = isDraggingConfig
    }

    /**
     * Receives moves once onInterceptTouchEvent has set isDragging; each move shifts the
     * translation by the raw delta and clamps it so the view stays inside its parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (isDraggingConfig && pointerIndex != -1 && isDragging) {
                    val moveX = event.rawX
                    val moveY = event.rawY
                    val deltaX = moveX - touchDownX
                    val deltaY = moveY - touchDownY

                    val parentView = parent as View
                    val parentWidth = parentView.width
                    val parentHeight = parentView.height

                    // Worked example: with a parent 1080 px wide and a view 300 px wide, LTR
                    // translation stays within 0..780, while in RTL it stays within -780..0.
                    translationX =
                        (translationX + deltaX).run {
                            if (ResourceUtils.isRtl()) {
                                coerceIn(-(parentWidth - width).toFloat(), 0f)
                            } else {
                                coerceIn(0f, (parentWidth - width).toFloat())
                            }
                        }

                    // Vertical translation is clamped to 0..parentHeight-height in both layout
                    // directions, so the view can only move down from its laid-out top.
                    translationY = (translationY + deltaY)
                        .coerceIn(0f, (parentHeight - height).toFloat())

                    // Stores the current point so the next move adds only its own delta; without
                    // this, each event would add the full distance from the down point again.
                    touchDownX = moveX
                    touchDownY = moveY

                    return true
                }
            }

            // An ending or cancelled gesture resets the drag state, so the next down starts fresh.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                isDragging = false
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Drops the banner page callback, stops the expiry ticker and empties the list; stay events
     * are not flushed here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.slideBanner.clearPageCallback()
        disposeTicker()
        multipleList.clear()
    }

    /**
     * DOWN is never intercepted, so children still receive taps; a move past touchSlop on either
     * axis sets isDragging and returns true, after which later events go to onTouchEvent instead
     * of the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.rawX
                touchDownY = ev.rawY
                // Only the first pointer of the gesture is tracked.
                activePointerId = ev.getPointerId(0)
                isDragging = false
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex != -1) {
                    val moveX = ev.rawX
                    val moveY = ev.rawY
                    val deltaX = abs(moveX - touchDownX)
                    val deltaY = abs(moveY - touchDownY)

                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        isDragging = true
                        return true
                    }
                    // Within the slop this returns isDragging, which is still false until a move
                    // crosses the slop.
                    return isDragging
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                isDragging = false
                return false
            }
        }

        return super.onInterceptTouchEvent(ev)
    }


    /**
     * Unlike a normal LinearLayout, every visible child is placed at the same top-left padding
     * corner at its measured size, so the children overlap instead of stacking.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val parentLeft = paddingLeft
        val parentTop = paddingTop
        val count = childCount
        for (i in 0..<count) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                child.layout(
                    parentLeft,
                    parentTop,
                    parentLeft + child.measuredWidth,
                    parentTop + child.measuredHeight
                )
            }
        }
    }

    /**
     * Children are measured, the LinearLayout pass runs, then children are measured again; the
     * final size is the widest and tallest visible child, reconciled with the specs by
     * resolveSize, which matches the overlapping placement in onLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // First pass. Measure based on child LayoutParams width/height.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Measure the children again after the parent pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var width = 0
        var height = 0
        val count = childCount
        for (i in 0..<count) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                width = max(width, child.measuredWidth)
                height = max(height, child.measuredHeight)
            }
        }

        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }


    /**
     * Records whether events use the KTV or live keys, binds the banner adapter and page listener,
     * then resets the panel with clearAll(true) so no stay events are sent for the empty state.
     */
    fun setupBanner(isFromKtv: Boolean) {
        this@RoomAssemblyView.isFromKtv = isFromKtv
        binding.slideBanner.bindAdapter(slideBannerViewAdapter, true)
        binding.slideBanner.setPageListener(object : PageListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Closes the previous page's stay interval, opens the new one and sends a pit 3 show
            // event the first time each banner item is seen; the exposures flag stops repeats.
            override fun onPageSelected(position: Int) {
                selectedPosition = position
                recordPageChange(position)
                slideBannerViewAdapter.getData(position)?.apply {
                    if (!exposures) {
                        logInteractiveShow(this, this.unique, this.penetrateData, 3)
                    }
                    exposures = true
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        clearAll(true)
    }

    /**
     * Sorts the list in place and maps the item to its slot: 1 for the lowest priority value, 2
     * for the next, otherwise 3. Example: priorities [5, 1, 3] sort to [1, 3, 5], so the item with
     * 3 gets 2 and the item with 5 gets 3; an item not in the list also gets 3.
     */
    fun getPitOf(currentIMultipleView: AssemblyItem): Int {
        multipleList.sortBy { it.priority }
        return when (currentIMultipleView) {
            multipleList.getOrNull(0) -> {
                1
            }

            multipleList.getOrNull(1) -> {
                2
            }

            else -> {
                3
            }
        }
    }

    /**
     * Disposes any previous subscription, then every second on the main thread removes each entry
     * whose view is an AssemblyBaseCommonView and whose endViewTime is below ServerClock.now() /
     * 1000. filter builds a separate list first, so removeItem can change multipleList during the
     * loop; errors and completion are ignored.
     */
    private fun startTicker() {
        ticker?.dispose()
        ticker = Observable.intervalRange(
            0, Long.MAX_VALUE, 0, 1, TimeUnit.SECONDS
        ).observeOn(Schedulers.mainThread())
            .subscribe({
                val commonViews = multipleList.filter { it.view is AssemblyBaseCommonView }
                commonViews.apply {
                    forEach {
                        val view = it as AssemblyBaseCommonView
                        if (view.endViewTime != null) {
                            if (view.endViewTime!! < ServerClock.now() / 1000) {
                                removeItem(it)
                            }
                        }
                    }
                }
            }, {}, {})
    }

    private fun disposeTicker() {
        ticker?.dispose()
    }

    /**
     * For common views, first reports the resource link (deepLink, else wedLink) as a shared
     * position click, then sends the interactive click under the KTV or live key with the name,
     * informations and pit index.
     */
    private fun logInteractiveClick(
        item: AssemblyItem,
        name: String?,
        informations: String?,
        index: Int
    ) {
        logd("logInteractiveClick")
        if (item.view is AssemblyBaseCommonView) {
            val resourceLink =
                (item.view as? AssemblyBaseCommonView)?.moduleData?.deepLink
                    ?: (item.view as? AssemblyBaseCommonView)?.moduleData?.wedLink
            logLeftResourceClick(resourceLink)
        }
        val key = if (isFromKtv) "ktv_voiceroom_interactive_click" else "live_liveroom_interactive_click"
        AnalyticsTracker2.track(
            key, AnalyticsTracker2.EventParams().apply {
                put("name", name)
                put("informations", informations)
                putInt("index", index)
            }
        )
    }

    /**
     * The show counterpart of logInteractiveClick; callers guard it with the item's exposures
     * flag, so each item is reported once.
     */
    private fun logInteractiveShow(item: AssemblyItem, name: String?, informaions: String?, index: Int) {
        logd("logInteractiveShow")
        if (item.view is AssemblyBaseCommonView) {
            val resourceLink =
                (item.view as? AssemblyBaseCommonView)?.moduleData?.deepLink
                    ?: (item.view as? AssemblyBaseCommonView)?.moduleData?.wedLink
            logLeftResourceShow(resourceLink)
        }
        val key = if (isFromKtv) "ktv_voiceroom_interactive_show" else "live_liveroom_interactive_show"
        AnalyticsTracker2.track(
            key, AnalyticsTracker2.EventParams().apply {
                put("name", name)
                put("informations", informaions)
                putInt("index", index)
            }
        )
    }

    /**
     * time is in milliseconds and is sent as whole seconds through toSeconds, so a stay under one
     * second or a null time is reported as 0.
     */
    private fun logInteractiveStay(
        name: String?,
        informaions: String?,
        index: Int,
        time: Long?
    ) {
        logd("logInteractiveStay")
        val key = if (isFromKtv) "ktv_voiceroom_interactive_stay" else "live_liveroom_interactive_stay"

        AnalyticsTracker2.track(
            key, AnalyticsTracker2.EventParams().apply {
                put("name", name)
                put("informations", informaions)
                putInt("index", index)
                putInt("time", time.toSeconds())
            }
        )
    }

    /**
     * 左侧资源区域点击打点(公共事件)
     * @param resourceLink String 资源名称
     */
    private fun logLeftResourceClick(resourceLink: String?){
        // Only a null link is skipped here, while logLeftResourceShow also skips an empty one.
        if (resourceLink == null) return
        logd("logLeftResourceClick")
        AnalyticsTracker2.track("common_game_position_click",
            AnalyticsTracker2.EventParams().apply {
                put("source_page", if (isFromKtv) " ktv_left_resource" else "live_left_resource")
                put("game_name", resourceLink)
            }
        )
    }

    /**
     * 左侧资源区域曝光打点(公共事件)
     * @param resourceLink String 资源名称
     */
    private fun logLeftResourceShow(resourceLink: String?){
        if (resourceLink.isNullOrEmpty()) return
        AnalyticsTracker2.track("common_game_position_show",
            AnalyticsTracker2.EventParams().apply {
                put("source_page", if (isFromKtv) " ktv_left_resource" else "live_left_resource")
                put("game_name", resourceLink)
            }
        )
    }


    // region assembly view control
    fun logClickOf(view: AssemblyItem?) {
        // A null item is ignored; the pit index comes from getPitOf, which also re-sorts the list.
        view ?: return
        logInteractiveClick(view, view.unique, view.penetrateData, getPitOf(view))
    }

    /**
     * Pits 1 and 2 always count as visible. A pit 3 item counts only when it is the third entry of
     * the sorted list, which is the first banner item, whatever page the banner currently shows.
     */
    fun isVisibleItem(view: AssemblyItem?): Boolean {
        view?.let {
            if (getPitOf(view) == 1){
                return true
            }
            if (getPitOf(view) == 2){
                return  true
            }
            if (getPitOf(view) == 3 && multipleList.getOrNull(2) == view){
                return true
            }
        }
        return false
    }

    /**
     * Rejects null and any item whose unique matches an existing one, so unique acts as the
     * identity key; a successful add triggers a full relayout.
     */
    fun addItem(view: AssemblyItem?) {
        if (view == null) {
            logd("Add: Fail，item is null")
            return
        }
        val target = multipleList.firstOrNull { it.unique == view.unique }
        if (target != null) {
            logd("Add: Fail，item already exist")
            return
        } else {
            logd("Add: Success")
            multipleList.add(view)
            multipleList.refreshLayout()
        }
    }

    /**
     * data.type 2 means remove, while 0 and 1 update in place; an unknown item with any other type
     * is added. Example: an unknown item with type 2 reaches removeItem(null), which finds nothing
     * and leaves the layout unchanged. Every call restarts the expiry ticker.
     */
    @Synchronized
    fun updateItem(view: AssemblyItem?, data: AssemblyRoomModule) {
        if (view == null) {
            logd("Update: item is null")
            return
        }
        // 每次更新模块都会开启一个计时器
        startTicker()
        // 找到需要更新的 view
        val currentItem = findItem(view.unique)

        // 没有找到，且更新类型不是删除
        if (currentItem == null && data.type != 2) {
            logd("Update: item  is not exist, add it")
            multipleList.add(view)
            multipleList.refreshLayout()
            startTicker()
            return
        }


        // 需要更新为非删除操作
        if (data.type == 1 || data.type == 0) {
            logd("Update: item is update")
            (currentItem as? AssemblyBaseCommonView)?.let {
                it.bindData(data)
                startTicker()
                // In-place updates only notify the banner adapter; pits 1 and 2 are not rebuilt.
                refreshAll()
            }
        }

        // 需要更新为删除操作
        if (data.type == 2) {
            logd("Update: item is remove")
            removeItem(currentItem)
        }
    }

    /**
     * With isOnCreate true, flushing stay events is skipped, as on setup or when the list has just
     * become empty; otherwise pending stay durations are sent before every slot is hidden and the
     * banner loop stops.
     */
    fun clearAll(isOnCreate: Boolean = false) {
        if (!isOnCreate) {
            flushStayLogs()
        }

        multipleList.clear()
        binding.container.visibility = GONE
        binding.highWeightView.removeAllViews()
        binding.centerWeightView.removeAllViews()
        binding.slideBannerContainer.visibility = GONE
        binding.slideBanner.stopLoop()
        logd("Clear: clear all items")
    }

    fun refreshAll() {
        logd("Refresh: refresh all")
        multipleList.refreshSlideBanner()
    }

    private fun findItem(unique: String?): AssemblyItem? {
        return multipleList.firstOrNull { it.unique == unique }
    }

    /**
     * A relayout happens only if the item was actually in the list; a null or absent item changes
     * nothing.
     */
    fun removeItem(view: AssemblyItem?) {
        if (multipleList.remove(view)) {
            logd("Remove: item success")
            multipleList.refreshLayout()
        }
    }

    /**
     * Rebuilds all three pits from the list, and an empty list resets the panel. Otherwise stay
     * events for the previous arrangement are flushed first, because flushStayLogs clears
     * viewEnterTimes and the page timers that the code below refills.
     */
    @Synchronized
    private fun ArrayList<AssemblyItem>.refreshLayout() {
        if (isEmpty()) {
            clearAll(true)
            return
        }
        flushStayLogs()
        binding.container.visibility = VISIBLE
        sortBy { it.priority }

        // Pit 1 takes the lowest priority value; its enter time becomes viewEnterTimes entry 0,
        // and its show event is sent once per item.
        getOrNull(0).runIfNotNull(
            onSuccess = {
                binding.highWeightView.removeAllViews()
                binding.highWeightView.visibility = VISIBLE
                binding.highWeightView.attachView(it)
                viewEnterTimes.add(it.unique to System.currentTimeMillis())
                if (!it.exposures) {
                    logInteractiveShow(it, it.unique, it.penetrateData, 1)
                }
                it.exposures = true
            },
            onError = {
                binding.highWeightView.removeAllViews()
                binding.highWeightView.visibility = GONE
            }
        )

        getOrNull(1).runIfNotNull(
            onSuccess = {
                binding.centerWeightView.removeAllViews()
                binding.centerWeightView.visibility = VISIBLE
                binding.centerWeightView.attachView(it)
                viewEnterTimes.add(it.unique to System.currentTimeMillis())
                if (!it.exposures) {
                    logInteractiveShow(it, it.unique, it.penetrateData, 2)
                }
                it.exposures = true
            },
            onError = {
                binding.centerWeightView.removeAllViews()
                binding.centerWeightView.visibility = GONE
            }
        )

        // Items from index 2 onward fill the banner; with two or fewer items, sublistFrom returns
        // null and the banner is hidden and stopped.
        sublistFrom(2)
            .runIfNotNull(
                onSuccess = { result ->
                    binding.slideBannerContainer.visibility = VISIBLE
                    val banner = binding.slideBanner
                    slideBannerViewAdapter.setData(result.toMutableList())
                    banner.setLoopTime(10000L)
                    slideBannerViewAdapter.getData(0)?.apply {
                        if (!exposures) {
                            logInteractiveShow(this, this.unique, this.penetrateData, 3)
                        }
                        exposures = true
                    }
                    banner.restartLoop()

                    pageVisibilities
                        .getOrPut(0) {
                            // Starts page 0's stay timer now, matching the page the banner is
                            // moved to below.
                            PageVisibility(0)
                        }.startTime = System.currentTimeMillis()
                    banner.post {
                        // post defers the jump to page 0, without animation, to a later pass of
                        // the main thread after the new data is set.
                        banner.setCurrentItem(
                            slideBannerViewAdapter.getRealPosition(0),
                            false
                        )
                    }
                },
                onError = {
                    binding.slideBannerContainer.visibility = GONE
                    binding.slideBanner.stopLoop()
                }
            )
        logd("Refresh: refresh layout")
    }

    /**
     * Picks a branch by nullness; the pit and banner code use onError to hide a slot that has no
     * item.
     */
    private fun <T> T?.runIfNotNull(onSuccess: (T) -> Unit, onError: () -> Unit) {
        if (this != null) {
            onSuccess(this)
        } else {
            onError()
        }
    }

    // 从 index 开始没有元素时返回 null
    private fun <T> List<T>.sublistFrom(index: Int): List<T>? {
        // Returns null for index 0 or when index >= size. Example with index 2: size 2 gives 1 >=
        // 1, so null; size 3 gives subList(2, 3) with one item.
        if (index - 1 == -1 || index - 1 >= size - 1) return null
        return subList(index, size)
    }

    /**
     * Used for in-place updates: an empty list resets the panel, and the banner adapter is
     * notified only when banner items exist.
     */
    @Synchronized
    private fun ArrayList<AssemblyItem>.refreshSlideBanner() {
        if (isEmpty()) {
            clearAll(true)
            return
        }
        sublistFrom(2).runIfNotNull(
            onSuccess = {
                slideBannerViewAdapter.notifyDataSetChanged()
            },
            onError = {

            }
        )
    }

    /**
     * A view can have only one parent, so it is detached from its current one first; this lets an
     * item move between pits on relayout.
     */
    private fun ViewGroup.attachView(info: AssemblyItem) {
        (info.view.parent as? ViewGroup)?.removeView(info.view)
        addView(info.view)
    }

    /**
     * Banner page whose stay interval is open; it is used only for stay timing and is reset to 0
     * by flushStayLogs.
     */
    private var currentPage = 0

    /**
     * Last page reported by onPageSelected and read by getItemAt(3); it is not reset on flush.
     */
    private var selectedPosition = 0

    /**
     * position is a pit number, not a list index: 1 and 2 read the sorted list, 3 returns the
     * banner item on the selected page, and anything else returns null.
     */
    fun getItemAt(position: Int): AssemblyItem? {
        multipleList.sortBy { it.priority }
        return when (position) {
            1 -> {
                multipleList.getOrNull(0)
            }

            2 -> {
                multipleList.getOrNull(1)
            }

            3 -> {
                slideBannerViewAdapter.getData(selectedPosition)
            }

            else -> {
                null
            }
        }
    }

    /**
     * The map holds the open interval for each banner page index; pageDurations collects closed
     * (page, ms) intervals, one per switch, so a page visited twice appears twice.
     */
    private val pageVisibilities = mutableMapOf<Int, PageVisibility>()
    private val pageDurations: MutableList<Pair<Int, Long>> = mutableListOf()

    /**
     * endTime is written when a page is left, but the duration is computed at once, so only
     * startTime is read later.
     */
    data class PageVisibility(
        val pageIndex: Int,
        var startTime: Long = 0L,
        var endTime: Long = 0L
    )

    // 记录页面切换
    private fun recordPageChange(newPage: Int) {
        // Example: on page 0 since t=1000, a switch at t=4000 adds (0, 3000) and starts page 1 at
        // 4000; if the current page has no entry, nothing is closed.
        val currentTime = System.currentTimeMillis()

        // 查找当前页面的可见信息
        pageVisibilities[currentPage]?.apply {
            endTime = currentTime
            pageDurations.add(currentPage to (endTime - startTime))
        }

        currentPage = newPage

// 获取或创建新页面的可见信息
        val pageVisibility =
            pageVisibilities.getOrPut(newPage) { PageVisibility(pageIndex = newPage) }

// 设置新页面的开始时间
        pageVisibility.startTime = currentTime
    }

    /**
     * 刷出日志等待时间
     */
    private fun flushStayLogs() {
        // Entries 0 and 1 are pit 1 and pit 2, each timed from its enter time to now; informations
        // comes from the item getItemAt finds in that pit at flush time.
        viewEnterTimes.getOrNull(0)?.let {
            logInteractiveStay(
                it.first, getItemAt(1)?.penetrateData, 1,
                System.currentTimeMillis() - it.second
            )
        }
        viewEnterTimes.getOrNull(1)?.let {
            logInteractiveStay(
                it.first, getItemAt(2)?.penetrateData, 2,
                System.currentTimeMillis() - it.second
            )
        }
        // Banner stay events are sent before the timers are cleared below.
        getThreePitLoggerAnalytics()

        // Clearing all timing state makes each flush cover only the time since the last relayout.
        pageDurations.clear()
        pageVisibilities.clear()
        viewEnterTimes.clear()
        currentPage = 0
    }


    /**
     * Integer division truncates: 2500 ms gives 2, 999 ms gives 0, and null gives 0; a negative
     * value also gives 0 through the i<1 check.
     */
    private fun Long?.toSeconds(): Int {
        return this?.let {
            val i = (it / 1000).toInt()
            if (i<1) 0 else i
        } ?: 0
    }

    /**
     * With no page switches, only page 0's open interval is reported. Otherwise the open interval
     * of currentPage is closed and durations are summed per page: page 0 for 3000 ms, page 1 for
     * 2000 ms and page 0 again for 4000 ms give stay events of 7 s and 2 s. The sums are
     * milliseconds, converted to seconds in logInteractiveStay.
     */
    private fun getThreePitLoggerAnalytics() {
        //当只停留个3pit内的一个页面时
        if (pageDurations.size == 0) {
            val pageVisibility = pageVisibilities[0]
            pageVisibility?.let {
                val name = slideBannerViewAdapter.getData(pageVisibility.pageIndex)?.unique
                val informations = slideBannerViewAdapter.getData(pageVisibility.pageIndex)?.penetrateData
                val duration = System.currentTimeMillis() - pageVisibility.startTime
                logInteractiveStay(name, informations, 3, duration)
            }

        } else {//当多个页面时
            val pageVisibility = pageVisibilities[currentPage]
            pageVisibility?.let {
                pageDurations.add(currentPage to abs(System.currentTimeMillis() - pageVisibility.startTime))
            }
            val duration =
                pageDurations.groupBy({ it.first }, { it.second }).mapValues { it.value.sum() }

            duration.forEach { (pageIndex, totalSeconds) ->
                val name = slideBannerViewAdapter.getData(pageIndex)?.unique
                val informations = slideBannerViewAdapter.getData(pageIndex)?.penetrateData
                logInteractiveStay(name, informations, 3, totalSeconds)
            }
        }
    }

    companion object
}
