/*
 * Describes a POST request that sends a special-relation invitation to the user given as uid. The
 * response has no fields beyond BaseResponse.
 */
package com.lorrenia.quasato.friendship.repository

import json.ConfigKey
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class FriendShipInviteRepository(private val acceptUserId: Long) :
    BaseRepository<FriendShipInviteRepository.FriendShipInviteRes> {

    /**
     * A new Req is built on every access, with the acceptor id as uid.
     */
    override val req: BaseRequest get() {
        return FriendShipInviteRepository.Req(acceptUserId = acceptUserId)
    }

    override val rspClass: Class<FriendShipInviteRes> get() {
        return FriendShipInviteRes::class.java
    }

    @Keep
    class Req(@field:ConfigKey("uid") val acceptUserId: Long) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/invite"
        }
    }

    @Keep
    class FriendShipInviteRes : BaseResponse()
}
