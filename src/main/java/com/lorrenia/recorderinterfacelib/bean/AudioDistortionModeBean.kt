/*
 * Gson model pairing an optional title with an optional list of item beans; both are nullable and
 * default to null.
 */
package com.lorrenia.recorderinterfacelib.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AudioDistortionModeBean(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("items")
    val items: List<AudioDistortionModeItemBean>? = null
)
