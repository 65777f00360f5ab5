/*
 * Describes the request for the daily user task entrance in a KTV room. Only the room id is sent.
 * The request does not override the request method, so the base class's default method applies.
 * The reply exposes a task config bean under "data".
 */
package com.lorrenia.ktvlib.feature.usertask.repository

import serialization.ConfigKey
import com.lorrenia.ktvlib.feature.usertask.bean.UserTaskConfigBean
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest

class UserTaskConfigRepository :
    BaseRepository<UserTaskConfigRepository.UserTaskConfigRsp> {


    override val req: UserTaskConfigReq = UserTaskConfigReq()

    override val rspClass: Class<UserTaskConfigRsp> = UserTaskConfigRsp::class.java

    class UserTaskConfigReq : BaseRequest() {
        /**
         * Defaults to zero, so set the room id before sending.
         */
        @JvmField
        @ConfigKey("room_id")
        var roomId = 0L

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/user-daily-task-entrance"
        }
    }

    class UserTaskConfigRsp : KtvBaseResponse() {

        @ConfigKey("data")
        var data: UserTaskConfigBean? = null
    }

}
