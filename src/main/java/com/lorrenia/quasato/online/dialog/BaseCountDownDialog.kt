/*
 * Runs a count-down for a dialog fragment. onViewCreated starts it unless shouldStartOnViewCreated
 * returns false, in which case a subclass must call startCountDown itself. Each tick goes to
 * onCountChanged and the end goes to onCountDownFinished; disposeTimer stops the latest timer.
 */
package com.lorrenia.quasato.online.dialog

import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import java.util.concurrent.TimeUnit
import n71.o_2
import r71.b_2

abstract class BaseCountDownDialog<T : z3.a_2> : MVVMBaseDialogFragment<T>() {
    companion object {
        private const val DEFAULT_TIME = 10L
    }

    private var timerDisposable: b_2? = null

    open fun getCountDownTime(): Long = DEFAULT_TIME

    open fun onCountDownFinished() {}

    protected fun startCountDown() {
        val time = getCountDownTime()
        timerDisposable = o_2.p0(0, time + 1, 0, 1, TimeUnit.SECONDS)
                .w0(q71.a_2.a())
                .Q0({
                    // The tick value is subtracted from the total, so with time 10 a value of 3
                    // shows 7.
                    onCountChanged(time - it)
                }, {}, {
                    onCountDownFinished()
                })
        timerDisposable?.let { addDisposable(it) }
    }

    open fun shouldStartOnViewCreated(): Boolean = true
    /**
     * 当倒计时更新，下个计数将改变 ( 一秒发送一次)
     */
    abstract fun onCountChanged(count: Long)

    fun disposeTimer() {
        // Skips dispose when the timer is already disposed; a null timer is a no-op.
        if (timerDisposable?.isDisposed != true){
            timerDisposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldStartOnViewCreated()) {
            startCountDown()
        }
    }
}
