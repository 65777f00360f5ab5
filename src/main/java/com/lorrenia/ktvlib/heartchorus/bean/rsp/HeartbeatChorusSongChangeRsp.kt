/*
 * Holds a song count read from the JSON key song_num.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import json.SerializedName

class HeartbeatChorusSongChangeRsp {
    @JvmField
    @SerializedName("song_num")
    var songNum = 0
}
