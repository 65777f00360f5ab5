package com.lorrenia.livelib.room.dailycheck.model

import com.google.gson.annotations.SerializedName

/** The daily check-in's answer: the rewards the check-in gave. */
class TormeFenRewardResponse(
    @SerializedName("rewards") var rewards: List<TormeFenGiftModel>? = null
)
