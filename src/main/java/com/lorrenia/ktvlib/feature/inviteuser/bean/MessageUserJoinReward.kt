package com.lorrenia.ktvlib.feature.inviteuser.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

/** A chat row: an invited new user joined the room, with the invitation's task (rooms other than KTV mode). */
open class MessageUserJoinReward : MessageBaseBean() {
    var userInfo: InvitationUser? = null
    var taskInfo: NewUserInvitationTask? = null
}
