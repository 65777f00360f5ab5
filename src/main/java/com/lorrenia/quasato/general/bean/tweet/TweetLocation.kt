package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.Parcelize

/** Where a post was made: its city, and the distance from the reader when the feed gives it. */
@Keep
@Parcelize
data class TweetLocation(
    @JsonKey("city") var city: String? = null,
    @JsonKey("distance") var distance: String? = null
) : Parcelable
