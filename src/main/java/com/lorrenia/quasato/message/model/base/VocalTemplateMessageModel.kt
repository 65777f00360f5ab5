package com.lorrenia.quasato.message.model.base

import com.lorrenia.quasato.message.bean.MessageItemBean

/** A message about users who sang on a song: the users, the song and how many there are in all. */
abstract class VocalTemplateMessageModel : MultiUserTemplateMessageModel() {
    @JvmField
    var songName: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        songName = messageBean.songName
    }
}
