/*
 * Room recommendation content read from JSON. It carries mode display text, icon, colour and
 * animation, the host's name and picture, a deep link, the room and recommend types, and an
 * embedded LiveModel. It also holds a follow state that is compared against the constants below.
 */
package com.lorrenia.quasato.ktv.bean.square

import com.lorrenia.quasato.general.bean.LiveModel
import json.SerializedName

class RoomContent {
    companion object {
        // 关注
        const val FOLLOW_STATE_FOLLOW = 1
        // 互相关注
        const val FOLLOW_STATE_MUTUAL = 3
    }

    @SerializedName("mode_animation")
    var modeAnimation: String? = null
    @SerializedName("live_data")
    var liveData: LiveModel? = null
    @SerializedName("mode_name")
    var modeName: String? = null
    @SerializedName("profile_image")
    var profileImage: String? = null
    @SerializedName("user_name")
    var userName: String? = null
    @SerializedName("mode_icon")
    var modeIcon: String? = null
    @SerializedName("mode_text")
    var modeText: String? = null
    @SerializedName("desc_text")
    var descText: String? = null
    @SerializedName("deep_link")
    var deepLink: String? = null
    @SerializedName("room_type")
    var roomType: String? = null
    /**
     * Defaults to 0, which matches neither FOLLOW_STATE constant.
     */
    @SerializedName("follow_state")
    var followState: Int = 0
    @SerializedName("mode_color")
    var modeColor: String? = null
    @SerializedName("recommend_type")
    var recommendType: String? = null
}
