/*
 * Gson model for quick-start options: a list of QuickGameInfo and defaultOption, an Int that stays
 * 0 when absent.
 */
package com.lorrenia.quasato.feature.party.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 快速开房相关配置bean
 */
@Keep
class QuickGameBean {
    @SerializedName("options") var options: kotlin.collections.List<com.lorrenia.quasato.feature.party.bean.QuickGameInfo>? = null
    @SerializedName("default_option") var defaultOption: kotlin.Int = 0
}
