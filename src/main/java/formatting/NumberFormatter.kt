package formatting

import android.text.format.DateUtils

/** A post's time as the feeds show it: how long ago, relative to now ("5 minutes ago", "Yesterday", a date). */
object NumberFormatter {
    @JvmStatic
    fun formatTime(time: Long): String {
        // The API gives seconds; a value this large is already in milliseconds.
        val millis = if (time < 100_000_000_000L) time * 1000 else time
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    }

    /** A clock time ("14:05", or "2:05 PM" when [use24Hour] is false) of [seconds]. */
    @JvmStatic
    fun formatTime(use24Hour: Boolean, seconds: Long): String =
        java.text.SimpleDateFormat(if (use24Hour) "HH:mm" else "h:mm a", java.util.Locale.getDefault()).format(java.util.Date(seconds * 1000))
}
