/*
 * Drives an outgoing room PK invite. startInviteTimer emits ticks 1 to 6 at ten-second intervals.
 * Ticks 1 to 5 each send an apply request carrying the try number and the configured inviter
 * duration. Tick 6 shows a no-response message, cancels the timer and reports the expiry to the
 * view. The presenter keeps its own disposable container, created on the first add, and a separate
 * handle to the running timer. pause cancels only the timer, refresh restarts it from tick 1, and
 * stop disposes the whole container. giveUp sends a give-up request for the controller's current
 * roomPkId.
 */
package com.lorrenia.ktvlib.presenter

import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKApplyRequest
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKGiveUpRequest
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkApplyRes
import app.ktv.view.PkInvitePresenterContract
import app.ktv.view.PkInviteView
import app.AppHolder
import rxkit.RxSchedulers
import vl0.o_2
import zl0.a_2
import zl0.b_2
import java.util.concurrent.TimeUnit

class RoomPkInvitePresenter(private val viewer: PkInviteView) : PkInvitePresenterContract {
    /**
     * The container is null until the first addDisposable call. After disposeAll clears it, the
     * next add creates a fresh one.
     */
    private var disposables: a_2? = null
    private var timerDisposable: b_2? = null

    override fun cancelTimer() {
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            // The handle is cleared, so a later cancelTimer call does nothing until a new timer
            // starts.
            timerDisposable = null
        }
    }

    private fun disposeAll() {
        // Disposal and clearing happen only while the container is still live.
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
            disposables = null
        }
    }

    private fun addDisposable(disposable: b_2?) {
        if (disposables == null) {
            disposables = a_2()
        }
        disposable?.let {
            disposables?.a(it)
        }
    }

    override fun giveUp() {
        // This is null when the controller has no PK status, and it is sent as is.
        val roomPkId = AppHolder.instance.ktvController.getPkStatus()?.roomPkId
        val request = KtvRoomPKGiveUpRequest().apply {
            this.roomPkId = roomPkId
        }
        val disposable = AppHolder.instance.giveUpPk(request)
            .subscribeOn(RxSchedulers.io())
            .subscribe(
                { response ->
                },
                { error ->
                    showGiveUpError(error)
                },
            )
        disposable?.let { addDisposable(it) }
    }

    private fun showGiveUpError(error: Throwable) {
        showShort(ResourceUtils.getString(R.string.room_pk_give_up_failed))
    }

    /**
     * This replaces timerDisposable without cancelling any earlier timer, which is why refresh
     * cancels first.
     */
    override fun startInviteTimer() {
        // Retries the invite up to 5 times, every 10 seconds
        timerDisposable = o_2.intervalRange(1, 6, 0, 10, TimeUnit.SECONDS)
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe({
                onTimerTick(it)
            }, { onTimerError(it) })
        // The timer also goes into the container, so stop ends it even without cancelTimer.
        addDisposable(timerDisposable)
    }

    private fun onTimerError(it: Throwable?) {
    }

    private fun onTimerTick(tick: Long) {
        // Tick 1 fires at 0 s and tick 6 at 50 s. Ticks 1 to 5 send applies with tryTime 1 to 5,
        // and tick 6 takes the else branch.
        if (tick <= 5L) {
            val request = KtvRoomPKApplyRequest().apply {
                pkType = 2
                // The duration falls back to 0 when the controller holds no PK config.
                pkDuration = AppHolder.instance.ktvController.pkConfig?.inviterPkDuration ?: 0
                tryTime = tick.toInt()
            }
            AppHolder.instance.applyPk(request)
                .subscribeOn(RxSchedulers.io())
                .subscribe({
                    onApplyResponse(it)
                }, {
                    onApplyError(it)
                })
        } else {
            showShortRes(R.string.room_pk_invite_no_response)
            // The timer is cancelled before the view is told, so no further tick can arrive after
            // the expiry.
            cancelTimer()
            viewer.onInviteExpired()
        }
    }

    private fun onApplyError(it: Throwable?) {
        val msg = it?.message
    }

    private fun onApplyResponse(response: KtvRoomPkApplyRes) {
    }

    override fun stop() {
        // The timer is disposed along with everything else. Its handle stays set until the next
        // cancelTimer call clears it.
        disposeAll()
    }

    override fun start() {
    }

    /** Pausing stops the match retries; no expiry follows. */
    override fun pause() {
        cancelTimer()
    }

    /** A random match (740015) starts the retries again from the first try. */
    override fun refresh() {
        // Cancelling first keeps only one timer running. Otherwise the old timer would keep
        // ticking after its handle was replaced.
        cancelTimer()
        startInviteTimer()
    }

    companion object
}
