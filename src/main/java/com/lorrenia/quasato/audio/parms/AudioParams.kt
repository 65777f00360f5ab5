package com.lorrenia.quasato.audio.parms

import com.google.gson.annotations.SerializedName

/** A recording's mix parameters as its draft keeps them (JSON): the mixed file's path. */
class AudioParams {
    @SerializedName("path")
    var path: String? = null

    fun path(): String? = path
}
