package com.lorrenia.quasato.general.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.ProfileIntimateModel
import he.c_2
import kotlinx.parcelize.Parcelize

/** A user's profile as the server sends it: the user, and the intimate partner or special relation shown in the header. */
@Keep
@Parcelize
class UserProfileBean(
    @c_2("user") var user: AdvanceUserModel? = null,
    @c_2("intimate") @JvmField var intimateModel: ProfileIntimateModel? = null,
    @c_2("special_relation") @JvmField var specialRelation: ProfileIntimateModel? = null
) : Parcelable
