/*
 * Response model extending BaseResponse that carries the "recording_list" recordings and a
 * "callback" string from JSON; both are nullable and default to null.
 */
package com.lorrenia.recorderinterfacelib.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.Recordings

import com.google.gson.annotations.SerializedName

class DuetRecordResult : BaseResponse() {
    @SerializedName("recording_list")
    var recordingList: List<Recordings>? = null

    @SerializedName("callback")
    public var callback: String? = null
}
