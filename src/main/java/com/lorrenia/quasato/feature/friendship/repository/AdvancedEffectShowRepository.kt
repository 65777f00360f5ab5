/*
 * Builds a POST request that reports an id and a popup type, paired with a response class that
 * adds no fields to BaseResponse, so callers get only the base response fields.
 */
package com.lorrenia.quasato.feature.friendship.repository

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.JsonKey

class AdvancedEffectShowRepository(
    private val showId: String?,
    private val popupType: Int?,
) : BaseRepository<AdvancedEffectShowRepository.AdvancedEffectShowRes> {
    override val rspClass: Class<AdvancedEffectShowRes> get() {
        return AdvancedEffectShowRes::class.java
    }

    /**
     * Each read of req builds a new Req; showId and popupType go out under the keys "id" and
     * "popup_type", and either may be null.
     */
    override val req: BaseRequest get() {
        return Req(showId, popupType)
    }

    @Keep
    class Req(
        @JsonKey("id")
        @JvmField
        val showId: String?,
        @JsonKey("popup_type")
        @JvmField
        val popupType: Int?,
    ) : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/space/levelup/report"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    @Keep
    class AdvancedEffectShowRes : BaseResponse()
}
