package chat.menu

/** What a chat page does for a sent gift's row: a gift that failed to send is sent again. */
interface MessageInteraction {
    /** Sends again the gift of the message of this id, as the send request described it. */
    fun resendGift(messageId: Long, sendGiftInfo: String?)
}
