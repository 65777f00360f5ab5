package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/** A user's noble rank: its id and badge image. */
@Keep
@Parcelize
data class NobleUserModel(
    @c_2("noble_id") @JvmField var nobleId: String? = null,
    @c_2("noble_image") @JvmField var nobleImage: String? = null,
    @c_2("noble_url") @JvmField var nobleUrl: String? = null,
    @c_2("is_open_noble") @JvmField var isOpenNoble: Boolean = false,
    @c_2("icon_url") @JvmField var iconUrl: String? = null
) : Parcelable
