/*
 * Response model extending BaseResponseBean that adds the recordings parsed from the
 * "recording_list" JSON key, null when absent.
 */
package com.lorrenia.recorderinterfacelib.bean

import com.lorrenia.quasato.core.network.model.BaseResponseBean
import com.lorrenia.quasato.general.bean.Recordings

import com.google.gson.annotations.SerializedName

class DuetRecordListResult : BaseResponseBean() {
    @SerializedName("recording_list")
    var recordingList: List<Recordings>? = null
}
