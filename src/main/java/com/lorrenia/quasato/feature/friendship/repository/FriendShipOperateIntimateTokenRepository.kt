/*
 * Builds a POST request naming another user, an intimate token id and a use flag, paired with a
 * response class that adds nothing to BaseResponse; the constructor values reach the request only
 * through the req getter.
 */
package com.lorrenia.quasato.feature.friendship.repository

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.JsonKey

class FriendShipOperateIntimateTokenRepository(
    private val objUid: Long,
    private val intimateTokenId: Int,
    private val use: Boolean,
) : BaseRepository<FriendShipOperateIntimateTokenRepository.FriendShipOperateIntimateTokenRes> {
    override val rspClass: Class<FriendShipOperateIntimateTokenRes> get() {
        return FriendShipOperateIntimateTokenRes::class.java
    }

    /**
     * Each read creates a new Req; objUid is sent under "user_id", and all three values are
     * non-nullable, unlike the ids in the two other repositories here.
     */
    override val req: BaseRequest get() {
        return Req(objUid, intimateTokenId, use)
    }

    @Keep
    class Req(
        @JsonKey("user_id")
        @JvmField
        val objUid: Long,
        @JsonKey("intimate_token_id")
        @JvmField
        val intimateTokenId: Int,
        @JsonKey("use")
        @JvmField
        val use: Boolean,
    ) : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space/use-intimate-token"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    @Keep
    class FriendShipOperateIntimateTokenRes : BaseResponse()
}
