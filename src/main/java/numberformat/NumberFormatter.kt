package numberformat

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** A count as the user cards show it (1.2K, 3.4M). */
object NumberFormatter {
    @JvmStatic
    fun format(count: Long): String = NumberFormatUtils.formatCount(count)
}
