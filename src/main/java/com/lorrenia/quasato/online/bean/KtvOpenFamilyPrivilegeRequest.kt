/*
 * Request body carrying a room ID serialized as room_id; null until set.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class KtvOpenFamilyPrivilegeRequest {
    @JvmField
    @SerializedName("room_id")
    var roomId: String? = null
}
