/*
 * A floating vote card that the user can drag around the screen and tap to vote. Touches are
 * claimed at the layout level: onInterceptTouchEvent records where the gesture started and takes
 * every event, then onTouchEvent either moves the card, kept within the screen, or, for a short
 * touch without a drag, maps the touch point to a child view and reports a vote through
 * VoteListener. setData fills the card and chooses between a running countdown and the result
 * state. showResult may start a second countdown whose completion calls onTimeout, and both
 * countdowns share one Disposable, so starting either one stops the other.
 */
package com.lorrenia.livelib.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveVoteData
import com.lorrenia.livelib.bean.LiveVoteGift
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.resource.R as SharedR
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import lr.load
import n71.Observable3
import q71.Schedulers
import r71.Disposable
import sz.LiveVoteBinding
import z10.PublishViewModel

class LiveVoteView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    private val binding = LiveVoteBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Distance in pixels the finger must move from the down point before the gesture counts as a
     * drag.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private val bottomMargin = dpToPx(50f)
    /**
     * Fraction of the card width that must stay on screen horizontally; with a 600 px wide card, x
     * is held between -300 and screenWidth - 300.
     */
    private val widthRatio = 0.5
    /**
     * Card position and raw finger position captured at ACTION_DOWN; each move adds the finger's
     * raw delta to viewOffset.
     */
    private val viewOffset = Point()
    private val touchDownPoint = PointF()
    private var isDragging = false
    private var lastLocalX = 0f
    private var lastLocalY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Wall-clock time of the last down event, read by isQuickTap.
     */
    private var touchDownTime = 0L
    private val screenWidth: Int by lazy { ScreenUtils.screenWidth() }
    /**
     * Serves as the lower limit for vertical dragging and as the base for initTop.
     */
    private val screenHeight: Int by lazy { PublishViewModel.statusBarHeight(context) }
    private val initStartMargin: Int by lazy { dpToPx(16) }
    /**
     * Default top position is 13.75% of screenHeight, e.g. 275 px when screenHeight is 2000.
     */
    private val initTop by lazy { screenHeight * 0.1375f }

    /**
     * Raw coordinates of ACTION_DOWN, against which every move is compared with touchSlop.
     */
    private var dragStartRawX: Float = 0f
    private var dragStartRawY: Float = 0f

    private var listener: VoteListener? = null
    private var countdownDisposable: Disposable? = null
    private var voteData: LiveVoteData? = null
    /**
     * When set, the next setData moves the card back to its starting position, once.
     */
    private var pendingReset = false

    init {
        binding.ivTitleBg.flipForRtl()
        binding.tvTitle.disableFallbackLineSpacing()
        binding.tvVoteContentLeft.disableFallbackLineSpacing()
        binding.tvVoteContentRight.disableFallbackLineSpacing()
        // Mirrors one of the two win icons so they face each other; which one is mirrored depends
        // on layout direction.
        if (ResourceUtils.isRtl()) {
            binding.ivWinRight.rotationY = 180f
        } else {
            binding.ivWinLeft.rotationY = 180f
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The card spans the screen minus initStartMargin on each side, and every attach puts it
        // back at the default position.
        setLayoutWidth(ScreenUtils.screenWidth() - initStartMargin * 2)
        resetPosition()
    }

    override fun onDetachedFromWindow() {
        // Dropping the listener and disposing the countdown keeps the timer from calling back into
        // a detached view.
        listener = null
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                dragStartRawX = ev.rawX
                dragStartRawY = ev.rawY
                isDragging = false
                viewOffset.set(this.x.toInt(), this.y.toInt())
                touchDownPoint.set(ev.rawX, ev.rawY)
                // Keeps ancestors from taking over the gesture, so dragging still works inside
                // scrolling parents.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dragDistanceX = abs(ev.rawX - dragStartRawX)
                val dragDistanceY = abs(ev.rawY - dragStartRawY)
                if (dragDistanceX > touchSlop || dragDistanceY > touchSlop) {
                    isDragging = true
                }
            }
        }
        // Returning true for every action routes the whole gesture to onTouchEvent, so child views
        // never receive touches; taps are resolved instead by findClickedViewId.
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only the timestamp is taken here; the drag origin and offsets were already
                // captured in onInterceptTouchEvent, which sees ACTION_DOWN first.
                recordTouchDown(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // 拖动判断
                val dragDistanceX = abs(event.rawX - dragStartRawX)
                val dragDistanceY = abs(event.rawY - dragStartRawY)
                if (dragDistanceX > touchSlop || dragDistanceY > touchSlop) {
                    isDragging = true
                }
                if (isDragging) {
                    // The new x is the finger's raw horizontal delta added to the card's x at
                    // touch down.
                    var movedX = event.rawX - touchDownPoint.x + viewOffset.x
                    val marginStart = (width * widthRatio)
                    // Keeps at least half the card visible: the left limit is -(width - width *
                    // 0.5), and the right limit leaves marginStart pixels before the screen edge.
                    if (movedX.toInt() < -(width - marginStart)) {
                        movedX = -(width - marginStart).toFloat()
                    } else if (movedX.toInt() + marginStart > screenWidth) {
                        movedX = (screenWidth - marginStart).toFloat()
                    }
                    this.x = movedX

                    var movedY = event.rawY - touchDownPoint.y + viewOffset.y
                    // Keeps the top at 0 or below and the bottom at least bottomMargin above
                    // screenHeight; e.g. screenHeight 2000, bottomMargin 150 and height 400 cap y
                    // at 1450.
                    if (movedY.toInt() < 0) {
                        movedY = 0f
                    } else if (movedY.toInt() + height > screenHeight - bottomMargin) {
                        movedY = (screenHeight - bottomMargin - height).toFloat()
                    }
                    this.y = movedY
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // A tap needs both no drag past touchSlop and less than 150 ms since the down
                // event; ACTION_CANCEL also reaches this check.
                if (!isDragging && isQuickTap()) {
                    // event.x and event.y are in this view's own coordinates, the same space as
                    // the children's hit rects.
                    val id = findClickedViewId(event.x, event.y)
                    dispatchClick(id)
                }
                isDragging = false
            }
        }
        return true
    }

    private fun recordTouchDown(event: MotionEvent) {
        lastLocalX = event.x
        lastLocalY = event.y
        lastRawX = event.rawX
        lastRawY = event.rawY
        touchDownTime = System.currentTimeMillis()
    }

    /**
     * Returns the id of the first listed child whose hit rect contains the point, or -1 when none
     * does; where views overlap, list order decides which one wins.
     */
    private fun findClickedViewId(touchX: Float, touchY: Float): Int {
        val candidateViews = listOf(
            binding.ivGiftLeft,
            binding.ivGiftRight,
            binding.tvVoteContentLeft,
            binding.tvVoteContentRight,
            binding.vProgressBarLeftPlaceholder,
            binding.vProgressBarRightPlaceholder,
            binding.vVoteLeft,
            binding.vVoteRight
        )

        for (view in candidateViews) {
            if (hitTest(view, touchX, touchY)) {
                return view.id
            }
        }
        return -1
    }

    private fun hitTest(view: View, x: Float, y: Float): Boolean {
        val rect = Rect()
        // getHitRect gives the child's bounds in its parent's coordinates.
        view.getHitRect(rect)
        return rect.contains(x.toInt(), y.toInt())
    }

    /**
     * Maps a child id to a listener call: the first two ids pass true as isGiftIconClick, the next
     * four pass a gift, the last two pass only the deeplink, and -1 or any other id does nothing.
     */
    private fun dispatchClick(clickedViewId: Int) {
        when (clickedViewId) {
            R.id.j5 -> listener?.onVoteClick(voteData?.deeplink, voteData?.gift1, true)
            R.id.m5 -> listener?.onVoteClick(voteData?.deeplink, voteData?.gift2, true)
            R.id.wk -> listener?.onVoteClick(voteData?.deeplink, voteData?.gift1)
            R.id.xk -> listener?.onVoteClick(voteData?.deeplink, voteData?.gift2)
            R.id.cm -> listener?.onVoteClick(voteData?.deeplink, voteData?.gift1)
            R.id.dm -> listener?.onVoteClick(voteData?.deeplink, voteData?.gift2)
            R.id.bf -> listener?.onVoteClick(voteData?.deeplink)
            R.id.P0 -> listener?.onVoteClick(voteData?.deeplink)
        }
    }

    private fun resetPosition() {
        x = initStartMargin.toFloat()
        y = initTop
    }

    /**
     * The threshold is 150 ms of wall-clock time since recordTouchDown.
     */
    private fun isQuickTap(): Boolean {
        return System.currentTimeMillis() - touchDownTime < 150
    }

    private fun showCountdownState() {
        binding.ivVsIcon.visibility = View.VISIBLE
        binding.tvCountDown.setStartMarginPx(dpToPx(21))
    }

    fun markPendingReset() {
        pendingReset = true
    }

    fun stopCountdown() {
        cancelCountdown()
    }

    fun showVoteCounts(data: LiveVoteData) {
        binding.tvVoteCount1.text = data.voteCount1.toString()
        binding.tvVoteCount2.text = data.voteCount2.toString()
        binding.voteProgressBar.setScores(data.voteCount1, data.voteCount2)

        val voteProgressBar = binding.voteProgressBar
        val updatePlaceholderFun = Runnable {
            updatePlaceholders(voteProgressBar)
        }

        // Placeholder widths depend on the bar's measured width, so while it is still 0 the update
        // is posted to the bar's message queue instead of run now.
        if (voteProgressBar.width == 0) {
            voteProgressBar.post { runRunnable(updatePlaceholderFun) }
        } else {
            updatePlaceholderFun.run()
        }
    }

    /**
     * Each placeholder gets the bar width times its side's progress, e.g. width 300 and
     * leftProgress 0.4 give 120 px.
     */
    private fun updatePlaceholders(voteProgressBar: LiveVoteProgressBar) {
        // 根据 voteProgressBar 的 leftProgress 更新左侧占位
        binding.vProgressBarLeftPlaceholder.setLayoutWidth((voteProgressBar.width * voteProgressBar.leftProgress).toInt())
        // 根据 voteProgressBar 的 rightProgress 更新右侧占位
        binding.vProgressBarRightPlaceholder.setLayoutWidth((voteProgressBar.width * voteProgressBar.rightProgress).toInt())
    }

    private fun runRunnable(runnable: Runnable) {
        runnable.run()
    }

    /**
     * Clears both win icons, then compares server time in seconds with endTime to choose the
     * result state or a running countdown.
     */
    fun setData(data: LiveVoteData) {
        voteData = data

        binding.tvTitle.text = data.title
        binding.tvTitle.setTextScrolled(true)
        binding.tvTitle.isSelected = true

        binding.ivGiftLeft.load(data.gift1?.giftIcon)
        binding.ivGiftRight.load(data.gift2?.giftIcon)

        binding.tvVoteContentLeft.text = data.option1
        binding.tvVoteContentRight.text = data.option2

        binding.ivWinLeft.visibility = View.GONE
        binding.ivWinRight.visibility = View.GONE

        showVoteCounts(data)
        // endTime is compared in seconds, hence the server millis divided by 1000; e.g. endTime
        // 1000 and server time 995000 ms leave 5 s.
        val remainTime = data.endTime - ServerClock.serverTimeMillis() / 1000
        if (remainTime <= 0) {
            // 已经是结果了
            showResult(Triple(data.voteCount1, data.voteCount2, data.closeTime))
        } else {
            // 显示未结束的效果
            showCountdownState()
            startTextCountdown(remainTime)
        }
        // Applied after the content is set, and only once per markPendingReset call.
        if (pendingReset) {
            pendingReset = false
            resetPosition()
        }
    }

    fun setListener(listener: VoteListener) {
        this.listener = listener
    }

    /**
     * @param result 投票结果, first 是左边的投票 second 是右边的投票, third 是关闭时间(秒)
     */
    fun showResult(result: Triple<Int, Int, Long>) {
        // Cancels any running text countdown before switching to the result text.
        cancelCountdown()

        binding.tvCountDown.text = ResourceUtils.getString(SharedR.string.Kp)
        binding.tvCountDown.setStartMarginPx(dpToPx(4))
        binding.ivVsIcon.visibility = View.GONE
        // Equal counts show no win icon; otherwise only the larger side's icon appears.
        if (result.first == result.second) {
            // 平票
            binding.ivWinLeft.visibility = View.GONE
            binding.ivWinRight.visibility = View.GONE
        } else if (result.first > result.second) {
            // 左侧赢了
            binding.ivWinLeft.visibility = View.VISIBLE
            binding.ivWinRight.visibility = View.GONE
        } else {
            // 右侧赢了
            binding.ivWinLeft.visibility = View.GONE
            binding.ivWinRight.visibility = View.VISIBLE
        }

        val closeTime = result.third
        // closeTime is in seconds; a zero, negative or already passed value starts no timer, so
        // onTimeout is not called.
        if (closeTime > 0) {
            val remainTime = closeTime - ServerClock.serverTimeMillis() / 1000
            if (remainTime > 0) {
                startCountdown(remainTime)
            }
        }
    }

    private fun startCountdown(remainTime: Long) {
        // Shared disposable: disposing here stops whichever countdown was running.
        countdownDisposable?.dispose()
        countdownDisposable = Observable3
            .interval(0, remainTime + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(Schedulers.mainThread())
            .subscribe(::onCountdownTick, ::onCountdownError) {
                // onTimeout is called only from this completion handler, once the interval
                // finishes.
                listener?.onTimeout()
            }
    }

    private fun onCountdownTick(l: Long) {
    }

    private fun onCountdownError(error: Throwable) {
    }

    private fun startTextCountdown(remainTime: Long) {
        countdownDisposable?.dispose()
        countdownDisposable = Observable3
            .interval(0, remainTime + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(Schedulers.mainThread())
            .subscribe({ updateCountdownText(remainTime, it) }, ::onTextCountdownError) {
                onTextCountdownComplete()
            }
    }

    private fun updateCountdownText(remainTime: Long, it: Long) {
        // Shows remainTime minus the tick value, so the text counts down as the ticks increase.
        binding.tvCountDown.text = ResourceUtils.getString(SharedR.string.RA, (remainTime - it).toString())
    }

    private fun onTextCountdownError(error: Throwable) {
    }

    private fun onTextCountdownComplete() {
    }

    /**
     * Only disposes; the field keeps the disposed handle until it is replaced or cleared on
     * detach.
     */
    private fun cancelCountdown() {
        countdownDisposable?.dispose()
    }

    interface VoteListener {
        /**
         * gift defaults to null and isGiftIconClick to false for callers that leave them out.
         */
        fun onVoteClick(deeplink: String?, gift: LiveVoteGift? = null, isGiftIconClick: Boolean? = false)
        fun onTimeout()
    }
}
