/*
 * Describes one POST call that confirms a KTV invite. The repository gives its base class a single
 * request object and the response class to read the reply into. The request's annotated fields
 * send the room, task and inviter ids under snake_case keys.
 */
package com.lorrenia.ktvlib.feature.inviteuser.repository

import serialization.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import net.HttpMethod

class ConfirmInviteRepository :
    BaseRepository<ConfirmInviteRepository.ConfirmInviteRsp> {


    /**
     * This one request instance is reused, so its fields keep whatever values the caller set last.
     */
    override val req: ConfirmInviteReq = ConfirmInviteReq()

    override val rspClass: Class<ConfirmInviteRsp> = ConfirmInviteRsp::class.java

    class ConfirmInviteReq : BaseRequest() {
        /**
         * All three ids start at zero, so any id the caller leaves unset is sent as zero.
         */
        @JvmField
        @ConfigKey("room_id")
        var roomId = 0L

        @JvmField
        @ConfigKey("task_id")
        var taskId = 0

        @JvmField
        @ConfigKey("inviter_id")
        var inviterId = 0L

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/confirm-invite"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    class ConfirmInviteRsp : KtvBaseResponse()

}
