/*
 * Gson-mapped protocol entry: a name, a protocol name, a channel type code and a background mix
 * mode code.
 */
package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

class ProtocolBean {
    /**
     * Kotlin names differ from the JSON keys, e.g. typeName reads "name".
     */
    @SerializedName(value = "name")
    var typeName: String? = ""

    @SerializedName(value = "protocol")
    var protocolName: String? = ""

    @SerializedName(value="channel_type")
    var channelType: Int = 0

    @SerializedName(value = "bg_mix_mode")
    var bgMixMode: Int = 0 //背景混流模式

}
