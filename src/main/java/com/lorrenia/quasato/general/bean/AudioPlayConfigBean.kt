package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** How audio is played back in one scene of the recorder (the server's setting). */
class AudioPlayConfigBean {
    @JvmField @SerializedName("scene") var scene: String? = null
    @JvmField @SerializedName("samplerate") var samplerate: Int = 0
    @JvmField @SerializedName("channel_count") var channelCount: Int = 0
    @JvmField @SerializedName("audio_adaptation_type") var audioAdaptationType: Int = 0

    fun getScene(): String? = scene

    /** A usable setting names a sample rate and a channel count. */
    fun isValid(): Boolean = samplerate > 0 && channelCount > 0
}
