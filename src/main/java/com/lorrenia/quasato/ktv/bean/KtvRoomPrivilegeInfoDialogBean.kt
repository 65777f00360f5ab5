package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * A party room's info as its info dialog shows it: the room with its managers, its experience and card style, its
 * menu and its props link.
 */
class KtvRoomPrivilegeInfoDialogBean {
    @SerializedName("room")
    var room: RoomBean? = null

    @SerializedName("total_experience")
    var totalExperience: RoomTotalExperienceBean? = null

    @SerializedName("experience_level_style")
    var experienceLevelStyle: ExperienceLevelStyleBean? = null

    @SerializedName("room_menu_list")
    var roomMenuList: List<RoomMenuItemBean>? = null

    @SerializedName("room_props_link")
    var roomPropsLink: String? = null
}
