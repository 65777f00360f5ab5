/*
 * Carries a room mode's display label, made of its name, icon, name color and background color, as
 * optional strings from JSON.
 */
package com.lorrenia.quasato.general.bean.tweet

import json.SerializedName

class RoomModeBlock {
    @SerializedName("mode_name")
    var modeName: String? = null
    @SerializedName("bg_color")
    var bgColor: String? = null
    @SerializedName("mode_name_color")
    var modeNameColor: String? = null
    @SerializedName("mode_icon")
    var modeIcon: String? = null
}
