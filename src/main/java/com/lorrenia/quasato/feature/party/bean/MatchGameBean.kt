/*
 * Gson model holding a single deep link string; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.lorrenia.quasato.feature.party.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MatchGameBean {
    @SerializedName("deep_link") var deeplink: kotlin.String? = null
}
