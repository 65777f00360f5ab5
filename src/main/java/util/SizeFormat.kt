package util

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** A byte count as the size text the album's limits show (20M). */
fun Double.formatSize(): String = NumberFormatUtils.formatSize(toLong())
