package com.lorrenia.quasato.common

import android.content.Context
import bus.EventBus
import com.lorrenia.quasato.trend.main.RefreshEvent
import io.reactivex.disposables.Disposable

/**
 * Tells its listener each time the trend pages are asked to refresh (a RefreshEvent on the app's
 * bus), until it is released.
 */
class CommonHelper(private val context: Context) {

    interface Listener {
        fun onRefresh()
    }

    private var listener: Listener? = null
    private var subscription: Disposable? = EventBus.getDefault().observe(RefreshEvent::class.java)
        .subscribe { listener?.onRefresh() }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun release() {
        subscription?.dispose()
        subscription = null
    }
}
