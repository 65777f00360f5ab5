/*
 * Keeps a RecyclerView's touches from being taken by its parent. attach registers the helper as a
 * lifecycle observer and installs a touch listener, which routes every event through
 * dispatchTouchToView.
 */
package com.lorrenia.quasato.guide.language

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * 生命周期helper
 */
class RecyclerViewSupportHelper : DefaultLifecycleObserver {

    fun attach(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) {
        lifecycleOwner.lifecycle.addObserver(this)
        setupTouchListener(recyclerView)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchListener(recyclerView: RecyclerView) {
        recyclerView.setOnTouchListener { v, event -> dispatchTouchToView(v, event) }
    }

    companion object {

        private fun dispatchTouchToView(v: View, event: MotionEvent): Boolean {
            // For each event it asks the parent not to intercept, feeds the event to the view's
            // own onTouchEvent, and returns true to consume it.
            v.parent.requestDisallowInterceptTouchEvent(true)
            v.onTouchEvent(event)
            return true
        }
    }
}
