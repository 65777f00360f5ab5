/*
 * Shows a coin jar entry with an icon and either a reward label or a countdown to the jar's end
 * time. bindCoinJar stores the bean, updates the sort priority and pass-through data, and starts
 * an Rx one-second timer on the main thread. When the timer completes, the registered
 * CountdownListener is told. Detaching cancels the timer and drops the listener, and reattaching
 * rebinds the stored bean.
 */
package com.lorrenia.quasato.online.feature.assembly

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.coinjar.CoinJarBean
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.resource.R as sr
import databinding.AssemblyCoinJarBinding as ActivityPublishPostBinding
import imageloader.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timeformat.CurrentUserIdProvider

class AssemblyCoinJarView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), AssemblyItem {

    var coinJarInfo: CoinJarBean? = null
        private set

    private val binding: ActivityPublishPostBinding = ActivityPublishPostBinding.inflate(LayoutInflater.from(context), this, true)
    private var countdownDisposable: Disposable? = null
    var listener: CountdownListener? = null
    override var exposures: Boolean = false

    override var dataCache: Any? = null
    override var view: View = this
    /**
     * This is evaluated at construction, when coinJarInfo is still null, so priority starts at -1
     * until bindCoinJar sets the sort.
     */
    override var priority: Int = coinJarInfo?.sort ?: -1
    override var unique: String? = "CoinJar"
    override var penetrateData: String? = coinJarInfo?.penetrateData

    private fun notifyFinished() {
        listener?.onFinish()
    }

    interface CountdownListener {
        fun onFinish()
    }

    private fun startCountdown(countDownTime: Long) {
        countdownDisposable?.dispose()
        // This emits 0 up to countDownTime - 1, so with 3 the label shows 3, 2, 1 and then
        // onFinish fires instead of a zero tick. Unlike the base view, it subscribes immediately
        // rather than posting.
        countdownDisposable = Observable.intervalRange(0, countDownTime, 0L, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ time ->
                val text = CurrentUserIdProvider.formatDuration(
                    (countDownTime - time) * 1000
                )
                // The label is left alone when the formatted text matches what it already shows.
                if (text == binding.tvTotal.text) {
                    return@subscribe
                }
                binding.tvTotal.text = text
            }, {
                // errors are ignored
            }) {
                notifyFinished()
            }
    }


    private fun cancelCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    fun bindCoinJar(coinJarInfo: CoinJarBean) {
        priority = coinJarInfo.sort
        penetrateData = coinJarInfo.penetrateData
        dataCache = coinJarInfo
        this.coinJarInfo = coinJarInfo
        ImageLoader.load(
            binding.ivIcon,
            coinJarInfo.icon
        )

        // A reward overrides the countdown: the timer stops and the reward label is shown whatever
        // the endTime.
        if (coinJarInfo.reward != null) {
            cancelCountdown()
            binding.tvTotal.text = ResourceUtils.getString(sr.string.coin_jar_reward)
        } else {
            val remainingSeconds = (coinJarInfo.endTime ?: 0L) - ServerClock.now() / 1000
            if (remainingSeconds > 0) {
                startCountdown(remainingSeconds)
            } else {
                binding.tvTotal.text = CurrentUserIdProvider.formatDuration(
                    0L
                )
                cancelCountdown()
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        coinJarInfo?.let {
            bindCoinJar(it)
        }
    }

    override fun onDetachedFromWindow() {
        cancelCountdown()
        // The listener is cleared here, so an owner must set it again after reattaching to hear
        // onFinish.
        listener = null
        super.onDetachedFromWindow()
    }
}
