/*
 * Holds a room id, emoji tab id and package id under snake_case JSON keys.
 */
package com.lorrenia.quasato.ktv.bean

import json.SerializedName

data class SeatEmojiBuyRequest(
    @SerializedName("room_id")
    var roomId: Long,
    @SerializedName("emoji_tab_id")
    var tabId: Int,
    @SerializedName("package_id")
    var packageId: Int
)
