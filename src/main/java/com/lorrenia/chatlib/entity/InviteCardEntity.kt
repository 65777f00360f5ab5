/*
 * Carries an invite card as chat message content and converts it between the protobuf InviteCard
 * message, an Android Parcel and its nullable fields. The proto constructors parse bytes and then
 * map fields by position into the primary constructor, and encode maps them back. writeToParcel
 * and ParcelCreator must read and write the same fields in the same order, with a presence flag
 * before each nullable number.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.InviteCard
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import he.c_2
import annotations.EntityType

@EntityType("invite_card")
data class InviteCardEntity(

        @c_2("invite_id")
        var inviteId: Long? = null,

        @c_2("invite_image")
        var inviteImage: String? = null,
        @c_2("invite_icon")
        var inviteIcon: String? = null,
        @c_2("invite_title")
        var inviteTitle: String? = null,
        @c_2("invite_desc")
        var inviteDesc: String? = null,
        @c_2("invite_link")
        var inviteLink: String? = null,
        @c_2("expiration_time")
        var expirationTime: Long? = null,

        @c_2("invite_status")
        var inviteStatus: Int? = null,

        @c_2("send_source")
        var sendSource: String? = null
) : AbstractContentEntity() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteCardEntity> = ParcelCreator()

        const val SEND_SOURCE_GAME_TRUTH = "game_truth"
    }

    /**
     * Maps proto fields by position. Proto getters give 0 or an empty string for unset fields, so
     * numbers built this way are never null.
     */
    constructor(proto: InviteCard) : this(proto.cardId, proto.image, proto.icon, proto.title, proto.desc, proto.link, proto.expirationTime, proto.status, proto.source)

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(InviteCard.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(InviteCard.parseFrom(bytes))


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes 1 and then the value, or only 0 when the field is null. For example, inviteId 5
        // writes 1 then 5L, and null writes just 0.
        if (null != inviteId) {
            dest.writeInt(1)
            dest.writeLong((inviteId!!))
        } else {
            dest.writeInt(0)
        }
        // Strings need no flag, because writeString records null itself.
        dest.writeString(inviteImage)
        dest.writeString(inviteIcon)
        dest.writeString(inviteTitle)
        dest.writeString(inviteDesc)
        dest.writeString(inviteLink)
        if (null != expirationTime) {
            dest.writeInt(1)
            dest.writeLong((expirationTime!!))
        } else {
            dest.writeInt(0)
        }
        if (null != inviteStatus) {
            dest.writeInt(1)
            dest.writeInt((inviteStatus!!))
        } else {
            dest.writeInt(0)
        }
        dest.writeString(sendSource)
    }

    /**
     * Null id, expiration and status are encoded as 0. Decoding the result therefore gives 0, not
     * null.
     */
    override fun encode(): ByteString {
        return InviteCard.newBuilder()
                .setCardId(inviteId ?: 0)
                .setImage(inviteImage)
                .setIcon(inviteIcon)
                .setTitle(inviteTitle)
                .setDesc(inviteDesc)
                .setLink(inviteLink)
                .setExpirationTime(expirationTime ?: 0)
                .setStatus(inviteStatus ?: 0)
                .setSource(sendSource)
                .build().toByteString()
    }

    class ParcelCreator : Parcelable.Creator<InviteCardEntity> {
        override fun createFromParcel(source: Parcel): InviteCardEntity {
            // The arguments are evaluated left to right, matching the write order. Each flag int
            // is read before deciding whether a value follows.
            return InviteCardEntity(if (source.readInt() == 0) null else source.readLong(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), if (source.readInt() == 0) null else source.readLong(), if (source.readInt() == 0) null else source.readInt(), source.readString())
        }

        override fun newArray(size: Int): Array<InviteCardEntity?> {
            return arrayOfNulls(size)
        }
    }
}
