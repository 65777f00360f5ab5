/*
 * Describes a GET call that asks for recommended rooms after joining a given room fails. The
 * request sends only the room id. The response gives a "goback_home" value and a list of groups,
 * each with a title and its rooms.
 */
package com.lorrenia.ktvlib.repository

import json.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import net.HttpMethod

class JoinRoomExceptionRepository : BaseRepository<JoinRoomExceptionRepository.JoinRoomExceptionRsp> {

    override val req: JoinRoomExceptionReq = JoinRoomExceptionReq()
    override val rspClass: Class<JoinRoomExceptionRsp> = JoinRoomExceptionRsp::class.java

    class JoinRoomExceptionReq : BaseRequest() {

        /**
         * An Int that goes out as "room_id" and defaults to 0 when not set.
         */
        @JvmField
        @ConfigKey("room_id")
        var roomId: Int = 0

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/join-room-exception-recommend"
        }
    }

    class JoinRoomExceptionRsp : KtvBaseResponse() {

        @JvmField
        @ConfigKey("data")
        var data: JoinRoomExceptionData? = null

        class JoinRoomExceptionData {

            @JvmField
            @ConfigKey("goback_home")
            var gobackHome: String? = null

            /**
             * Each entry is a titled group of rooms; the whole list is null when the key is
             * absent.
             */
            @JvmField
            @ConfigKey("rec_list")
            var recList: List<JoinRoomExceptionRecItem>? = null

            class JoinRoomExceptionRecItem {
                @JvmField
                @ConfigKey("title")
                var title: String? = null

                @ConfigKey("rooms")
                val rooms: List<PartySquareRoomBean>? = null

            }
        }
    }
}
