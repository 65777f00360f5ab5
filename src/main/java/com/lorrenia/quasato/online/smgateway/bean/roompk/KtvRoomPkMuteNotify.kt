/*
 * Mute notice for a PK, mapped from JSON keys.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import json.SerializedName

data class KtvRoomPkMuteNotify(
    @JvmField
    @SerializedName("pk_id")
    var pkId: String? = null,
    @JvmField
    @SerializedName("op")
    var op: Int,
    @JvmField
    @SerializedName("pk_type")
    var pkType: Long = 0
)
