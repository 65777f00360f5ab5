package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** One entry of a room's menu: its title, image, icon id and the deep link (else web link) it opens. */
class RoomMenuItemBean {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("img_url")
    var imgUrl: String? = null

    @SerializedName("icon_id")
    var iconId: Int? = null

    @SerializedName("deep_link_url")
    var deepLinkUrl: String? = null

    @SerializedName("web_link_url")
    var webLinkUrl: String? = null
}
