/*
 * Supplies the smart-effect call: Req carries the voice parameters and endpoint and is sent as
 * POST, while rspClass tells BaseRepository to parse the reply into SmartEffectModel.
 */
package com.lorrenia.recorder.recorderlib.preview.viewmodel

import com.google.gson.annotations.SerializedName
import com.lorrenia.recorder.recorderlib.preview.bean.SmartEffectModel
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import network.RequestMode

class CiEffectRepository(val request: Req): BaseRepository<SmartEffectModel> {
    override val req = request
    override val rspClass: Class<SmartEffectModel>
        get() = SmartEffectModel::class.java

    /**
     * Gson writes each field under its snake_case key, for example vocalBmp as "vocal_bmp", and
     * audioEffectIds as a JSON array.
     */
    data class Req(@SerializedName(value = "timbre")
                   val timbre: Int,
        @SerializedName(value = "vocal_bmp")
        val vocalBmp: Int,
        @SerializedName(value = "pitch")
        val pitch: Int,
        @SerializedName(value = "audio_effect_ids")
        val audioEffectIds: List<Int>): BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/audio/smart_effect"
        }

        override fun requestMode(): RequestMode {
            return RequestMode.POST
        }
    }
}
