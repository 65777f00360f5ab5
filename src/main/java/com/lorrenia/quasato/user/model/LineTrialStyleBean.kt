/*
 * Parcelable style data made up of an icon, background colour list, stroke and text colours, text
 * and a deep link.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class LineTrialStyleBean(
    @c_2("icon")
    val icon: String? = null,
    @c_2("back_color")
    val backColors: List<String>? = null,
    @c_2("stroke_color")
    val strokeColor: String? = null,
    @c_2("text")
    val text: String? = "",
    @c_2("text_color")
    val textColor: String? = null,
    @c_2("deep_link")
    val deepLink: String? = null
) : Parcelable {

    /**
     * Returns a copy of backColors when it has entries; null or empty falls back to the two fixed
     * colours, so an empty list gives ["#FFF615", "#00B8DD"].
     */
    fun getBgColorList(): List<String> {
        return backColors?.toList().takeIf { it?.isNotEmpty() == true } ?: listOf(
            "#FFF615",
            "#00B8DD"
        )
    }
}
