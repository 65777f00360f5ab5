package com.quasato.app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A song's backing track (`instrumental` of the song's tone info): its link and version, and for a
 * super sing the track of each tone the user may set.
 */
@Parcelize
class Instrumental(
    @SerializedName("url") val url: String? = null,
    @SerializedName("version") val version: Long = 0L,
    @SerializedName("tones") val tones: List<InstrumentalTone>? = null,
) : Parcelable {

    /** The track to sing over: for a super sing the valid one of the user's [voice], else the song's own. */
    fun getUrl(isSuperSing: Boolean, voice: Int): String? {
        if (!isSuperSing) return url
        return tones?.firstOrNull { it.isValid() && it.tone == voice }?.audioFile ?: url
    }
}
