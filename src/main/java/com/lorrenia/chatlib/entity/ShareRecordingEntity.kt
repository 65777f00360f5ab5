package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * A recording shared into a chat as a card: its owner (and whether verified), whether it is
 * private, its cover, song name and text, its id, the feature icon, and whether the card invites
 * to join the chorus. It travels as its JSON.
 */
@Parcelize
@EntityType("share_recording")
data class ShareRecordingEntity(
    val ownerId: Long? = null,
    val ownerAvatar: String? = null,
    val ownerName: String? = null,
    val isVerifiedUser: Boolean = false,
    val isPrivate: Boolean = false,
    val coverImg: String? = null,
    val songName: String? = null,
    val description: String? = null,
    val recordingId: String? = null,
    val shareFeaturesIconType: String? = null,
    val inviteChorus: Boolean = false
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), ShareRecordingEntity::class.java))

    private constructor(other: ShareRecordingEntity) : this(
        other.ownerId, other.ownerAvatar, other.ownerName, other.isVerifiedUser, other.isPrivate, other.coverImg,
        other.songName, other.description, other.recordingId, other.shareFeaturesIconType, other.inviteChorus
    )

    val ownerIsVerified: Boolean get() = isVerifiedUser
    val recordingCover: String? get() = coverImg
    val recordingName: String? get() = songName
    val recordingDesc: String? get() = description

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
