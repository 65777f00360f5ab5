package chat.menu

/** What a chat page does for its message list; a page overrides what it handles, the rest does nothing. */
interface ChatInteraction {
    /** The time the list is showing changed (the gift queue plays the gifts sent up to it). */
    fun onTimeUpdate(timestamp: Long) {}

    /** Sends again the message of this id that failed to send. */
    fun onResend(messageId: Long) {}
}
