package dateutil

/** Day numbers of the check-in week, whose cards run Monday to Sunday. */
object DateUtils2 {

    /**
     * The java.util.Calendar day number (Sunday 1 ... Saturday 7) of the [position]-th day (from 1)
     * of a run of [days] days that starts on Monday: position 1 is Monday (2), position 7 Sunday (1).
     */
    @JvmStatic
    fun getDayNumber(days: Int, position: Int): Int = position % days + 1
}
