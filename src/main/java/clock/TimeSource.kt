package clock

import com.lorrenia.quasato.online.smgateway.ServerClock

/** The gateway server's clock ([ServerClock]) as the multi-watch player reads it. */
object TimeSource {
    @JvmStatic
    val instance: TimeSource
        get() = this

    fun currentTimeMillis(): Long = ServerClock.now()
}
