package com.lorrenia.chatlib.bean

import com.lorrenia.quasato.user.model.MessageItemComparable

/**
 * A row of the inbox that stands for a conversation or a card of conversations: its id in the
 * inbox, its title and last line, when it last changed, its unread count and whether it is pinned.
 */
abstract class ConversationItemModel : InboxModel() {
    var conversationId: String = ""
    var title: String? = null
    var subtitle: String? = null
    var avatar: String? = null
    var stamp: Long = 0L
    var unreadCount: Int = 0
    var isTop: Boolean = false

    /** The conversation's state as the list last heard it (a send status, a recall). */
    var status: Int = 0

    /** How many conversations the card holds; null when it isn't known. */
    var count: Long? = null

    override val messageLastTime: Long? get() = stamp
    override val messageTop: Boolean get() = isTop

    override fun getSortBy(): MessageItemComparable.SortByInfo =
        MessageItemComparable.SortByInfo(MessageItemComparable.SORT_BY_ELSE, if (isTop) 0L else 1L, stamp)
}
