package com.lorrenia.chatlib.inbox.recall

/** The broadcaster-calls card's content. */
object RecallComponent {
    /** [unread] calls unread (the card goes when it is 0), the last one's line and time. */
    class RecallCardModel(unread: Int, subtitle: String, stamp: Long) : RecallBinder.RecallModel() {
        init {
            this.unreadCount = unread
            this.count = unread.toLong()
            this.subtitle = subtitle
            this.stamp = stamp
        }
    }
}
