/*
 * Response body whose audio effect list Gson fills from audio_effect_list; callers can only read
 * it.
 */
package com.lorrenia.quasato.audio

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

@Keep
class SMAudioPriceResult : BaseResponse() {
    @SerializedName("audio_effect_list")
    var audioEffectList: List<SMAudioEffectPriceBean>? = null
        private set
}
