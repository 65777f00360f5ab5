/*
 * Builds the request for the bless-list of BlessingRankInfo between a user and a friend, or
 * follows a callback URL when one is given. The req getter chooses between the two on each access,
 * and rspClass names the type the reply is parsed into.
 */
package com.lorrenia.quasato.friendship.lovespace.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.RequestUrl
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.friendship.lovespace.bean.BlessingRankInfo
import net.HttpMethod

class BlessingRankRepo(private val userId: String, private val friendId: String, private val callback: String? = null) : BaseRepository<BlessingRankInfo> {

    override val req: BaseRequest get() {
        // A null, empty or whitespace-only callback falls back to the GET request; any other value
        // is used unchanged as the full request URL.
        if (callback.isNullOrBlank()) {
            return Req(userId, friendId)
        }
        return RequestUrl(callback)
    }

    override val rspClass: Class<BlessingRankInfo> get() {
        return BlessingRankInfo::class.java
    }

    /**
     * Both ids are passed on as strings, with no conversion to numbers.
     */
    class Req(@ConfigKey("user_id") var userId: String, @ConfigKey("friend_id") var friendId: String) : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space/bless-list"
        }
    }
}
