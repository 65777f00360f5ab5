/*
 * Feeds each touch to a GestureDetector first and falls back to the image view's own handling when
 * the detector does not take it. A confirmed single tap goes to the tap listener. A fling goes to
 * the swipe listener only when it is faster across than up or down.
 */
package com.lorrenia.photoalbum.internal.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/** The album's zoomable picture view (the picture previews' page): a tap and a sideways fling reach their listeners. */
open class ImageViewTouch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageViewTouchBase(context, attrs) {

    fun interface OnSingleTapListener { fun onSingleTap() }

    /** [isLTR]: the fling went from left to right. */
    fun interface OnSwipeListener { fun onSwipe(isLTR: Boolean) }

    private var singleTapListener: OnSingleTapListener? = null
    private var swipeListener: OnSwipeListener? = null

    fun setSingleTapListener(listener: OnSingleTapListener?) { singleTapListener = listener }

    fun setSwipeListener(listener: OnSwipeListener?) { swipeListener = listener }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event is what lets the detector see the rest of the gesture.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Without a listener the tap is reported as not handled, so the view's own handling
            // gets it.
            singleTapListener?.onSingleTap() ?: return false
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dx = e2.x - (e1?.x ?: return false)
            // For example, velocities of 800 across and 300 down count as a sideways fling, while
            // equal speeds do not.
            if (abs(velocityX) <= abs(velocityY)) return false
            swipeListener?.onSwipe(dx > 0) ?: return false
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)
}
