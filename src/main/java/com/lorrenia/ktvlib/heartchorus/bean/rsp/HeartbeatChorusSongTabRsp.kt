/*
 * Adds a list of song tabs, read from the JSON key list, to the shared base response.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongTab

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName

class HeartbeatChorusSongTabRsp : BaseResponse() {
    @JvmField
    @SerializedName("list")
    var tabList: List<HeartbeatChorusSongTab>? = null
}
