package com.lorrenia.chatlib.bean

import com.lorrenia.quasato.user.model.MessageItemComparable

/**
 * A row of the inbox: ordered by its last message's time, pinned rows first.
 */
abstract class InboxModel : MessageItemComparable {
    abstract val messageLastTime: Long?
    abstract val messageTop: Boolean
}
