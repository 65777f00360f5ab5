/*
 * Gson model for one distortion-mode option; each field maps to a snake_case JSON key through
 * SerializedName, and all have defaults, so a missing key leaves null, zero or empty.
 */
package com.lorrenia.recorderinterfacelib.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AudioDistortionModeItemBean(
    /**
     * 标题文案
     */
    @SerializedName("title")
    val title: String? = null,

    /**
     * 是否特殊
     */
    @SerializedName("special")
    val special: Int = 0,

    /**
     * 音频采样率
     */
    @SerializedName("sample_rate")
    val sampleRate: Int = 0,

    /**
     * 音频通道
     */
    @SerializedName("channel")
    val channel: Int = 0,

    /**
     * 音频流类型
     */
    @SerializedName("stream_type")
    val streamType: Int = 0,

    /**
     * 图标
     */
    @SerializedName("icon")
    val icon: String = "",

    @SerializedName("user_tag")
    var userTag: String? = null
)
