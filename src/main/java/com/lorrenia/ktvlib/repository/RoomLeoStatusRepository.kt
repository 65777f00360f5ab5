/*
 * Fetches one room's leo status with a GET carrying room_id and parses the reply straight into
 * KtvRoomLeoBean, with no wrapper type of its own.
 */
package com.lorrenia.ktvlib.repository

import annotation.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean
import net.HttpMethod

class RoomLeoStatusRepository(
    val roomId: Long,
) : BaseRepository<KtvRoomLeoBean> {

    /**
     * Created once per repository, so querying another room needs a new instance.
     */
    override val req: BaseRequest = object : BaseRequest() {

        @ConfigKey("room_id")
        var reqRoomId = roomId

        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-leo-status"
    }

    override val rspClass: Class<KtvRoomLeoBean> = KtvRoomLeoBean::class.java

    override suspend fun execute(request: BaseRequest): String = super.execute(request)

}
