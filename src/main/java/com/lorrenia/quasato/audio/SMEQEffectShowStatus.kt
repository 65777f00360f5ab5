package com.lorrenia.quasato.audio

import com.google.gson.annotations.SerializedName

/** Whether an EQ effect's "new" tag was seen: when it first showed (ms) and whether the effect was picked since. */
class SMEQEffectShowStatus(
    @SerializedName("type") val type: String?,
    @SerializedName("has_shown") var hasShown: Boolean? = null,
    @SerializedName("first_show_time") var firstShowTime: Long? = null,
)
