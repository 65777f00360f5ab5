/*
 * Web event from the live room carrying an optional popup URL.
 */
package com.lorrenia.livelib.bean

import json.SerializedName

data class LiveRoomWebEvent(
    @SerializedName("popup") val popupUrl: String?
)
