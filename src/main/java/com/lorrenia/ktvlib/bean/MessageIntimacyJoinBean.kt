package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

/**
 * A chat line telling the room that a user joined the seats' intimacy (its text as the room's
 * notify gives it), shown on one line with the system avatar.
 */
class MessageIntimacyJoinBean(val content: String?) : MessageBaseBean() {

    override fun getSingleContent(): CharSequence = content ?: ""

    override fun getRichContent(): CharSequence = getSingleContent()

    override fun isSupportSingleLine(): Boolean = true
}
