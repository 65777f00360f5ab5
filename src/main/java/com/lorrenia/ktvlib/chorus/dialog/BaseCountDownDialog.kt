/*
 * Runs a once-per-second countdown for a dialog fragment and turns it into tick and finish hooks
 * for subclasses. By default the countdown starts as soon as the view exists. The subscription is
 * kept in a field for cancelCountDown and is also handed to addDisposable. Subclasses supply the
 * duration and react to each remaining value.
 */
package com.lorrenia.ktvlib.chorus.dialog

import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import java.util.concurrent.TimeUnit
import vl0.o_2
import zl0.b_2

abstract class BaseCountDownDialog<T : p0.a_2> : MVVMBaseDialogFragment<T>() {

    private var countDownDisposable: b_2? = null

    private fun onTick(total: Long, now: Long) {
        // Remaining equals the total minus the value received; for example, total 10 and value 3
        // report 7.
        onCountDownTick(total - now)
    }

    private fun onFinish() {
        onCountDownFinished()
    }

    private fun onError(throwable: Throwable) {
        // 这里不处理ex
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldAutoStart()) {
            startCountDown()
        }
    }

    open fun shouldAutoStart(): Boolean {
        // 是否自动开始
        return true
    }

    open fun getCountDownTime(): Long {
        // 默认10秒
        return 10
    }

    fun cancelCountDown() {
        // Disposal is skipped when the subscription is already disposed, so repeated calls from a
        // button click and from finishing do nothing more.
        countDownDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    protected fun startCountDown() {
        val countDown = getCountDownTime()
        countDownDisposable = o_2.intervalRange(0, countDown + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(yl0.a_2.a())
            .subscribe({
                onTick(countDown, it)
            }, {
                onError(it)
            }, {
                onFinish()
            })
        countDownDisposable?.let { addDisposable(it) }
    }

    abstract fun onCountDownTick(remain: Long)

    open fun onCountDownFinished() {

    }

    companion object {
        const val KEY_CONTENT = "content"
        const val KEY_COUNT_DOWN_TIME = "count_down_time"
        const val KEY_MODE = "mode"
    }
}
