package com.lorrenia.ktvlib.feature.inviteuser.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

/** A chat row reminding the inviter that the invitation's requests ended: its text and button. */
class MessageUserRequestEndRemind : MessageBaseBean() {
    var content: String? = null
    var button: String? = null
}
