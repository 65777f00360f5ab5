/*
 * Describes a POST call to open-leo for the room id given at construction, with the response
 * parsed as KtvRoomLeoBean.
 */
package com.lorrenia.ktvlib.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean
import net.HttpMethod

class RoomLeoOpenRepository(val roomId: Long) : BaseRepository<KtvRoomLeoBean> {

    override val req: BaseRequest = object : BaseRequest() {
        // Copied from the constructor's roomId once, when the request object is created. Unlike
        // the other request fields, it has no @JvmField.
        @ConfigKey("room_id")
        var reqRoomId: Long = roomId

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/open-leo"
        }
    }
    override val rspClass: Class<KtvRoomLeoBean> = KtvRoomLeoBean::class.java
}
