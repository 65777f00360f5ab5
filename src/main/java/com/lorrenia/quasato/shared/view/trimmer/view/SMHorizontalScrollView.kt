package com.lorrenia.quasato.shared.view.trimmer.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.lorrenia.quasato.core.toolkit.AppLogger

class SMHorizontalScrollView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * 判断滚动结束是否的间隔时长 单位 ms
     */
    private val idleDelay = 80L
    /**
     * 判断滚动结束的 Message.what 值
     */
    private val idleMessageWhat = 1
    /**
     * 手指是否接触中
     */
    private var touched = false
    /**
     * 当前滚动状态
     */
    var scrollState: Int = SCROLL_STATE_IDLE
        private set

    private var scrollListener: OnScrollListener? = null

    /**
     * Idle is reported only when a check finds no finger down and the same scrollX as the previous
     * check. lastScrollX starts at Integer.MIN_VALUE and is reset to it, so this takes two checks.
     * Idle therefore comes about 2 × 80 = 160 ms after the last scroll change.
     */
    private val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        private var lastScrollX = Integer.MIN_VALUE

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == idleMessageWhat) {
                val curScrollX = scrollX
                if (!touched && lastScrollX == curScrollX) {
                    // report idle state
                    lastScrollX = Integer.MIN_VALUE
                    setScrollState(SCROLL_STATE_IDLE)

                } else {
                    // 在判断 scroll idle 期间，手指触摸分几种情况
                    //      1、一直保持不动 Active 状态 → 坚持到最终 Idle 状态
                    //      2、一直保持不动 Active 状态 → 手指 up/cancel → 坚持到最终 Idle 状态
                    //      3、一直保持不动 Active 状态 → 手指持续 move → 手指 up/cancel → 坚持到最终 Idle 状态
                    //      4、一直保持不动 Active 状态 → Active 再次变为正常的 Scroll 状态 → 坚持到最终 Idle 状态
                    lastScrollX = curScrollX
                    scheduleIdleCheck()
                }
                return true
            }
            // Other messages are left to the Handler's default handling.
            return false
        }
    })

    private fun onTouchDown(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            logEvent("handleEvent, action = ${ev.action}")
            touched = true
        }
    }

    private fun onTouchUp(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            logEvent("handleEvent, action = ${ev.action}")
            touched = false
            scheduleIdleCheck()
        }
    }

    private fun logEvent(message: String) {
        // The message is not written anywhere.
        AppLogger
    }

    /**
     * 开始检测滚动的 idle 状态
     */
    private fun scheduleIdleCheck() {
        // Removing first keeps at most one pending check, so each scroll change or finger release
        // pushes the deadline back by idleDelay.
        handler.removeMessages(idleMessageWhat)
        handler.sendEmptyMessageDelayed(idleMessageWhat, idleDelay)
    }

    private fun setScrollState(state: Int) {
        // The listener hears only real transitions, never the same state twice in a row.
        if (scrollState != state) {
            logEvent(String.format("---- onScrollStateChanged, state: %d --> %d", scrollState, state))
            scrollState = state
            scrollListener?.onScrollStateChanged(this, scrollState)
        }
    }

    /**
     * ACTION_DOWN is caught here because onInterceptTouchEvent sees it before a child can consume
     * it. Up and cancel are only seen through onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        onTouchDown(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        logEvent(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d", touched, oldl, l, oldt, t))
        // While the finger is down no idle check is scheduled. The check starts again from
        // onTouchUp.
        if (touched) {
            setScrollState(SCROLL_STATE_DRAGGING)
        } else {
            setScrollState(SCROLL_STATE_SETTLING)
            scheduleIdleCheck()
        }
        // This is called after the state update, so the listener can already read the new
        // scrollState.
        scrollListener?.onScrollPositionChanged(this, touched, l, t, oldl, oldt)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        onTouchUp(ev)
        return super.onTouchEvent(ev)
    }

    /**
     * 设置 scroll 监听
     *
     * @param onScrollListener *OnScrollListener*
     */
    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        this.scrollListener = onScrollListener
    }

    /**
     * 监听 scroll 变化
     */
    interface OnScrollListener {

        /**
         * scroll 位置变化
         *
         * @param scrollX    当前屏幕的水平偏移
         * @param scrollY    当前屏幕的垂直偏移
         * @param oldScrollX 原屏幕的水平偏移
         * @param oldScrollY 原屏幕的垂直偏移
         */
        fun onScrollPositionChanged(view: SMHorizontalScrollView, isTouchScroll: Boolean, scrollX: Int, scrollY: Int,
                                      oldScrollX: Int, oldScrollY: Int)

        /**
         * scroll 状态变化，3种状态
         * [.SCROLL_STATE_IDLE] - 初始状态
         * [.SCROLL_STATE_DRAGGING] - 手指触摸，发生 scroll
         * [.SCROLL_STATE_SETTLING] - 手指不容触摸，并且，发生了 fling
         * 或者是满足 [.SCROLL_STATE_DRAGGING]，之后，scroll 不容变化超过 80ms
         * 的 Idle
         *
         * @param scrollState 当前 scroll 的状态
         */
        fun onScrollStateChanged(view: SMHorizontalScrollView, scrollState: Int)
    }

    companion object {
        private const val SCROLL_STATE_IDLE = 0
        private const val SCROLL_STATE_DRAGGING = 1
        private const val SCROLL_STATE_SETTLING = 2
    }
}
