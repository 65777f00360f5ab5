package com.lorrenia.quasato.shared.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * A web page inside a pager. While a finger is on the page the pager stops swiping, so the page's
 * own horizontal scrolling gets the drag; when the page is already at its left or right edge (it
 * can't scroll further) or the finger lifts, the pager may swipe again.
 */
class InnerPagerWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /** The pager's side: whether it swipes pages at all, and switching its swiping. */
    interface PagerScrollListener {
        fun allowsPageSwipe(): Boolean
        fun setScrollEnabled(enable: Boolean)
    }

    private var pagerScrollListener: PagerScrollListener? = null

    fun setPagerCanScrollCallback(listener: PagerScrollListener?) {
        pagerScrollListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = pagerScrollListener
        if (listener != null && listener.allowsPageSwipe()) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> listener.setScrollEnabled(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener.setScrollEnabled(true)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        val listener = pagerScrollListener
        if (clampedX && listener != null && listener.allowsPageSwipe()) {
            listener.setScrollEnabled(true)
        }
    }
}
