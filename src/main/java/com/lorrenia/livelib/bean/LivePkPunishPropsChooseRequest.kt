package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/** The anchor's punish sticker for the room's PK, with the PK it is for (JSON keys guessed: no file names them). */
data class LivePkPunishPropsChooseRequest(
    @SerializedName("room_id") val roomId: Long,
    @SerializedName("props_id") val propsId: Int,
    @SerializedName("pk_start_time") val pkStartTime: Long,
    @SerializedName("pk_round") val pkRound: Int,
    @SerializedName("role") val role: String,
    @SerializedName("status") val status: String
)
