/*
 * Describes a GET request whose endpoint is its own callBackUrl field, and a response carrying a
 * song list, a container type, a callback URL and a show-video flag.
 */
package com.quasato.lorrenia.capturelib.capture.ui.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.SongBean
import net.HttpMethod

class PublishNominateFragmentRepository : BaseRepository<PublishNominateFragmentRepository.Rsp> {

    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun api(): String {
            // callBackUrl must be assigned before the request is made, since it is the whole
            // endpoint.
            return callBackUrl
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        @ConfigKey("callBackUrl")
        @JvmField
        var callBackUrl = ""
    }

    class Rsp : BaseResponse() {
        @ConfigKey("song_list")
        @JvmField
        var songList: List<SongBean>? = null

        @ConfigKey("container_type")
        @JvmField
        var containerType: String? = null

        /**
         * The response names this key callback, while the request field uses callBackUrl.
         */
        @ConfigKey("callback")
        @JvmField
        var callBackUrl: String? = null

        @ConfigKey("show_video")
        @JvmField
        var isShowVideo: Boolean? = false
    }
}
