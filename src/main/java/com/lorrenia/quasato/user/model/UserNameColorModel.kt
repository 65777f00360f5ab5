package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/** The colours a privileged user's name is drawn in (a gradient from baseColor to lightColor). */
@Keep
@Parcelize
data class UserNameColorModel(
    @c_2("privilege_id") @JvmField var privilegeId: String? = null,
    @c_2("base_color") @JvmField var baseColor: String? = null,
    @c_2("light_color") @JvmField var lightColor: String? = null
) : Parcelable
