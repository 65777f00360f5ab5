package com.lorrenia.quasato.user.model

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * A profile's intimate partner as the server sends it with the profile: the partner, and how the
 * header shows the pair (showEffect 0: the small view; else the big avatar over its level background).
 */
@Keep
@Parcelize
data class ProfileIntimateModel(
    @c_2("intimate_user") @JvmField var intimateUser: UserModel? = null,
    @c_2("show_effect") @JvmField var showEffect: Int = 0,
    @c_2("dynamic_level_background") @JvmField var dynamicLevelBackground: String? = null,
    @c_2("static_level_background") @JvmField var staticLevelBackground: String? = null
) : Parcelable {
    /** Whether the big avatar effect is shown instead of the small view. */
    fun showBigEffect(): Boolean = showEffect != 0
}
