/*
 * One quick-entry shortcut read from JSON: a display name, an icon, background images with a
 * mirrored variant, a count kept as text, a numeric type and a room mode key.
 */
package com.lorrenia.quasato.ktv.bean.square

import androidx.annotation.Keep
import json.SerializedName

@Keep
class PartySquareQuickEntry {

    @SerializedName("bg_image")
    var bg: String? = null

    @SerializedName("bg_image_mirror")
    var bgMirror: String? = null

    @SerializedName("count")
    var count: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("room_mode_key")
    var roomModeKey: String? = null
}
