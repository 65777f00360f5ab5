/*
 * Builds a GET request that sends two user ids, uid1 and uid2, and names the response class whose
 * "list" field holds LoveSpaceAdvancedEffectBean items; BaseRepository gets both through the two
 * overridden properties.
 */
package com.lorrenia.quasato.feature.friendship.repository

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceAdvancedEffectBean
import http.HttpMethod
import json.JsonKey

class AdvancedEffectRepository(
    private val uid1: String?,
    private val uid2: String?,
) : BaseRepository<AdvancedEffectRepository.AdvancedEffectRes> {
    override val rspClass: Class<AdvancedEffectRes> get() {
        return AdvancedEffectRes::class.java
    }

    /**
     * A custom getter, so every read creates a new Req from the constructor values; either id may
     * be null.
     */
    override val req: BaseRequest get() {
        return Req(uid1, uid2)
    }

    @Keep
    class Req(
        @JsonKey("uid1")
        @JvmField
        val uid1: String?,
        @JsonKey("uid2")
        @JvmField
        val uid2: String?,
    ) : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/space/levelup/status"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    @Keep
    class AdvancedEffectRes : BaseResponse() {
        /**
         * Filled from the "list" key despite the field name; it starts as null, so readers must
         * handle a missing list.
         */
        @JsonKey("list")
        @JvmField
        var data: List<LoveSpaceAdvancedEffectBean>? = null
    }
}
