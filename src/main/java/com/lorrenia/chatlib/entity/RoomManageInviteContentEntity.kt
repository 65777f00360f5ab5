/*
 * Carries a room-management invitation (text, room id, inviter id, role, cover) and converts it
 * between the RoomManageInviteContent protobuf, raw bytes and an Android Parcel. Byte input is
 * parsed into the protobuf, and the protobuf is then copied field by field. encode turns the
 * entity back into bytes and substitutes defaults for null ids, role and cover. The parcel format
 * writes a presence flag before each nullable id, and RoomManageInviteContentCreator must mirror
 * that layout.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.RoomManageInviteContent
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import entity.EntityType

@EntityType("room_manage_invite")
data class RoomManageInviteContentEntity(
    val text: String?,
    val roomId: Long?,
    val inviterId: Long?,
    val role: String?,
    val cover: String?
) : AbstractContentEntity() {

    override fun describeContents(): Int {
        return 0
    }

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(RoomManageInviteContent.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(RoomManageInviteContent.parseFrom(bytes))

    /**
     * Protobuf getters yield 0 or an empty string for absent fields, so ids and strings decoded
     * here are never null.
     */
    constructor(content: RoomManageInviteContent) : this(
        text = content.text,
        roomId = content.roomId,
        inviterId = content.inviterId,
        role = content.role,
        cover = content.cover
    )

    override fun encode(): ByteString {
        return RoomManageInviteContent.newBuilder()
            .setText(text)
            .setRoomId(roomId ?: 0)
            .setInviterId(inviterId ?: 0)
            .setCover(cover ?: "")
            .setRole(role ?: "")
            .build().toByteString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // Each nullable Long is written as an int flag followed by the value: a roomId of 42
        // writes 1 then 42, and a null roomId writes only 0.
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(roomId)
        }
        if (inviterId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(inviterId)
        }
        parcel.writeString(role)
        parcel.writeString(cover)
    }

    class RoomManageInviteContentCreator : Parcelable.Creator<RoomManageInviteContentEntity> {
        override fun createFromParcel(parcel: Parcel): RoomManageInviteContentEntity {
            return RoomManageInviteContentEntity(
                text = parcel.readString(),
                roomId = if (parcel.readInt() == 0) null else parcel.readLong(),
                inviterId = if (parcel.readInt() == 0) null else parcel.readLong(),
                role = parcel.readString(),
                cover = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RoomManageInviteContentEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomManageInviteContentEntity> = RoomManageInviteContentCreator()
    }
}
