package numberutil

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** A count as the room's PK bar shows it (1.2K, 3.4M, ...). */
object NumberFormatter {
    @JvmStatic
    fun format(count: Long): String = NumberFormatUtils.formatCount(count)

    @JvmStatic
    fun format(count: Int): String = NumberFormatUtils.formatCount(count)
}
