/*
 * Describes a POST request that cancels a special relation with one user, who is sent as uid. The
 * response carries only what BaseResponse has.
 */
package com.lorrenia.quasato.friendship.repository

import json.ConfigKey
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class FriendShipCancelSpecialRepository(private val acceptUid: Long) :
    BaseRepository<FriendShipCancelSpecialRepository.FriendShipCancelSpecialRes> {

    /**
     * A new Req is built on each access; the constructor's acceptUid becomes the uid parameter.
     */
    override val req: BaseRequest get() {
        return FriendShipCancelSpecialRepository.Req(acceptUid = acceptUid)
    }

    override val rspClass: Class<FriendShipCancelSpecialRes> get() {
        return FriendShipCancelSpecialRes::class.java
    }

    @Keep
    class Req(@field:ConfigKey("uid") val acceptUid: Long) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            // Uses the special-relation cancel path, not the intimacy relationship path that the
            // DELETE request uses.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/cancel"
        }
    }

    @Keep
    class FriendShipCancelSpecialRes : BaseResponse()
}
