package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** One scene of the tail lights' config: the scene's name and the tail light types it shows, in order. */
class SceneTailLightsConfig {
    @JvmField @SerializedName("scene") var scene: String = ""
    @JvmField @SerializedName("tail_lights") var tailLights: List<String>? = null

    fun getScene(): String = scene

    fun getTailLights(): List<String> = tailLights ?: emptyList()
}
