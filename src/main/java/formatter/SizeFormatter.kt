package formatter

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** A count as the PK countdown shows it (1.2K, 3.4M, ...). */
object SizeFormatter {
    @JvmStatic
    fun formatCount(count: Long): String = NumberFormatUtils.formatCount(count)

    @JvmStatic
    fun formatCount(count: Int): String = NumberFormatUtils.formatCount(count)
}
