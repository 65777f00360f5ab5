/*
 * Builds a GET request to the chat intimate-config endpoint for one friend uid, which Req keeps as
 * a Long. Rsp is the response class that carries the chat background, the chat bubble and the
 * friend's user model.
 */
package com.lorrenia.chatlib.profile.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.user.model.UserModel
import he.c_2
import http.HttpMethod
import model.ChatDecorationModel

class ChatIntimateSkinSettingRepository(friendUid: Long) : BaseRepository<ChatIntimateSkinSettingRepository.Rsp> {
    class Req(
        @c_2("friend_uid")
        val friendUid: Long = 0
    ) : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/app/chat/intimate-config"
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {
        /**
         * Private setters make these three fields read-only outside Rsp. Each one stays null until
         * it is assigned, so callers must handle a missing background, bubble or friend.
         */
        @c_2("chat_background")
        var chatBackground: ChatDecorationModel? = null
            private set

        @c_2("chat_bubble")
        var chatBubble: ChatDecorationModel? = null
            private set

        @c_2("friend")
        var friend: UserModel? = null
            private set
    }

    override val req: BaseRequest = Req(friendUid)
    override val rspClass = Rsp::class.java
}
