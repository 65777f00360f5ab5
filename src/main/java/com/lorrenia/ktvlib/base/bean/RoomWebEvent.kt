/*
 * Wraps the popup URL read from the JSON key popup, which may be null.
 */
package com.lorrenia.ktvlib.base.bean

import json.SerializedName

data class RoomWebEvent(
    @SerializedName("popup")
    val popupUrl: String?
)
