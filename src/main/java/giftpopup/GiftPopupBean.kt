package giftpopup

/**
 * A gift popup over the KTV room (room message 850005 to KtvFragment): the text it shows. No file of the first
 * commit holds it, and none posts the message yet.
 */
class GiftPopupBean(val text: String?)
