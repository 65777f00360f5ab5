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
}
