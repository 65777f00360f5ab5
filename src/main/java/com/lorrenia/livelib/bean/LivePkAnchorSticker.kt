/*
 * Describes one anchor sticker offered as a PK punishment: owner uid, prop id, effect and display
 * names, filter type, package file URL and cover URL.
 */
package com.lorrenia.livelib.bean

import json.SerializedName

class LivePkAnchorSticker {

    @SerializedName("uid")
    var uid:Long = 0L
    /**
     * 0.toLong() gives the same 0L default as uid.
     */
    @SerializedName("prop_id")
    var propsId:Long = 0.toLong()
    @SerializedName("effect_name")
    var effectName: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("filter_type")
    var filterType:Int = 0
    @SerializedName("file_url")
    var pkgUrl: String? = null
    @SerializedName("cover_url")
    var iconUrl: String? = null
}
