/*
 * Describes a GET call for the prompt shown when joining a room, keyed by room id, room mode and
 * sub-room mode. The response adds no fields to KtvBaseResponse.
 */
package com.lorrenia.ktvlib.repository

import json.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import net.HttpMethod

class KtvRoomModeChangeHintRepository : BaseRepository<KtvRoomModeChangeHintRepository.KtvRoomModeChangeHintRsp> {

    override val req: KtvRoomModeChangeHintReq = KtvRoomModeChangeHintReq()
    override val rspClass: Class<KtvRoomModeChangeHintRsp> = KtvRoomModeChangeHintRsp::class.java

    class KtvRoomModeChangeHintReq : BaseRequest() {
        /**
         * All three parameters default to 0 until the caller sets them before the request is sent.
         */
        @JvmField
        @ConfigKey("room_id")
        var roomId : Int = 0

        @JvmField
        @ConfigKey("room_mode")
        var roomMode : Int = 0

        @JvmField
        @ConfigKey("sub_room_mode")
        var subRoomMode : Int = 0

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-join-room-prompt"
        }
    }

    /**
     * Empty, so only the fields inherited from KtvBaseResponse are read.
     */
    class KtvRoomModeChangeHintRsp : KtvBaseResponse() {

    }
}
