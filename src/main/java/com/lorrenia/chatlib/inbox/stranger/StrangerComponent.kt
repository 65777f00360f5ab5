package com.lorrenia.chatlib.inbox.stranger

/** The strangers card's content. */
object StrangerComponent {
    /** [unread] strangers' messages unread (the card goes when it is 0), the last one's line and time. */
    class StrangerCardModel(unread: Int, subtitle: String, stamp: Long) : StrangerBinder.StrangerModel() {
        init {
            this.unreadCount = unread
            this.count = unread.toLong()
            this.subtitle = subtitle
            this.stamp = stamp
        }
    }
}
