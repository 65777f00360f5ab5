package com.lorrenia.quasato.user.model

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/** A user's ethnicities (at most three) and whether the profile shows them; the profile pages pass it as "race_info". */
@Parcelize
class RaceInfoModel(
    @c_2("race") var races: List<String>? = null,
    @c_2("show_profile") var showProfile: Boolean = false,
) : Parcelable
