package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/** One tail light after a user's name: its icon and background (maybe relative to the entry's prefix), text, type and sort weight. */
@Keep
@Parcelize
data class TailLight(
    @c_2("icon") @JvmField var icon: String? = null,
    @c_2("background") @JvmField var background: String? = null,
    @c_2("content") @JvmField var content: String? = null,
    @c_2("type") @JvmField var type: Int = 0,
    @c_2("biz_type") @JvmField var bizType: String? = null,
    @c_2("weight") @JvmField var weight: Int = 0
) : Parcelable
