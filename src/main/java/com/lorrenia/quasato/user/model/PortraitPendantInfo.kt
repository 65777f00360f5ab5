package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/** The frame drawn around a user's avatar: its image url, its type and its animated (webp) sizes. */
@Keep
@Parcelize
data class PortraitPendantInfo(
    @c_2("url") @JvmField var url: String? = null,
    @c_2("type") @JvmField var type: Int? = null,
    @c_2("webp_res") @JvmField var webpRes: WebpRes? = null
) : Parcelable {
    @Keep
    @Parcelize
    data class WebpRes(
        @c_2("small") @JvmField var smallRes: String? = null,
        @c_2("big") @JvmField var bigRes: String? = null
    ) : Parcelable
}
