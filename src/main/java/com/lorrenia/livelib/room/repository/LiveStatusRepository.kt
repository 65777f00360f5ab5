/*
 * Describes one call to the live status endpoint. The request carries a live id and a creator id,
 * and the response holds optional data with a live id and an integer status. The repository gives
 * BaseRepository a single request instance and the response class.
 */
package com.lorrenia.livelib.room.repository

import androidx.annotation.Keep
import com.lorrenia.livelib.bean.LiveBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import he.c_2

class LiveStatusRepository : BaseRepository<LiveStatusRepository.LiveStatusRsp> {

    /**
     * A single request object is held per repository instance, so ids assigned to it stay set for
     * later calls from the same instance.
     */
    override val req: LiveStatusReq = LiveStatusReq()
    override val rspClass: Class<LiveStatusRsp> = LiveStatusRsp::class.java

    class LiveStatusReq : BaseRequest() {

        @JvmField
        @c_2("live_id")
        var liveId: Long = 0

        @JvmField
        @c_2("creator_id")
        var creatorUid: Long = 0

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live/live/status"
        }
    }

    @Keep
    class LiveStatusRsp : LiveBaseResponse() {

        @c_2("data")
        var data: DataBean? = null
    }

    @Keep
    class DataBean {

        @c_2("live_id")
        var liveId : Long = 0

        @c_2("status")
        var status : Int = 0
    }
}
