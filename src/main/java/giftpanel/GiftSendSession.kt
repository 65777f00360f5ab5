package giftpanel

import gift.GiftDialog

/** A gift panel opened for one card's post or recording; [release] closes it when the card goes. */
class GiftSendSession(private val dialog: GiftDialog) {
    fun release() = dialog.dismiss()
}
