/*
 * Root layout used to run a guide that lets touches through only inside one target view. While
 * intercepted is true and targetView is set, onInterceptTouchEvent claims every event whose screen
 * position falls outside the target, so those events go to this view's onTouchEvent while touches
 * on the target reach the children. onTouchEvent consumes whatever reaches it and reports a
 * finished tap through onDeal(false), whereas triggerDeal reports onDeal(true). hideGuide clears
 * both fields so normal dispatch resumes.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.quasato.core.toolkit.AppLogger

class SongEditPublishPreRootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var intercepted = false

    /**
     * Guide target; while null, touches are never intercepted even if intercepted is true.
     */
    var targetView: View? = null

    /**
     * Called with true from triggerDeal and with false when a touch ends on this layout itself.
     */
    var onDeal: ((trigger: Boolean) -> Unit)? = null

    fun isIntercepted(): Boolean = intercepted

    fun setIntercepted(intercepted: Boolean) {
        this.intercepted = intercepted
    }

    /** Ends a guide: touches reach every child again. */
    fun hideGuide() {
        intercepted = false
        targetView = null
    }

    fun triggerDeal() {
        // Does nothing once hideGuide has cleared the target.
        targetView?.let {
            onDeal?.invoke(true)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only references the AppLogger object, which makes sure it is initialized
        AppLogger
        if (!intercepted) {
            return super.onInterceptTouchEvent(ev)
        }
        val targetView = targetView ?: return super.onInterceptTouchEvent(ev)
        val viewRect = IntArray(2)
        targetView.getLocationOnScreen(viewRect)
        // getLocationOnScreen gives screen coordinates, matching rawX and rawY below, so the test
        // works wherever this layout sits on screen.
        val rect = Rect(viewRect[0], viewRect[1], viewRect[0] + targetView.width, viewRect[1] + targetView.height)
        val result = !rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
        return result
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only references the AppLogger object, which makes sure it is initialized
        AppLogger
        if (event?.action == MotionEvent.ACTION_UP) {
            onDeal?.invoke(false)
        }
        // Returning true keeps receiving the rest of the gesture, which is what lets ACTION_UP
        // arrive here.
        return true
    }
}
