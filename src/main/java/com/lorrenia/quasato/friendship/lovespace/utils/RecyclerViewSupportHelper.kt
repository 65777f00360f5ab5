/*
 * Stops a RecyclerView's parent from taking over its touch gestures. attachTo registers this
 * helper as a lifecycle observer, which overrides no lifecycle callbacks, and installs the touch
 * listener.
 */
package com.lorrenia.quasato.friendship.lovespace.utils

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSupportHelper : DefaultLifecycleObserver {

    fun attachTo(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) {
        lifecycleOwner.lifecycle.addObserver(this)
        interceptTouches(recyclerView)
    }

    fun interceptTouches(recyclerView: RecyclerView) {
        recyclerView.setOnTouchListener { view, event -> onTouch(view, event) }
    }

    companion object {

        private fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // For every event, the parent is first told not to intercept, then the view handles
            // the event itself; returning true marks the event as consumed.
            view.parent.requestDisallowInterceptTouchEvent(true)
            view.onTouchEvent(motionEvent)
            return true
        }
    }

}
