package com.lorrenia.livelib.room.dailycheck.model

import com.google.gson.annotations.SerializedName

/** The daily check-in's state for the user: whether the check-in is offered and whether the user checked in today. */
class TormeFenResponse(
    @SerializedName("check_in_support") var checkInSupport: Boolean = false,
    @SerializedName("is_check_in") var isCheckIn: Boolean = false
)
