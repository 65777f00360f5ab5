/*
 * Holds the fields of a shared-post invite message and converts them between a SharePost protobuf,
 * raw bytes and an Android Parcel. Both byte constructors parse into a SharePost and hand it to
 * the proto constructor, which copies each field across under its entity name. encode() runs the
 * other way and builds a SharePost back into bytes. writeToParcel and CREATOR must use the same
 * field order. The ShareContentProvider getters only read the mutable properties.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.SharePost
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import contenttype.EntityType
import json.SerializedName
import share.ShareContentProvider

@EntityType("heart_beat_chorus_invite")
class HeartBeatChorusInviteEntity(
    @SerializedName("ownerId") var ownerId: Long? = null,
    @SerializedName("ownerAvatar") var ownerAvatar: String? = null,
    @SerializedName("ownerName") var ownerName: String? = null,
    @SerializedName("shareId") var shareId: String? = null,
    @SerializedName("shareTitle") var shareTitle: String? = null,
    @SerializedName("shareDesc") var shareDesc: String? = null,
    @SerializedName("shareImageURL") var shareImageURL: String? = null,
    @SerializedName("isShowButton") var isShowButton: Boolean = false,
    @SerializedName("shareActionButtonName") var shareActionButtonName: String? = null,
    @SerializedName("shareActionLink") var shareActionLink: String? = null,
    @SerializedName("shareFeaturesIconType") var shareFeaturesIconType: String? = null
): AbstractContentEntity(), ShareContentProvider {

    /**
     * Several proto names differ from the entity names: ownerProfile becomes ownerAvatar,
     * shareImage becomes shareImageURL, shareLink becomes shareActionLink, buttonName becomes
     * shareActionButtonName and shareIcon becomes shareFeaturesIconType.
     */
    constructor(proto: SharePost):this(
        ownerId = proto.ownerId,
        ownerAvatar = proto.ownerProfile,
        ownerName = proto.ownerName,
        shareId = proto.shareId,
        shareTitle = proto.shareTitle,
        shareDesc = proto.shareDesc,
        shareImageURL = proto.shareImage,
        isShowButton = proto.showButton,
        shareActionButtonName = proto.buttonName,
        shareActionLink = proto.shareLink,
        shareFeaturesIconType = proto.shareIcon
    )


    /**
     * These getters read the vars on every call, so any later change to a property shows up
     * through ShareContentProvider.
     */
    override val obtainOwnerId: Long? get() = ownerId

    override val obtainOwnerAvatar: String? get() = ownerAvatar

    override val obtainOwnerName: String? get() = ownerName

    override val obtainShareId: String? get() = shareId

    override val obtainShareTitle: String? get() = shareTitle

    override val obtainShareDesc: String? get() = shareDesc

    override val obtainShareImageURL: String? get() = shareImageURL

    override val obtainIsShowButton: Boolean get() = isShowButton

    override val obtainShareActionButtonName: String? get() = shareActionButtonName

    override val obtainShareActionLink: String? get() = shareActionLink

    override val obtainShareFeaturesIconType: String? get() = shareFeaturesIconType



    /**
     * Malformed bytes make SharePost.parseFrom throw InvalidProtocolBufferException, and no entity
     * is built.
     */
    constructor(bytes: ByteArray) : this(SharePost.parseFrom(bytes))

    constructor(bytes: ByteString) : this(SharePost.parseFrom(bytes))


    /**
     * Each null property is replaced with 0 or an empty string before it goes into the builder. A
     * null ownerId therefore does not stay null after encoding and parsing again.
     */
    override fun encode(): ByteString =
        SharePost.newBuilder().c((ownerId ?: 0).toLong()).f(ownerAvatar ?: "")
            .e(ownerName ?: "").k(shareId ?: "")
            .n(shareTitle ?: "").g(shareDesc ?: "").l(shareImageURL ?: "")
            .p(isShowButton)
            .a(shareActionButtonName ?: "").m(shareActionLink ?: "")
            .j(shareFeaturesIconType ?: "").build().toByteString()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the exact order CREATOR reads them. Adding, removing or reordering a
     * write without making the same change there shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // presence flag for the nullable owner id
            if (ownerId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(ownerId!!)
            }
            writeString(ownerAvatar)
            writeString(ownerName)
            writeString(shareId)
            writeString(shareTitle)
            writeString(shareDesc)
            writeString(shareImageURL)
            // The Boolean is stored as an int, 1 for true and 0 for false, and the reader treats
            // any nonzero value as true.
            writeInt(if (isShowButton)1 else 0)
            writeString(shareActionButtonName)
            writeString(shareActionLink)
            writeString(shareFeaturesIconType)

        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartBeatChorusInviteEntity> {
            override fun newArray(size: Int): Array<HeartBeatChorusInviteEntity?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): HeartBeatChorusInviteEntity {
                // The presence int is read first and decides whether a long follows. The remaining
                // reads mirror writeToParcel one for one, and the nullable strings may come back
                // as null.
                return HeartBeatChorusInviteEntity(
                    ownerId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    ownerAvatar = parcel.readString(),
                    ownerName = parcel.readString(),
                    shareId = parcel.readString(),
                    shareTitle = parcel.readString(),
                    shareDesc = parcel.readString(),
                    shareImageURL = parcel.readString(),
                    isShowButton = parcel.readInt()!=0,
                    shareActionButtonName = parcel.readString(),
                    shareActionLink = parcel.readString(),
                    shareFeaturesIconType = parcel.readString()
                        )

            }
        }
    }

}
