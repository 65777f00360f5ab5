/*
 * Holds songs under the JSON key list and a count under song_num, which starts at 0.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.general.bean.SongBean

import json.SerializedName

class HeartbeatChorusUserSongListRsp {
    @JvmField
    @SerializedName("list")
    var songList: List<SongBean>? = null
    @JvmField
    @SerializedName("song_num")
    var songNum = 0
}
