/*
 * Describes a single POST request for audio distortion modes. The repository holds four audio
 * parameters and wraps them in a request whose fields are keyed for serialization. It also names
 * the response class that the reply is read into, which carries an optional mode list and an
 * upload flag.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.repo

import serialization.ConfigKey
import com.lorrenia.recorderinterfacelib.bean.AudioDistortionModeBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class AudioDistortionModeRepo(
    private val special: Int,
    private val sampleRate: Int,
    private val channel: Int,
    private val streamType: Int
) : BaseRepository<AudioDistortionModeRepo.Rsp> {
    /**
     * Both fields have defaults. A reply without "data" leaves the list null, and one without
     * "upload_media" leaves the flag false.
     */
    data class Rsp(
        @field:ConfigKey("data") var data: List<AudioDistortionModeBean>? = null,
        @field:ConfigKey("upload_media") var uploadMedia: Boolean = false,
    ) : BaseResponse()

    class Req(
        @field:ConfigKey("special") val special: Int,
        @field:ConfigKey("sample_rate") val sampleRate: Int,
        @field:ConfigKey("channel") val channel: Int,
        @field:ConfigKey("stream_type") val streamType: Int,
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/audio/distortion-mode"
    }

    /**
     * A new Req is built on every read, copying the constructor values in the same order.
     */
    override val req: BaseRequest get() = Req(special, sampleRate, channel, streamType)

    override val rspClass: Class<Rsp> get() = Rsp::class.java
}
