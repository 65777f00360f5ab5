package countdown

import android.os.CountDownTimer
import java.util.Locale

/**
 * A countdown of [totalMs] that tells [tickListener] the time left each second, as "mm:ss" (or
 * "HH:mm:ss" with [showHours]), and [finishListener] when it reaches zero. It starts at once unless
 * [manualStart]; start() starts it once.
 */
class CountdownTimerHelper @JvmOverloads constructor(
    private val totalMs: Long,
    private val tickListener: OnTickListener?,
    private val finishListener: OnFinishListener?,
    private val showHours: Boolean = false,
    manualStart: Boolean = false
) {
    interface OnTickListener {
        fun onTick(formattedTime: String?)
    }

    interface OnFinishListener {
        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    init {
        if (!manualStart) start()
    }

    fun start() {
        if (timer != null) return
        timer = object : CountDownTimer(totalMs, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tickListener?.onTick(format(millisUntilFinished))
            }

            override fun onFinish() {
                tickListener?.onTick(format(0L))
                finishListener?.onFinish()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    private fun format(ms: Long): String {
        val seconds = (ms + 999L) / 1000L
        return if (showHours) {
            String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
