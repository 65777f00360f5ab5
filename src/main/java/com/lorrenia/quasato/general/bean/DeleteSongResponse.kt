package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** The answer to deleting the user's songs: a message to show, if any. */
class DeleteSongResponse {
    @SerializedName("toast")
    val toast: String? = null
}
