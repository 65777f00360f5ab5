/*
 * Calls the can-comment endpoint for a friend, choosing the HTTP method from a type string. T_ALL
 * and T_FRIEND are the two named values, and req parses the friend id to Long on each read.
 */
package com.lorrenia.quasato.friendship.lovespace.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class CommentReplyConfigRepo(private val friendId: String, private val type: String) : BaseRepository<CommentReplyConfigRepo.Rsp> {
    companion object {
        const val T_ALL = "all"
        const val T_FRIEND = "friend"
    }

    /**
     * A friend id that isn't a number is sent as 0.
     */
    override val req: BaseRequest get() = Req(friendId.toLongOrNull() ?: 0, type)

    override val rspClass: Class<Rsp> get() = Rsp::class.java

    /**
     * type has no ConfigKey and is read only by requestMode.
     */
    class Req(@ConfigKey("friend_id") val friendId: Long, private val type: String) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            // Only "all" gives POST; "friend" and any other string, a typo included, gives
            // DELETE_BODY.
            return when (type) {
                T_ALL -> HttpMethod.POST
                else -> HttpMethod.DELETE_BODY
            }
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space/can-comment"
        }
    }

    class Rsp : BaseResponse()
}
