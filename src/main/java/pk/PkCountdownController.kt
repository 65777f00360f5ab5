package pk

import com.lorrenia.livelib.bean.PkNotifyBean
import timer.PkCountdownTimer

/**
 * The PK page's countdown: the round (status start) counts down to the punishment's start, the
 * punishment (status punish) to the PK's stop, by the server times the notify carries (seconds).
 */
class PkCountdownController(private val callback: PkCountdownTimer.Callback, private val logic: PkLogic) {
    private var status: String? = null
    private var notify: PkNotifyBean? = null
    private var timer: PkCountdownTimer? = null

    fun getStatus(): String? = status

    fun setNotifyData(notify: PkNotifyBean) {
        this.notify = notify
        status = notify.pkStatus ?: logic.pkStatus
    }

    fun updateStatus(status: String) {
        this.status = status
    }

    fun start() {
        timer?.cancel()
        val data = notify ?: return
        val end = when (status) {
            "pk_status_start" -> data.punishTime
            "pk_status_punish" -> data.stopTime
            else -> return
        }
        timer = PkCountdownTimer((end - data.currentTime).coerceAtLeast(0), callback).also { it.start() }
    }

    /** The round is over: the punishment's countdown follows. */
    fun onRoundTimeUp() {
        status = "pk_status_punish"
        start()
    }

    fun reset() {
        timer?.cancel()
        timer = null
        status = null
        notify = null
    }

    fun release() = reset()
}
