package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A privilege of a room level: its icon (and the icon shown while locked), title and whether it is new. */
class KtvRoomPrivilegeLevelItem {
    @SerializedName("right_id")
    var rightId: String? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    /** The icon shown while the room has not reached the privilege. */
    @SerializedName("icon_miss_url")
    var iconMissUrl: String? = null

    @SerializedName("is_open")
    var isOpen: Boolean? = null

    @SerializedName("icon_title")
    var iconTitle: String? = null

    @SerializedName("icon_sub_title")
    var iconSubTitle: String? = null

    @SerializedName("is_new")
    var isNew: Boolean? = null

    /** The privilege's detail, which a tap on it shows. */
    @SerializedName("level_detail_dialog")
    var levelDetailDialogItem: LevelDetailDialogItem? = null
}
