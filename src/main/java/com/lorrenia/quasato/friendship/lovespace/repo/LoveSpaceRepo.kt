/*
 * Loads LoveSpaceInfo for a pair of users, or follows a callback URL instead. The callback is
 * checked first and both ids are optional, so a request can be built with either id, both or
 * neither.
 */
package com.lorrenia.quasato.friendship.lovespace.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.RequestUrl
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceInfo
import net.HttpMethod

/**
 * 爱的空间
 */
class LoveSpaceRepo(private val uid1: String? = null, private val uid2: String? = null, private val callback: String? = null) : BaseRepository<LoveSpaceInfo> {

    override val req: BaseRequest get() {
        val cb = callback
        // Any non-blank callback wins, even when uid1 and uid2 are set.
        return if (!cb.isNullOrBlank()) {
            RequestUrl(cb)
        } else {
            // Null or non-numeric ids, such as "x1", become null rather than 0.
            Req(uid1?.toLongOrNull(), uid2?.toLongOrNull())
        }
    }

    override val rspClass: Class<LoveSpaceInfo> get() = LoveSpaceInfo::class.java

    class Req(
            @ConfigKey("uid1")
            var userId1: Long?,
            @ConfigKey("uid2")
            var userId2: Long?,
    ) : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space"
        }
    }

    class Rsp : BaseResponse()
}
