package com.lorrenia.live.utils

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** A gold amount as the turntable game's rows show it (the app's count format), under the name they import. */
object SvgaCallback {
    @JvmStatic
    fun formatNumber(count: Long): String = NumberFormatUtils.formatCount(count)
}
