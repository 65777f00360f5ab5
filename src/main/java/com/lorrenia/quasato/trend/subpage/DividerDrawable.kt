package com.lorrenia.quasato.trend.subpage

import android.graphics.drawable.ColorDrawable
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The thin grey line between the rows of the topic lists. */
class DividerDrawable : ColorDrawable(0xFFEDEDED.toInt()) {
    override fun getIntrinsicHeight(): Int = ResourceUtils.dp(0.5f).coerceAtLeast(1)
}
