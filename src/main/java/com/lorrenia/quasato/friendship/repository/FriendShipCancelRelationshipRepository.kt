/*
 * Describes a DELETE request that ends the intimacy relationship with one user, who is sent as
 * user_id. The response adds no fields to BaseResponse.
 */
package com.lorrenia.quasato.friendship.repository

import json.ConfigKey
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class FriendShipCancelRelationshipRepository(private val cancelledUid: Long) :
    BaseRepository<FriendShipCancelRelationshipRepository.FriendShipCancelRelationshipRes> {

    /**
     * A new Req is built on every access, carrying the uid given to the constructor.
     */
    override val req: BaseRequest get() {
        return FriendShipCancelRelationshipRepository.Req(cancelledUid = cancelledUid)
    }

    override val rspClass: Class<FriendShipCancelRelationshipRes> get() {
        return FriendShipCancelRelationshipRes::class.java
    }

    @Keep
    class Req(@field:ConfigKey("user_id") val cancelledUid: Long) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            // DELETE is used, unlike the POST requests for invitation agree, invite and cancel.
            return HttpMethod.DELETE
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/intimacy/relationship"
        }
    }

    @Keep
    class FriendShipCancelRelationshipRes : BaseResponse()
}
