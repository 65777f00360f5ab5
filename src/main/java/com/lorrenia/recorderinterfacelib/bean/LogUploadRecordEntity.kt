package com.lorrenia.recorderinterfacelib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.Gsons

/** What a recording's draft keeps for the recording's report: the page the recording was made from. */
class LogUploadRecordEntity {
    @SerializedName("page")
    var page: String? = null

    companion object {
        /** The record written as JSON (drafts before version 1 hold only this). */
        @JvmStatic
        fun fromJsonStr(json: String?): LogUploadRecordEntity? =
            Gsons.defaultGson().fromJson(json, LogUploadRecordEntity::class.java)
    }
}
