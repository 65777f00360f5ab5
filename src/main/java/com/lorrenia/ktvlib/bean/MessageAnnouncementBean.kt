package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

/** A room announcement shown in the room's chat (810009): its [content] text, of [type] (0: a plain notice). */
class MessageAnnouncementBean(val content: String, val type: Int) : MessageBaseBean() {
    override fun getSingleContent(): CharSequence = content
}
