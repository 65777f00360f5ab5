/*
 * Asks the server to delete one comment for a user and friend pair, expecting only base response
 * fields back. The ids are held as strings and turned into a fresh Req each time req is read.
 */
package com.lorrenia.quasato.friendship.lovespace.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class CommentDeleteRepo(
    private val uid: String,
    private val friendId: String,
    private val cid: String
) : BaseRepository<CommentDeleteRepo.Rsp> {

    /**
     * A user or friend id that isn't a valid Long, such as "abc" or "", is sent as 0; the comment
     * id is passed through unchanged.
     */
    override val req: BaseRequest get() = Req(uid.toLongOrNull() ?: 0, friendId.toLongOrNull() ?: 0, cid)

    override val rspClass: Class<Rsp> get() = Rsp::class.java

    class Req(
        @ConfigKey("user_id") var userId: Long,
        @ConfigKey("friend_id") var friendId: Long,
        @ConfigKey("comment_id") var commentId: String,
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.DELETE_BODY

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/space/comment/delete"
        }
    }

    /**
     * Rsp adds no fields, so callers only get what BaseResponse carries.
     */
    class Rsp : BaseResponse()
}
