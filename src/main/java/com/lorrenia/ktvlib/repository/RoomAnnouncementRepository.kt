/*
 * Describes a POST call that switches a room's announcement mode through a single integer flag.
 * The response adds nothing to KtvBaseResponse.
 */
package com.lorrenia.ktvlib.repository

import json.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import net.HttpMethod

class RoomAnnouncementRepository : BaseRepository<RoomAnnouncementRepository.RoomAnnouncementRsp> {

    override val req: RoomAnnouncementReq = RoomAnnouncementReq()
    override val rspClass: Class<RoomAnnouncementRsp> = RoomAnnouncementRsp::class.java

    class RoomAnnouncementReq : BaseRequest() {

        /**
         * Sent as "active_announcement"; it is 0 unless the caller sets it.
         */
        @JvmField
        @ConfigKey("active_announcement")
        var activeAnnouncement: Int = 0

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/change-announcement-mode"
        }
    }

    class RoomAnnouncementRsp : KtvBaseResponse()
}
