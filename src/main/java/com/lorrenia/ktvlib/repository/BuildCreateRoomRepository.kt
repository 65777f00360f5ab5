package com.lorrenia.ktvlib.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import net.HttpMethod

class BuildCreateRoomRepository : BaseRepository<BuildCreateRoomRepository.BuildCreateRoomRsp> {

    override val req: BuildCreateRoomReq = BuildCreateRoomReq()
    override val rspClass: Class<BuildCreateRoomRsp> = BuildCreateRoomRsp::class.java

    class BuildCreateRoomReq : BaseRequest() {

        /**
         * Unset fields stay null.
         */
        @JvmField
        @ConfigKey("room_name")
        var roomName: String? = null

        @JvmField
        @ConfigKey("mode_key")
        var modeKey: String? = null

        @JvmField
        @ConfigKey("tags")
        var tags: List<TagInfoBean>? = null

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/create-room"
        }
    }

    class BuildCreateRoomRsp : BaseResponse() {
        /**
         * Stays 0 when the response has no "dm_error" key.
         */
        @JvmField
        @ConfigKey("dm_error")
        var dmError: Int = 0

        @JvmField
        @ConfigKey("error_msg")
        var errorMsg: String? = null

        /**
         * Holds the created room; it is null when the key is absent.
         */
        @JvmField
        @ConfigKey("data")
        var data: RoomBean? = null

    }
}
