package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * An invitation to a relationship sent in a private chat: its title and text with their colours,
 * the gift that goes with it (none when the id is 0), the relationship's icon and the link the card
 * opens. It travels as its JSON.
 */
@Parcelize
@EntityType("relationship")
data class RelationshipMessageEntity(
    val giftId: Long? = null,
    val giftName: String? = null,
    val giftIcon: String? = null,
    val inviteTitle: String? = null,
    val inviteText: String? = null,
    val textColor: String? = null,
    val bgColor: String? = null,
    val socialStatusIcon: String? = null,
    val deeplink: String? = null
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), RelationshipMessageEntity::class.java))

    private constructor(other: RelationshipMessageEntity) : this(
        other.giftId, other.giftName, other.giftIcon, other.inviteTitle, other.inviteText, other.textColor,
        other.bgColor, other.socialStatusIcon, other.deeplink
    )

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
