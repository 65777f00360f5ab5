/*
 * Holds the song list read from the JSON key songs of a song search reply.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.general.bean.SongBean
import json.JsonName

class HeartbeatChorusSearchSongRsp {
    @JvmField
    @JsonName("songs")
    var songList: List<SongBean>? = null
}
