package helper

/** A count-down's time as the room's activity cards show it. No file of the first commit holds it: written from its caller. */
object CountdownTimeUtils {

    /** Whole seconds of [millis] (the part of a second left over is dropped). */
    @JvmStatic
    fun toSeconds(millis: Long): Long = millis.coerceAtLeast(0L) / 1000L

    /** [millis] as minutes and seconds ("04:05"), with the hours before them from an hour up ("1:02:03"). */
    @JvmStatic
    fun formatCountdown(millis: Long): String {
        val seconds = toSeconds(millis)
        val hours = seconds / 3600
        return if (hours > 0) "%d:%02d:%02d".format(hours, seconds / 60 % 60, seconds % 60)
        else "%02d:%02d".format(seconds / 60, seconds % 60)
    }
}
