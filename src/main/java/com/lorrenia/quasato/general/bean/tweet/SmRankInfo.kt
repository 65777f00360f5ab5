package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * A post's place on a ranking: the label's text, the ranking it opens, the starlight its gifts
 * earned and the users who gave them.
 */
@Keep
@Parcelize
data class SmRankInfo(
    @JsonKey("rank_text") var rankText: String? = null,
    @JsonKey("rank_key") var rankKey: String? = null,
    @JsonKey("starlight") var starlight: Long = 0L,
    @JsonKey("users") var users: List<UserModel>? = null
) : Parcelable
