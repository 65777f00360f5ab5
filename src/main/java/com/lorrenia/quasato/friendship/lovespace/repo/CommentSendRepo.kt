/*
 * Posts a comment, with optional commentId and replyUserId for answering an existing one, and
 * parses the reply as the resulting CommentInfo. req converts the string ids to Long on each read.
 */
package com.lorrenia.quasato.friendship.lovespace.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.friendship.lovespace.bean.CommentInfo
import net.HttpMethod

/**
 * 发送评论
 */
class CommentSendRepo(private val userId: String, private val friendId: String, private val comment: String,
                      private val commentId: String? = null, private val replyUserId: String? = null) : BaseRepository<CommentInfo> {

    /**
     * Unparsable ids become 0, and a null replyUserId also becomes 0, so Req.replyUserId is never
     * null from here though the field allows it; a null commentId stays null.
     */
    override val req: BaseRequest get() = Req(userId.toLongOrNull()
        ?: 0, friendId.toLongOrNull() ?: 0, comment, commentId, replyUserId?.toLongOrNull() ?: 0)

    override val rspClass: Class<CommentInfo> get() = CommentInfo::class.java

    /**
     * commentId goes out under the key reply_id, not comment_id.
     */
    class Req(@ConfigKey("user_id") var userId: Long, @ConfigKey("friend_id") var friendId: Long,
              @ConfigKey("comment") var comment: String, @ConfigKey("reply_id") var commentId: String?,
              @ConfigKey("reply_user_id") var replyUserId: Long?
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space/comment/add"
    }
}
