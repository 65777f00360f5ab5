package util

import java.util.Calendar

/** Calendar checks on millisecond times, in the device's time zone and locale. */
object DateFormatUtil {

    @JvmStatic
    fun isToday(time: Long): Boolean = isSameDay(time, System.currentTimeMillis())

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val a = calendar(time1)
        val b = calendar(time2)
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** Both times fall in the same calendar week (the locale's first day of the week starts it). */
    @JvmStatic
    fun isSameWeek(time1: Long, time2: Long): Boolean {
        val a = calendar(time1)
        val b = calendar(time2)
        return a.getWeekYear() == b.getWeekYear() &&
            a.get(Calendar.WEEK_OF_YEAR) == b.get(Calendar.WEEK_OF_YEAR)
    }

    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }
}
