package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.Parcelize

/** Where a post was made (a family): the label, the name shown after it, and the link it opens. */
@Keep
@Parcelize
data class FromBean(
    @JsonKey("title") var title: String? = null,
    @JsonKey("text") var text: String? = null,
    @JsonKey("deep_link") var deepLink: String? = null
) : Parcelable
