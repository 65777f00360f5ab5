/*
 * Maps the tab that opens first to the ordered guide steps shown on it.
 */
package com.lorrenia.quasato.guide.newversion.home.first

import serialization.ConfigKey
import androidx.annotation.Keep

@Keep
data class FirstGuideConfig(
    @ConfigKey("first_open_tab")
    val firstStartTab: String,
    val masks: List<FirstGuideBean>?
)
