/*
 * Lets a RecyclerView nested in a scrolling parent keep its own touch gestures. attachTo registers
 * the helper with a lifecycle and then installs the touch listener.
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange.util

import android.annotation.SuppressLint

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSupportHelper : DefaultLifecycleObserver {

    // Keeps the parent from intercepting touches so the list handles them itself.
    @SuppressLint("ClickableViewAccessibility")
    fun installTouchListener(recyclerView: RecyclerView) {
        recyclerView.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Returning true consumes the event, so the list's own handler is called here to keep
            // scrolling and clicks working.
            v.onTouchEvent(event)
            true
        }
    }

    fun attachTo(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) {
        lifecycleOwner.lifecycle.addObserver(this)
        installTouchListener(recyclerView)
    }
}
