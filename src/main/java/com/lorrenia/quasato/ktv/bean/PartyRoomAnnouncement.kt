package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A party room's new announcement, as a room message of small type 9 carries it (its JSON content). */
class PartyRoomAnnouncement {
    @SerializedName("notice")
    var notice: String? = null
}
