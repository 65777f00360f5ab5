/*
 * Holds a chorus bottle share message as a content entity and converts it between three forms: the
 * ChorusBottle protobuf message, an Android Parcel, and the Kotlin object itself. Incoming bytes
 * are parsed into ChorusBottle and copied field by field through the proto constructor. encode()
 * goes the other way, turning nulls into 0L or empty strings because the builder takes only
 * non-null values. writeToParcel and ParcelCreator must keep the same field order and the same int
 * encoding for ownerId and both booleans, or every later field is read wrongly.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.ChorusBottle
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import contenttype.EntityType
import he.c_2

@EntityType(value = "chorus_bottle")
data class ChorusBottleEntity(
    @c_2("ownerId")
    var ownerId: Long? = null,
    @c_2("ownerAvatar")
    var ownerAvatar: String? = null,
    @c_2("ownerName")
    var ownerName: String? = null,
    @c_2("shareId")
    var shareId: String? = null,
    @c_2("shareTitle")
    var shareTitle: String? = null,
    @c_2("shareDesc")
    var shareDesc: String? = null,
    @c_2("shareImageURL")
    var shareImageURL: String? = null,
    @c_2("isShowButton")
    var isShowButton: Boolean = false,
    @c_2("shareActionButtonName")
    var shareActionButtonName: String? = null,
    @c_2("shareActionLink")
    var shareActionLink: String? = null,
    @c_2("shareFeaturesIconType")
    var shareFeaturesIconType: String? = null,
    @c_2("show_bottle_close")
    var showBottleClose: Boolean = false,
    @c_2("chorus_user_desc")
    var chorusUserDesc: String? = null,
    @c_2("chorus_level")
    var chorusLevel: String? = null,
    @c_2("rcmd_text")
    var rcmdText: String? = null,
    @c_2("chorus_task_desc")
    var chorusTaskDesc: String? = null
) : AbstractContentEntity() {
    /**
     * Several proto fields map to differently named properties: ownerProfile to ownerAvatar,
     * shareImage to shareImageURL, showButton to isShowButton, buttonName to
     * shareActionButtonName, shareLink to shareActionLink and shareIcon to shareFeaturesIconType.
     * Protobuf getters return defaults for unset fields, so an entity built here gets ownerId 0
     * and empty strings rather than nulls.
     */
    constructor(proto: ChorusBottle) : this(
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
        showBottleClose = proto.showBottleClose,
        shareFeaturesIconType = proto.shareIcon,

        chorusUserDesc = proto.chorusUserDesc,
        chorusLevel = proto.chorusLevel,
        rcmdText = proto.rcmdText,
        chorusTaskDesc = proto.chorusTaskDesc
    )

    /**
     * ChorusBottle.parseFrom throws InvalidProtocolBufferException on malformed bytes, and the
     * exception propagates out of this constructor.
     */
    constructor(bytes: ByteArray) : this(ChorusBottle.parseFrom(bytes))

    constructor(bytes: ByteString) : this(ChorusBottle.parseFrom(bytes))

    /**
     * Nulls do not survive a round trip through encode: a null ownerId is written as 0 and read
     * back as 0, and a null string comes back as "".
     */
    override fun encode(): ByteString = ChorusBottle.newBuilder().apply {
        ownerId = this@ChorusBottleEntity.ownerId ?: 0L
        setOwnerProfile(this@ChorusBottleEntity.ownerAvatar ?: "")
        ownerName = this@ChorusBottleEntity.ownerName ?: ""
        shareId = this@ChorusBottleEntity.shareId ?: ""
        shareTitle = this@ChorusBottleEntity.shareTitle ?: ""
        shareDesc = this@ChorusBottleEntity.shareDesc ?: ""
        setShareImage(this@ChorusBottleEntity.shareImageURL ?: "")
        setShowButton(this@ChorusBottleEntity.isShowButton)
        setButtonName(this@ChorusBottleEntity.shareActionButtonName ?: "")
        setShareLink(this@ChorusBottleEntity.shareActionLink ?: "")
        setShareIcon(this@ChorusBottleEntity.shareFeaturesIconType ?: "")
        showBottleClose = this@ChorusBottleEntity.showBottleClose
        chorusUserDesc = this@ChorusBottleEntity.chorusUserDesc ?: ""
        chorusLevel = this@ChorusBottleEntity.chorusLevel ?: ""
        rcmdText = this@ChorusBottleEntity.rcmdText ?: ""
        chorusTaskDesc = this@ChorusBottleEntity.chorusTaskDesc ?: ""
    }.build()
        .toByteString()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Because ownerId is nullable, a presence int is written first. A 0 means null and no
            // long follows; a 1 means the long follows. For example, ownerId 42 writes 1 and then
            // 42.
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
            // Booleans are written as ints, 1 for true and 0 for false. The reader treats any
            // nonzero value as true.
            writeInt(if (isShowButton) 1 else 0)
            writeString(shareActionButtonName)
            writeString(shareActionLink)
            writeString(shareFeaturesIconType)
            writeInt(if (showBottleClose) 1 else 0)
            writeString(chorusUserDesc)
            writeString(chorusLevel)
            writeString(rcmdText)
            writeString(chorusTaskDesc)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChorusBottleEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ChorusBottleEntity> {
        override fun createFromParcel(parcel: Parcel): ChorusBottleEntity = parcel.run {
            ChorusBottleEntity(
                ownerId = readInt().takeIf { it != 0 }?.let { readLong() },
                ownerAvatar = readString(),
                ownerName = readString(),
                shareId = readString(),
                shareTitle = readString(),
                shareDesc = readString(),
                shareImageURL = readString(),
                isShowButton = readInt() != 0,
                shareActionButtonName = readString(),
                shareActionLink = readString(),
                shareFeaturesIconType = readString(),
                showBottleClose = readInt() != 0,
                chorusUserDesc = readString(),
                chorusLevel = readString(),
                rcmdText = readString(),
                chorusTaskDesc = readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<ChorusBottleEntity?> {
            return arrayOfNulls(size)
        }
    }
}
