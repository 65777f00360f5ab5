package com.lorrenia.quasato.online.smgateway.bean.ktv

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * The result of a song sung in a KTV room (room message 920012), as the room's result card and call result read it:
 * the singer, the song, its score and grade, the gifts and starlight it got, and its best listeners. The JSON keys
 * are guesses: no file names them.
 */
class KtvSingResultInfo {
    var singer: Singer? = null

    @SerializedName("singer_info") var singerInfo: UserInfo? = null
    @SerializedName("song_name") var songName: String? = null
    @SerializedName("song_cover") var songCover: String? = null
    @SerializedName("song_score") var songScore: Int = 0
    /** The grade's letter (C to SSS). */
    @SerializedName("song_level") var songLevel: String? = null
    @SerializedName("call_number") var callNumber: Int = 0
    @SerializedName("send_call_icon") var sendCallIcon: String? = null
    @SerializedName("gift_number") var giftNumber: Int = 0
    @SerializedName("starlight") var starlight: Long = 0L
    @SerializedName("rank_user_list") var rankUserList: List<RankUserInfo>? = null
    @SerializedName("best_listener") var bestListenerInfo: RankUserInfo? = null
    /** How long the result shows, in ms (0: the card's own default). */
    @SerializedName("show_time") var showTime: Long = 0L

    /** The ranked listeners the signed-in user doesn't follow yet. */
    fun getNotFollowUserList(): List<UserInfo> = rankUserList.orEmpty().mapNotNull { it.userInfo }.filter { !it.isFollowed }

    /** A listener who gave the singer starlight. */
    class RankUserInfo {
        @SerializedName("user_info") var userInfo: UserInfo? = null
        @SerializedName("starlight") var starlight: Long = 0L
    }
}
