/*
 * Holds a live-start invitation (avatar, invite text, background colors, deeplink) and converts it
 * between the LiveStartInvite protobuf, raw bytes and an Android Parcel. The byte constructors
 * parse the protobuf and copy each of its fields into the primary constructor. encode rebuilds the
 * protobuf from the current fields. writeToParcel and LiveStartInviteCreator must handle the four
 * values in the same order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.LiveStartInvite
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import entity.EntityType
import json.JsonKey

/**
 * @Description 开播邀请
 */
@EntityType("live_start_invite")
data class LiveStartInviteEntity(
    @JsonKey("live_user_avatar") var liveUserAvatar: String? = null,
    @JsonKey("live_invite_msg") var liveInviteMsg: String? = null,
    @JsonKey("bg_colors") var bgColors: List<String>? = null,
    @JsonKey("invite_deeplink") var inviteDeeplink: String? = null
) : AbstractContentEntity() {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Protobuf getters return empty values, not null, for unset fields, so an entity built here
     * has non-null strings and a non-null color list.
     */
    constructor(proto: LiveStartInvite) : this(
        proto.liveUserAvatar,
        proto.liveInviteMsg,
        proto.bgColorList,
        proto.inviteDeeplink
    )

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(LiveStartInvite.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(LiveStartInvite.parseFrom(bytes))

    override fun encode(): ByteString {
        return LiveStartInvite.newBuilder().apply {
            this.liveUserAvatar = this@LiveStartInviteEntity.liveUserAvatar
            this.liveInviteMsg = this@LiveStartInviteEntity.liveInviteMsg
            // A null color list is encoded as zero entries, so decoding gives an empty list rather
            // than null.
            this.addAllBgColor(this@LiveStartInviteEntity.bgColors ?: emptyList())
            this.inviteDeeplink = this@LiveStartInviteEntity.inviteDeeplink
        }.build().toByteString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(liveUserAvatar)
            writeString(liveInviteMsg)
            // A null list is written as a marker that createStringArrayList reads back as null, so
            // parceling keeps the difference between null and empty, while encode does not.
            writeStringList(bgColors)
            writeString(inviteDeeplink)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * would shift every later value.
     */
    class LiveStartInviteCreator : android.os.Parcelable.Creator<LiveStartInviteEntity> {
        override fun createFromParcel(parcel: Parcel): LiveStartInviteEntity {
            return LiveStartInviteEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveStartInviteEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<LiveStartInviteEntity> = LiveStartInviteCreator()
    }
}
