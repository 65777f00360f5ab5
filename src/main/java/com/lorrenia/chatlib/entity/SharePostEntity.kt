package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * A post shared into a chat as a card: its owner, the post's id, title, text and image, the card's
 * action button and link, its feature icon, whether the bottle card's close shows, and whether it
 * is a family invitation. It travels as its JSON.
 */
@Parcelize
@EntityType("share_post")
data class SharePostEntity(
    val ownerId: Long? = null,
    val ownerAvatar: String? = null,
    val ownerName: String? = null,
    val shareId: String? = null,
    val shareTitle: String? = null,
    val shareDesc: String? = null,
    val shareImageURL: String? = null,
    val funcButton: Boolean = false,
    val shareActionButtonName: String? = null,
    val shareActionLink: String? = null,
    val shareFeaturesIconType: String? = null,
    val showBottleClose: Boolean = false,
    val isFamilyInvite: Boolean = false
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), SharePostEntity::class.java))

    private constructor(other: SharePostEntity) : this(
        other.ownerId, other.ownerAvatar, other.ownerName, other.shareId, other.shareTitle, other.shareDesc,
        other.shareImageURL, other.funcButton, other.shareActionButtonName, other.shareActionLink,
        other.shareFeaturesIconType, other.showBottleClose, other.isFamilyInvite
    )

    fun isShowButton(): Boolean = funcButton

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
