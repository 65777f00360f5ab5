/*
 * Fetches comments for a user and friend, either from the fixed endpoint or from a callback URL.
 * Rsp returns the items, a can_comment flag and a callback string of the same type the constructor
 * accepts, so that value can be handed to a new CommentRepo in place of the ids.
 */
package com.lorrenia.quasato.friendship.lovespace.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.RequestUrl
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.friendship.lovespace.bean.CommentInfo
import net.HttpMethod

/**
 * 评论列表请求
 */
class CommentRepo(private val userId: String, private val friendId: String, private val callback: String? = null) : BaseRepository<CommentRepo.Rsp> {

    override val req: BaseRequest get() {
        // The callback is read into a local first; when it is null or blank, the ids are parsed
        // and any that fail become 0.
        val cb = callback
        return if (cb.isNullOrBlank()) {
            Req(userId.toLongOrNull() ?: 0, friendId.toLongOrNull() ?: 0)
        } else {
            RequestUrl(cb)
        }
    }

    override val rspClass: Class<Rsp> get() = Rsp::class.java

    class Req(
            @ConfigKey("user_id")
            var userId: Long,
            @ConfigKey("friend_id")
            var friendId: Long
    ) : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space/comments"
        }
    }

    /**
     * Defaults give an empty list, canComment true and a null callback whenever those values are
     * not supplied.
     */
    data class Rsp(
            @ConfigKey("items")
            val data: MutableList<CommentInfo> = mutableListOf(),
            @ConfigKey("can_comment")
            val canComment: Boolean = true,
            @ConfigKey("callback")
            val callback: String? = null,
    ) : BaseResponse()
}
