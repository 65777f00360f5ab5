/*
 * Queries rooms filtered by tag with a GET and returns the room list nested under a data block.
 * Here the request is a named class exposed through req with public fields, so callers set keys,
 * page and room ids on it before the request runs. Every field starts as null or zero.
 */
package com.lorrenia.ktvlib.repository

import serialization.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import net.HttpMethod

class RoomTagRepository : BaseRepository<RoomTagRepository.RoomTagRsp> {
    override val req: RoomTagReq = RoomTagReq()
    override val rspClass: Class<RoomTagRsp> = RoomTagRsp::class.java

    class RoomTagReq : BaseRequest() {
        /**
         * JvmField exposes each property as a plain public field with no getter or setter.
         */
        @JvmField
        @ConfigKey("keys")
        var keys: List<Int>? = null

        @JvmField
        @ConfigKey("page")
        var page: Int = 0

        /**
         * Takes a single room id as a string, while roomIds takes numeric ids.
         */
        @JvmField
        @ConfigKey("room_id")
        var roomId: String? = null

        @JvmField
        @ConfigKey("room_ids")
        var roomIds: List<Long>? = null

        override fun requestMode(): HttpMethod = HttpMethod.GET
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-filter-tag-room"
    }

    /**
     * Extends KtvBaseResponse rather than BaseResponse and adds only the nested room list. Both
     * data and roomList may be null.
     */
    class RoomTagRsp : KtvBaseResponse() {
        @JvmField
        @ConfigKey("data")
        var data: RoomListData? = null

        class RoomListData {
            @ConfigKey("room_list")
            var roomList: List<PartySquareRoomBean>? = null
        }
    }
}
