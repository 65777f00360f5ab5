/*
 * Carries a soulmate invitation card between the chat's InviteSoulmate protobuf message and
 * Android parcels. It is built from the message or from its raw bytes, and both byte constructors
 * throw InvalidProtocolBufferException on malformed input. encode builds the message again from
 * the properties. It is parcelled by hand: writeToParcel and CREATOR handle the same seven strings
 * in the same order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.InviteSoulmate
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import entity.EntityType
import json.JsonKey

/**
 * An invitation to become soulmates: who invites, whom, the card's text and button, and the link
 * the button opens.
 */
@EntityType("invite_soulmate")
data class InviteSoulmateEntity(
    @JsonKey("invite_user_id") var inviteUserId: String? = null,
    @JsonKey("accept_user_id") var acceptUserId: String? = null,
    @JsonKey("accept_user_avatar") var acceptUserAvatar: String? = null,
    @JsonKey("accept_user_name") var acceptUserName: String? = null,
    @JsonKey("invite_desc") var inviteDesc: String? = null,
    @JsonKey("invite_btn") var inviteBtn: String? = null,
    @JsonKey("invite_deeplink") var inviteDeeplink: String? = null
) : AbstractContentEntity() {

    /**
     * Only strings are written, with no file descriptors, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    constructor(proto: InviteSoulmate) : this(
        proto.inviteUserId,
        proto.acceptUserId,
        proto.acceptUserAvatar,
        proto.acceptUserName,
        proto.inviteDesc,
        proto.inviteBtn,
        proto.inviteDeeplink
    )

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(InviteSoulmate.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(InviteSoulmate.parseFrom(bytes))

    /** A null field is sent as empty text. */
    override fun encode(): ByteString = InviteSoulmate.newBuilder().apply {
        // orEmpty is needed because protobuf builder setters throw NullPointerException on null.
        // As a result, a null property comes back as empty text, not null, after encoding and
        // parsing.
        inviteUserId = this@InviteSoulmateEntity.inviteUserId.orEmpty()
        acceptUserId = this@InviteSoulmateEntity.acceptUserId.orEmpty()
        acceptUserAvatar = this@InviteSoulmateEntity.acceptUserAvatar.orEmpty()
        acceptUserName = this@InviteSoulmateEntity.acceptUserName.orEmpty()
        inviteDesc = this@InviteSoulmateEntity.inviteDesc.orEmpty()
        inviteBtn = this@InviteSoulmateEntity.inviteBtn.orEmpty()
        inviteDeeplink = this@InviteSoulmateEntity.inviteDeeplink.orEmpty()
    }.build().toByteString()

    /**
     * The write order must match createFromParcel's read order field for field, so adding,
     * removing or reordering a property means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(inviteUserId, acceptUserId, acceptUserAvatar, acceptUserName, inviteDesc, inviteBtn, inviteDeeplink)
            .forEach { parcel.writeString(it) }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<InviteSoulmateEntity> {
            override fun createFromParcel(parcel: Parcel) = InviteSoulmateEntity(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int): Array<InviteSoulmateEntity?> = arrayOfNulls(size)
        }
    }
}
