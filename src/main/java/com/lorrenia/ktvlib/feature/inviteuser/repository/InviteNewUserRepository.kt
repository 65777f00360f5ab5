/*
 * Describes one POST call that invites a new user into a KTV task. The repository gives its base
 * class one request object and the response class for the reply. The request sends the room, task
 * and invitee ids under snake_case keys, and the path keeps its brace placeholders unfilled here.
 */
package com.lorrenia.ktvlib.feature.inviteuser.repository

import serialization.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import net.HttpMethod

class InviteNewUserRepository :
    BaseRepository<InviteNewUserRepository.InviteNewUserRsp> {


    /**
     * The request is created once with the repository, so ids set for one call stay for the next
     * unless overwritten.
     */
    override val req: InviteNewUserReq = InviteNewUserReq()

    override val rspClass: Class<InviteNewUserRsp> = InviteNewUserRsp::class.java

    class InviteNewUserReq : BaseRequest() {
        @JvmField
        @ConfigKey("room_id")
        var roomId = 0L

        @JvmField
        @ConfigKey("task_id")
        var taskId = 0

        @JvmField
        @ConfigKey("invitee_id")
        var inviteeId = 0L

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/invite-new-user"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    class InviteNewUserRsp : KtvBaseResponse()

}
