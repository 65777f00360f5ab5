/*
 * Carries a song list under song_list plus a callback string; both start null.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.general.bean.SongBean

import json.SerializedName

class HeartbeatChorusSongListRsp {
    @JvmField
    @SerializedName("callback")
    var callback: String? = null
    @JvmField
    @SerializedName("song_list")
    var songList: List<SongBean>? = null
}
