package profile

import com.lorrenia.chatlib.R
import userinfo.ConstellationHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** What a user's card shows of a birthday: its year with the star sign, and the star sign's icon. */
object BirthdayFormatter {

    /** "1995 · Leo" for a birthday in August 1995; empty for none. */
    @JvmStatic
    fun getAppendPointYearConstellation(date: Date?): String {
        date ?: return ""
        val calendar = Calendar.getInstance().apply { time = date }
        val sign = ConstellationHelper.getConstellation("${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DAY_OF_MONTH)}")
        return if (sign.isEmpty()) calendar.get(Calendar.YEAR).toString() else "${calendar.get(Calendar.YEAR)} · $sign"
    }

    /** The star sign's icon for a birthday ("yyyy-MM-dd"); null when it is no date. */
    @JvmStatic
    fun getConstellationIcon(birthday: String?): Int? = if (parse(birthday) == null) null else R.drawable.chat_constellation

    private fun parse(birthday: String?): Date? = try {
        birthday?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }
    } catch (e: java.text.ParseException) {
        null
    }
}
