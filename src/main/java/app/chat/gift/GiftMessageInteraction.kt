/*
 * Callbacks that the gift cell raises for play, sender-name and gift-item taps.
 */
package app.chat.gift

interface GiftMessageInteraction {
    fun onGiftPlay(chatMessage: GiftMessageCell.GiftMessageModel)
    fun onSenderClick(senderId: String?, senderName: String?)
    fun onGiftSend(receiverId: String?, receiverName: String?)
}
