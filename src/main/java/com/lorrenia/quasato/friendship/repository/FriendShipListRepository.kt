/*
 * Describes a GET request for the intimacy list of the user given as uid, parsed into
 * FriendShipListResult.
 */
package com.lorrenia.quasato.friendship.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.feature.friendship.bean.FriendShipListResult
import net.HttpMethod

class FriendShipListRepository(private val userId: Long) : BaseRepository<FriendShipListResult> {

    /**
     * Each access builds a new Req carrying the constructor's userId as uid.
     */
    override val req: BaseRequest get() {
        return FriendShipListRepository.Req(userId = userId)
    }

    override val rspClass: Class<FriendShipListResult> get() {
        return FriendShipListResult::class.java
    }

    class Req(@field:ConfigKey("uid") val userId: Long) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/intimacy/list"
        }
    }
}
