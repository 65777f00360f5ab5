/*
 * Represents a shared-community message card that converts between the generated CommunityShare
 * protobuf message and Android Parcels, with JSON field names set by annotations. Instances are
 * built from a protobuf message or its serialized bytes, and encode turns the eight fields back
 * into protobuf bytes. The Parcel path is a hand-written pair, writeToParcel and
 * CREATOR.createFromParcel, which must keep the same field order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.CommunityShare
import com.lorrenia.imsdk.entity.content.AbstractContentEntity

import json.JsonName

import content.EntityType

@EntityType("community_share")
data class CommunityShareEntity(
    @field:JsonName("community_id")
    val communityId: Long = 0,
    @field:JsonName("community_name")
    val communityName: String = "",
    @field:JsonName("community_cover")
    val communityCover: String = "",
    @field:JsonName("community_title")
    val communityTitle: String = "",
    @field:JsonName("community_desc")
    val communityDesc: String = "",
    @field:JsonName("bottom_btn_text")
    val bottomBtnText: String = "",
    @field:JsonName("jump_deeplink")
    val jumpDeeplink: String = "",
    @field:JsonName("share_type")
    val shareType: Long = 1
) : AbstractContentEntity() {

    constructor(proto: CommunityShare) : this(
        communityId = proto.communityId,
        communityName = proto.communityName,
        communityCover = proto.communityCover,
        communityTitle = proto.communityTitle,
        communityDesc = proto.communityDesc,
        bottomBtnText = proto.bottomBtnText,
        jumpDeeplink = proto.jumpDeeplink,
        shareType = proto.shareType
    )

    /**
     * CommunityShare.parseFrom throws InvalidProtocolBufferException on malformed input, and this
     * constructor passes it on to the caller.
     */
    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray): this(CommunityShare.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString): this(CommunityShare.parseFrom(bytes))

    /**
     * Sets all eight fields, so a value built from bytes and then encoded keeps every field.
     */
    override fun encode(): ByteString {
        return CommunityShare.newBuilder()
            .setCommunityId(communityId)
            .setCommunityName(communityName)
            .setCommunityCover(communityCover)
            .setCommunityTitle(communityTitle)
            .setCommunityDesc(communityDesc)
            .setBottomBtnText(bottomBtnText)
            .setJumpDeeplink(jumpDeeplink)
            .setShareType(shareType)
            .build()
            .toByteString()
    }

    companion object CREATOR : Parcelable.Creator<CommunityShareEntity> {
        override fun createFromParcel(parcel: Parcel): CommunityShareEntity {
            // Reads the values in the order writeToParcel writes them: a Long, six Strings, then a
            // Long. The !! turns a null string into a NullPointerException; writeToParcel never
            // writes null because every field is a non-null String.
            return CommunityShareEntity(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        /**
         * Slots start out null, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<CommunityShareEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a write here without the same change in createFromParcel
     * shifts every later read onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(communityId)
        dest.writeString(communityName)
        dest.writeString(communityCover)
        dest.writeString(communityTitle)
        dest.writeString(communityDesc)
        dest.writeString(bottomBtnText)
        dest.writeString(jumpDeeplink)
        dest.writeLong(shareType)
    }
}
