/*
 * Result of a mode switch request, carrying only an optional tip string.
 */
package com.lorrenia.quasato.online.bean

import androidx.annotation.Keep

import json.SerializedName

//切换模式接口返回结果
@Keep
class RoomModeOptionResponse {
    @SerializedName("tip")
    var tip: String? = null
}
