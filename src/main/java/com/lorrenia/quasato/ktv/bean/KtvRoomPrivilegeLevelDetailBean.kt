/*
 * Wraps the list of privileges that one room level grants, parsed from JSON.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A room level's privileges. */
class KtvRoomPrivilegeLevelDetailBean {
    @SerializedName("detail_right_list")
    var detailRightList: List<KtvRoomPrivilegeLevelItem>? = null
}
