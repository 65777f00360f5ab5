package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.shared.models.bean.TravelGiftExtraBean
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * A gift sent in a chat: who receives it, the gift (id, name, icon, count, starlight each, whether
 * its animation can be replayed), the send request it came from, and the intimacy and travel extras.
 * It travels as its JSON.
 */
@Parcelize
@EntityType("gift")
data class ChatGiftEntity(
    val receiverId: Long = 0,
    val receiverName: String? = null,
    val giftId: Int = 0,
    val canPlay: Int = 0,
    val giftName: String? = null,
    val giftIcon: String? = null,
    val giftCount: Int = 0,
    val starlight: Int = 0,
    val sendGiftInfo: String? = null,
    val chatGiftIntimacyInfoEntity: ChatGiftIntimacyInfoEntity? = null,
    val travelGiftExtraBean: TravelGiftExtraBean? = null
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), ChatGiftEntity::class.java))

    private constructor(other: ChatGiftEntity) : this(
        other.receiverId, other.receiverName, other.giftId, other.canPlay, other.giftName, other.giftIcon,
        other.giftCount, other.starlight, other.sendGiftInfo, other.chatGiftIntimacyInfoEntity, other.travelGiftExtraBean
    )

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
