/*
 * Describes a GET request that checks whether an invitation between two users is still valid,
 * sending invite_uid and accept_uid. The response holds both users, a status code, a message text,
 * the relationship type and the invitation id; the status values are named by the companion
 * constants.
 */
package com.lorrenia.quasato.friendship.repository

import json.ConfigKey
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.user.model.UserModel
import net.HttpMethod

/**
 * 检测邀请的合法性查询.
 */
class FriendShipCheckInviteStatusInfoRepository(
    private val inviteUserId: Long,
    private val acceptUserId: Long,
) :
    BaseRepository<FriendShipCheckInviteStatusInfoRepository.FriendShipInviteStatusRes> {

    /**
     * Both ids are copied into a new Req on each access, the inviter as invite_uid and the
     * acceptor as accept_uid.
     */
    override val req: BaseRequest get() {
        return FriendShipCheckInviteStatusInfoRepository.Req(
            inviteUserId = inviteUserId,
            acceptUserId = acceptUserId
        )
    }

    override val rspClass: Class<FriendShipInviteStatusRes> get() {
        return FriendShipInviteStatusRes::class.java
    }

    @Keep
    class Req(
        @field:ConfigKey("invite_uid") val inviteUserId: Long,
        @field:ConfigKey("accept_uid") val acceptUserId: Long,
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/invite/state"
        }
    }

    /**
     * inviteStatus starts at 0, which equals INVITE_STATUS_VALID, and inviteId starts at 0; the
     * users and the message text stay null until the parser sets them.
     */
    @Keep
    class FriendShipInviteStatusRes : BaseResponse() {

        /**
         * These constants match the inviteStatus codes: 0 still valid, 1 timed out, 2 the pair
         * already joined elsewhere, 3 refused.
         */
        companion object {
            //正常，没有失效
            const val INVITE_STATUS_VALID = 0

            //邀请超时失效
            const val INVITE_STATUS_INVALID_OVERTIME = 1

            //双方在其他地方结为知己
            const val INVITE_STATUS_INVALID_AGREED = 2

            //拒绝结为知己
            const val INVITE_STATUS_INVALID_REFUSE = 3
        }

        //邀请结为知己的人
        @field:ConfigKey("user_invite")
        var userInvite: UserModel? = null

        //接受结为知己的人
        @field:ConfigKey("user_accept")
        var userAccept: UserModel? = null

        //结为知己邀请的合法性状态，0：正常，1：邀请超时失效，2、双方在其他地方结为知己，3、拒绝结为知己
        @field:ConfigKey("invite_status")
        var inviteStatus: Int = 0

        //邀请提示文案
        @field:ConfigKey("toast")
        var inviteStatusToast: String? = null

        //结为知己的关系类型
        @field:ConfigKey("relationship")
        var relationshipType: Int = 0

        //结为知己邀请id
        @field:ConfigKey("invite_id")
        var inviteId: Long = 0
    }
}
