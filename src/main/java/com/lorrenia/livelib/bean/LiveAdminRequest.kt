package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/** A room and one of its users, for the admin calls. */
class LiveAdminRequest(
    @SerializedName("room_id") val roomId: Long,
    @SerializedName("user_id") val userId: Long
)
