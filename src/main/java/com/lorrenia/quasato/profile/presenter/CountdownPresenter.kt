/*
 * Runs one countdown for the viewer. startCountdown builds an Rx chain from the given seconds and
 * keeps its handle through onSubscribe. Any delivered value or error calls onCountdownEnd on the
 * viewer.
 */
package com.lorrenia.quasato.profile.presenter

import com.lorrenia.quasato.profile.CountdownBasePresenter

import java.util.concurrent.TimeUnit

class CountdownPresenter : CountdownBasePresenter() {

    private var countdownSubscription: zl0.b_2? = null
    override fun startCountdown(second: Long) {
        // Disposes any earlier run first, so a restart does not leave the previous countdown
        // active.
        cancelCountdown()
        this.addDisposable(vl0.o_2.W0(second, TimeUnit.SECONDS)
                .K0(gm0.a_2.b())
                .p0(yl0.a_2.a())
                .I0(this::onTick,
                        this::onTickError,
                        this::onTickComplete,
                        this::onSubscribe))
    }

    override fun cancelCountdown() {
        if (countdownSubscription?.isDisposed == false) {
            countdownSubscription?.dispose()
        }
    }

    private fun onTickComplete() {

    }

    private fun onSubscribe(d: zl0.b_2) {
        countdownSubscription = d
    }

    private fun onTick(i: Long) {
        getViewer()?.onCountdownEnd()
    }

    private fun onTickError(throwable: Throwable) {
        getViewer()?.onCountdownEnd()
    }
}
