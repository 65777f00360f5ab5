/*
 * Describes a parameterless GET call for the room guidance configuration, which uses an
 * app/content path rather than the live-go-service one. The response is a list of
 * RoomGuideConfigBean.
 */
package com.lorrenia.ktvlib.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.square.RoomGuideConfigBean
import net.HttpMethod

class PartySquareRoomGuideConfigRepository : BaseRepository<PartySquareRoomGuideConfigRepository.Rsp> {

    override val req: Req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    /**
     * Declared inner, so each Req keeps a reference to the repository that created it.
     */
    inner class Req : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/app/content/room-guidance-config"
        }
    }

    /**
     * As a data class, its equality and hashCode come from list alone.
     */
    data class Rsp(
            @ConfigKey("list")
            var list: List<RoomGuideConfigBean>? = null
    ) : BaseResponse()
}
