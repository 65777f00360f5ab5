package com.lorrenia.live.utils

import android.os.Handler
import android.os.Looper
import api.GiftApiClient
import com.lorrenia.live.model.RechargeDialogConfig
import io.reactivex.disposables.Disposable
import threading.RxSchedulers

/**
 * Counts down while a page where gifts can be sent is open, then asks the server for the recharge
 * offer of the page's scene; an offer that comes back goes to the listener to be shown.
 */
class RankingTimer(private val scene: Int, private val listener: Listener) {

    interface Listener {
        fun showRechargeDialog(config: RechargeDialogConfig)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var request: Disposable? = null
    private val countdown = Runnable { loadRechargeConfig() }

    /** Starts the countdown again from now; at most one is pending. */
    fun start() {
        handler.removeCallbacks(countdown)
        handler.postDelayed(countdown, DELAY_MILLIS)
    }

    /** A recharge elsewhere restarts the countdown. */
    fun refresh() {
        start()
    }

    fun stop() {
        handler.removeCallbacks(countdown)
        request?.dispose()
        request = null
    }

    private fun loadRechargeConfig() {
        request?.dispose()
        request = GiftApiClient.Api.getService().getRechargeDialog(scene, "ranking_timer")
            .compose(RxSchedulers.applyIoToMain())
            .subscribe({ response ->
                response.getRechargeDialogConfig(scene)?.let { listener.showRechargeDialog(it) }
            }, {})
    }

    companion object {
        private const val DELAY_MILLIS = 10000L
    }
}
