package com.lorrenia.livelib.room.dailycheck.model

import com.google.gson.annotations.SerializedName

/**
 * One reward of the daily check-in: its icon and the text under it.
 */
data class TormeFenGiftModel(
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("desc") var desc: String? = null
)
