package numbers

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** A count as the lists show it (1.2K, 3.4M), under the name the ditto pages import. */
object NumberFormatter {
    @JvmStatic
    fun prettyNumber(count: Double): String = NumberFormatUtils.formatCount(count.toLong())
}
