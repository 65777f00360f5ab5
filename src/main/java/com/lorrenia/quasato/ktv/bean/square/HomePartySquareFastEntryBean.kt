package com.lorrenia.quasato.ktv.bean.square

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A quick entry of the party square: a room mode or game ([modeKey], [modeType] 1 a room, 2 a game),
 * or a link, with its icon (a dynamic one if set, mirrored in right-to-left), its title, the users
 * in it and an optional tag shown in their place.
 */
@Keep
class HomePartySquareFastEntryBean {
    @SerializedName("mode_key") var modeKey: String? = null
    @SerializedName("mode_type") var modeType: Int = 0
    @SerializedName("game_name") var gameName: String? = null
    @SerializedName("sub_room_mode") var subRoomMode: Int = 0
    @SerializedName("deeplink") var deeplink: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("icon") var icon: String? = null
    @SerializedName("icon_mirror") var mirrorIcon: String? = null
    @SerializedName("dynamic_icon") var dynamic: String? = null
    @SerializedName("dynamic_icon_mirror") var mirrorDynamic: String? = null
    @SerializedName("count") var count: Int = 0
    @SerializedName("color") var color: String? = null
    @SerializedName("tag") var tag: Tag? = null

    @Keep
    class Tag {
        @SerializedName("text") var text: String? = null
        @SerializedName("text_color") var textColorList: List<String>? = null
        @SerializedName("icon") var iconUrl: String? = null
        @SerializedName("icon_mirror") var iconUrlMirror: String? = null
    }
}
