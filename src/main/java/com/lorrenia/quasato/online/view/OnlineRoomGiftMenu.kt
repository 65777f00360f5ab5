/*
 * Shows a gift renew badge and hides it again on a one-second timer once setGiftRenewVisible(true)
 * is called. Hiding this view or detaching it from the window disposes the timer, and the badge
 * then keeps its current visibility.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import databinding.OnlineRoomGiftMenuBinding
import java.util.concurrent.TimeUnit
import rxcore.Observable3
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import rxdisposables.Disposable

internal class OnlineRoomGiftMenu(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = OnlineRoomGiftMenuBinding.inflate(LayoutInflater.from(context), this, true)
    private var renewDisposable: Disposable? = null
    private val renewIntervalSeconds = 10L

    private fun startRenew() {
        // Disposing the old timer first makes a repeated show restart the countdown instead of
        // running two timers.
        cancelRenew()
        // Hide the renew badge once the countdown completes
        renewDisposable = Observable3.intervalRange(0L, renewIntervalSeconds, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(Schedulers.mainThread())
            .subscribe({}, {}, { binding.vGiftRenew.visibility = View.GONE })
    }

    private fun cancelRenew() {
        renewDisposable?.dispose()
        renewDisposable = null
    }

    fun setGiftRenewVisible(show: Boolean) {
        binding.vGiftRenew.visibility = if (show) View.VISIBLE else View.GONE

        if (show) {
            startRenew()
        }
    }

    override fun onDetachedFromWindow() {
        cancelRenew()
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // INVISIBLE and GONE both cancel the pending hide; only VISIBLE keeps it.
        if (visibility != View.VISIBLE) {
            cancelRenew()
        }
    }
}
