/*
 * Describes a POST request that agrees to the friendship invitation with the given id, sent as
 * invite_id. The response adds no fields to BaseResponse.
 */
package com.lorrenia.quasato.friendship.repository

import json.ConfigKey
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class FriendShipAgreeRepository(private val inviteId: Long) :
    BaseRepository<FriendShipAgreeRepository.FriendShipAgreeInviteRes> {

    /**
     * Each read of req builds a new Req from the constructor's inviteId.
     */
    override val req: BaseRequest get() {
        return FriendShipAgreeRepository.Req(inviteId = inviteId)
    }

    override val rspClass: Class<FriendShipAgreeInviteRes> get() {
        return FriendShipAgreeInviteRes::class.java
    }

    @Keep
    class Req(@field:ConfigKey("invite_id") val inviteId: Long) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/invite/agree"
        }
    }

    @Keep
    class FriendShipAgreeInviteRes : BaseResponse()
}
