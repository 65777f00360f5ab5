package util

import com.lorrenia.quasato.core.toolkit.date.toSeconds

/** Times as the trimmer's labels count them. */
object TimeUtils {
    /** Whole seconds in a time in ms. */
    @JvmStatic
    fun toSeconds(millis: Long): Long = millis.toSeconds()

    /** Whether [durationMs] has passed since [time] (ms). */
    @JvmStatic
    fun isExpired(time: Long, durationMs: Long): Boolean = System.currentTimeMillis() - time >= durationMs
}
