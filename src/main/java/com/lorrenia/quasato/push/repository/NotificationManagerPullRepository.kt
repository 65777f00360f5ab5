/*
 * Describes a GET of the user's notification switches. The request has no fields of its own, only
 * a path and a method, and the reply Rsp holds 21 boolean flags. Those flags and their keys match
 * the ones NotificationManagerPushRepository sends one to one, so a set read here can be copied
 * field by field into its request.
 */
package com.lorrenia.quasato.push.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import he.c_2

class NotificationManagerPullRepository : BaseRepository<NotificationManagerPullRepository.Rsp> {
    /**
     * Created once with the repository, so every call made through this instance shares the same
     * Req.
     */
    override val req: Req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun api(): String {
            // The {flavor}, {language} and {density} parts are literal text here; this class fills
            // in none of them.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/push/control-switch"
        }

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * Every flag starts false and stays false unless something sets it.
     */
    class Rsp : BaseResponse() {
        @c_2("push")
        var push: Boolean = false
        @c_2("activity")
        var activity: Boolean = false
        @c_2("visit")
        var visit: Boolean = false
        @c_2("chat")
        var chat: Boolean = false
        @c_2("important")
        var important: Boolean = false
        @c_2("like")
        var like: Boolean = false
        @c_2("follow")
        var follow: Boolean = false
        @c_2("comment")
        var comment: Boolean = false
        @c_2("room_follow")
        var roomFollow: Boolean = false
        @c_2("room_interest")
        var roomInterest: Boolean = false
        @c_2("share")
        var share: Boolean = false
        @c_2("popular")
        var popular: Boolean = false
        @c_2("collab_invite")
        var collabInvite: Boolean = false
        @c_2("play_record")
        var playRecord: Boolean = false
        @c_2("interest")
        var interest: Boolean = false
        @c_2("friend_records")
        var friendRecords: Boolean = false
        @c_2("receive_gift")
        var receiveGift: Boolean = false
        @c_2("anchor_follow")
        var anchorFollow: Boolean = false
        @c_2("anchor_interest")
        var anchorInterest: Boolean = false
        @c_2("room_interactive")
        var roomInteractive: Boolean = false
        @c_2("no_disturb_nightly")
        var noDisturbNightly: Boolean = false
    }
}
