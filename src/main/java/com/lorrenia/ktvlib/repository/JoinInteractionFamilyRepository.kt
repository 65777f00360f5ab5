/*
 * Describes a GET request to the family join endpoint carrying a family id, a source and optional
 * interacting user, inviter, room and gift ids, and a response holding a nullable join status. The
 * repository builds Req from its constructor arguments and exposes it with the response class
 * through its overrides.
 */
package com.lorrenia.ktvlib.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

class JoinInteractionFamilyRepository(
    familyId: Long?,
    source: Int,
    userId: Long? = null,
    inviteUserId: Long? = null,
    roomId: Long? = null,
    giftId: Long? = null
) : BaseRepository<JoinInteractionFamilyRepository.Rsp> {
    /**
     * Arguments are passed by position, so their order must match Req's parameters; the
     * constructor's userId ends up under interact_user_id.
     */
    override val req: BaseRequest = Req(familyId, source, userId, inviteUserId, roomId, giftId)
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Rsp : BaseResponse() {
        /**
         * JvmField exposes joinStatus to Java as a plain field with no getter or setter; it stays
         * null unless a join_status value is set.
         */
        @JvmField
        @SerializedName("join_status")
        var joinStatus: Int? = null
    }

    /**
     * The defaults apply only when Req is built directly; the repository passes every argument, so
     * a null familyId from the caller stays null instead of becoming 0.
     */
    class Req(
        @SerializedName("family_id")
        var familyId: Long? = 0L,

        @SerializedName("source")
        var source: Int? = null,

        @SerializedName("interact_user_id")
        var userId: Long? = null,

        @SerializedName("invite_user_id")
        var inviteUserId: Long? = null,

        @SerializedName("room_id")
        var roomId: Long? = null,

        @SerializedName("gift_id")
        var giftId: Long? = null

    ) : BaseRequest() {

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/family/join"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }
}
