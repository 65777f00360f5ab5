package com.lorrenia.quasato.chatinterfacelib.bean

/**
 * A gift sent in a chat, as the gift panel hands it to the chat: who receives it, the gift (id,
 * name, icon, count, starlight each, whether its animation can be replayed), the send request it
 * came from, and the intimacy it brings (type and level, 0 when none).
 */
class ChatGiftBean(
    var receiverId: Long = 0,
    var receiverName: String? = null,
    var giftId: Int = 0,
    var canPlay: Int = 0,
    var giftName: String? = null,
    var giftIcon: String? = null,
    var giftCount: Int = 0,
    var starlight: Int = 0,
    var sendGiftInfo: String? = null,
    var intimacyType: Long = 0,
    var intimacyLevel: Long = 0
)
