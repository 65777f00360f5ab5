package timer

import android.os.CountDownTimer

/** Counts a PK's phase down by the second: each tick hands the seconds left to [callback], then its end. */
class PkCountdownTimer(seconds: Long, private val callback: Callback) : CountDownTimer(seconds * 1000, 1000) {

    interface Callback {
        fun onTick(countdown: Long)

        fun onFinish()
    }

    override fun onTick(millisUntilFinished: Long) {
        callback.onTick((millisUntilFinished + 999) / 1000)
    }

    override fun onFinish() {
        callback.onFinish()
    }
}
