package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A level of the room level ladder, with the experience it takes and the room's own. */
class KtvRoomPrivilegeLevelListItem {
    @SerializedName("level_index")
    var levelIndex: Int = 0

    /** The experience this level takes. */
    @SerializedName("exp")
    var exp: Int = 0

    /** The experience of the level before and after this one. */
    @SerializedName("before_exp")
    var beforeExp: Int = 0

    @SerializedName("after_exp")
    var afterExp: Int = 0

    /** The room's experience now (the list gives it once, for every level). */
    @SerializedName("current_exp")
    var currentExp: Int = 0

    @SerializedName("level_icon")
    var levelIcon: String? = null

    /** The halo behind the level's icon. */
    @SerializedName("bg_url")
    var bgUrl: String? = null

    /** The step the room has reached within the level. */
    @SerializedName("level_step")
    var levelStep: Int = 0

    /** Whether the ladder opens on this level. */
    @SerializedName("is_level_selected")
    var isLevelSelected: Boolean = false
}
