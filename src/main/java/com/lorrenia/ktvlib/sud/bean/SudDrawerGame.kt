/*
 * A keep-annotated data class for one drawer game entry, with each field read from the JSON key
 * given in its SerializedName; only gameLabel has no default value.
 */
package com.lorrenia.ktvlib.sud.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class SudDrawerGame(
        @SerializedName("desc")
        val desc: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("version")
        val version: Int = 0,
        @SerializedName("top_left_label")
        val gameLabel:String?,
        @SerializedName("is_playing")
        val isPlaying: Boolean? = null
)
