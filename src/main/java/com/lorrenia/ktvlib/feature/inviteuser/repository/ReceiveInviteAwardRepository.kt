/*
 * Describes one POST call that claims the reward for a KTV invite. The repository gives its base
 * class a request carrying the room, task and invitee ids, and a response class for the reply.
 * Unlike its sibling responses, this reply carries a rewards bean.
 */
package com.lorrenia.ktvlib.feature.inviteuser.repository

import serialization.ConfigKey
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.online.bean.GetRewardsBean
import net.HttpMethod

class ReceiveInviteAwardRepository :
    BaseRepository<ReceiveInviteAwardRepository.ReceiveInviteAwardRsp> {


    /**
     * This single request instance is shared across calls, so each caller must reset all three ids
     * before sending.
     */
    override val req: ReceiveInviteAwardReq = ReceiveInviteAwardReq()

    override val rspClass: Class<ReceiveInviteAwardRsp> = ReceiveInviteAwardRsp::class.java

    class ReceiveInviteAwardReq : BaseRequest() {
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
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/receive-invite-reward"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    /**
     * Reward details arrive under the "data" key.
     */
    class ReceiveInviteAwardRsp : KtvBaseResponse() {
        @JvmField
        @ConfigKey("data")
        var data: GetRewardsBean? = null
    }

}
