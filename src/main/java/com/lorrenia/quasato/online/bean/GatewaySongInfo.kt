/*
 * Gson-mapped song record: duration, songId and addUid default to 0, while cover, name and singer
 * default to null until assigned.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class GatewaySongInfo {
    @SerializedName("duration")
    var duration: Long = 0
    @SerializedName("song_cover")
    var songCover: String? = null
    @SerializedName("song_name")
    var songName: String? = null
    @SerializedName("song_id")
    var songId: Long = 0
    @SerializedName("singer_name")
    var singerName: String? = null
    @SerializedName("add_uid")
    var addUid: Long = 0
}
