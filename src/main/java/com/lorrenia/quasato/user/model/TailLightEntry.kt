package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/** A user's tail lights and the url prefix their relative image paths are resolved against. */
@Keep
@Parcelize
data class TailLightEntry(
    @c_2("img_url_prefix") @JvmField var imgUrlPrefix: String? = null,
    @c_2("tail_lights") @JvmField var tailLightLists: MutableList<TailLight>? = null
) : Parcelable
