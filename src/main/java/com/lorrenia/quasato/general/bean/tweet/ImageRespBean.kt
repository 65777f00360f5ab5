package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.Parcelize

/** An image of a post: its address, size in pixels and thumbnail. */
@Keep
@Parcelize
data class ImageRespBean(
    @JsonKey("url") var url: String? = null,
    @JsonKey("width") var width: Int = 0,
    @JsonKey("height") var height: Int = 0,
    @JsonKey("thumbnail_url") var thumbnailUrl: String? = null
) : Parcelable {
    /** Its width over its height (1 when a side is unknown). */
    fun findBestScale(): Float = if (width > 0 && height > 0) width.toFloat() / height else 1f

    fun isPng(): Boolean = hasExtension(".png")

    fun isGif(): Boolean = hasExtension(".gif")

    private fun hasExtension(extension: String): Boolean =
        url?.substringBefore('?')?.endsWith(extension, ignoreCase = true) == true
}
