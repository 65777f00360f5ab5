/*
 * Shows a countdown with a close button. The close button hides the view and records the closing
 * in AppSettings. startCountdown ticks once per second, writes the seconds left, and calls
 * onFinish when they reach zero. The subscription is held in disposable, which close,
 * stopCountdown and the lifecycle's onDestroy all dispose.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.starmakerapp.R
import config.AppSettings
import databinding.SupernovaAutoNextBinding
import n71.o_2
import q71.a_2
import r71.b_2
import java.util.concurrent.TimeUnit

class SupernovaAutoNextView : ConstraintLayout, DefaultLifecycleObserver {

    private val binding: SupernovaAutoNextBinding
    private var disposable: b_2? = null

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding =
            SupernovaAutoNextBinding.bind(View.inflate(context, R.layout.supernova_auto_next, this))

        // Bumps the close count and stores the close time in AppSettings, stops any running
        // countdown, then hides the view.
        binding.btnClose.setOnClickListener {
            AppSettings.apply {
                this.autoNextCloseCount = this.autoNextCloseCount + 1
                this.autoNextCloseTime = System.currentTimeMillis()
            }
            disposable?.dispose()
            setGone()
        }
    }

    fun startCountdown(voteNextTime: Int?, onFinish: () -> Unit) {
        // Replaces the stored disposable with this new subscription.
        disposable = o_2.interval(
            0,
            1,
            TimeUnit.SECONDS
        ).observeOn(a_2.a()).subscribe {
            // Seconds left are voteNextTime, or 5 if null, minus the tick index; with null it
            // shows 5, 4, 3, 2, 1, 0.
            val s = (voteNextTime?.toLong() ?: 5) - it
            binding.tvCountdown.text = s.toString()
            // onFinish runs once at zero and before the subscription is disposed.
            if (s == 0L) {
                onFinish()
                disposable?.dispose()
            }
        }
    }

    fun stopCountdown() {
        disposable?.dispose()
    }

    /**
     * Only called if this view has been added as an observer to a lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }
}
