package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/** The share page's rank card (ShareDataModel's): its title and message, read by the page that a recording was shared from. */
class ShareRecordingRankModel {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null
}
