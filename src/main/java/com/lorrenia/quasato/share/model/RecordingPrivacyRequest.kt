package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/** A recording's privacy change; a null field is left as it is (keys guessed: no file names them). */
data class RecordingPrivacyRequest(
    @SerializedName("privacy")
    val privacy: Int? = null,
    @SerializedName("comment_option")
    val commentOption: Int? = null,
    @SerializedName("downloadable")
    val downloadable: Int? = null,
)
