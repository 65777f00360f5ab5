/*
 * Sends a POST to the comment like endpoint for one comment, carrying the isLike flag alongside
 * the ids. Each read of req parses the user and friend ids to Long and wraps them with the comment
 * id and the flag.
 */
package com.lorrenia.quasato.friendship.lovespace.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

/**
 * 评论点赞
 */
class CommentLikeRepo(private val userId: String, private val friendId: String, private val commentId: String, private val isLike: Boolean) : BaseRepository<CommentLikeRepo.Rsp> {

    /**
     * Ids that fail to parse, such as "" or "12a", go out as 0 instead of raising an error.
     */
    override val req: BaseRequest get() = Req(userId.toLongOrNull() ?: 0, friendId.toLongOrNull() ?: 0, commentId, isLike)

    override val rspClass: Class<Rsp> get() = Rsp::class.java

    class Req(
        @ConfigKey("user_id") var userId: Long,
        @ConfigKey("friend_id") var friendId: Long,
        @ConfigKey("comment_id") var commentId: String,
        @ConfigKey("is_like") var isLike: Boolean,
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space/comment/like"
        }
    }

    /**
     * Rsp declares no fields of its own, leaving only what BaseResponse holds.
     */
    class Rsp : BaseResponse()
}
