/*
 * A parcelable tail light entry with an icon, a background, a title, a deep link and a text color.
 * All of them are nullable, and a check reports whether the entry has enough to show.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HonorTailLightItem(
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("bg_image")
    var bgIcon: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("deep_link")
    var deeplink: String? = null,
    @SerializedName("text_color")
    var textColor: String? = null) : Parcelable {

    /**
     * Returns true only when the title, bgIcon and icon are all non-null and non-empty, and it
     * ignores deeplink and textColor. For example, with title "a", bgIcon "" and icon "x" the
     * result is false.
     */
    fun isAvailable(): Boolean {
        return !(title.isNullOrEmpty() || bgIcon.isNullOrEmpty() || icon.isNullOrEmpty())
    }
}
