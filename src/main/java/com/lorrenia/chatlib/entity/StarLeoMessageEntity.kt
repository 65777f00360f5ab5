/*
 * Represents a StarLeo message card (title, body text, link, link label, link color, image) and
 * converts it between the StarLeoMessage protobuf, raw bytes and an Android Parcel. Every field is
 * a non-null String that defaults to empty. Because of that, encode, writeToParcel and the creator
 * copy values without handling null. Byte input is decoded through the proto constructor, and the
 * parcel creator reads the six strings in the order writeToParcel writes them.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.StarLeoMessage
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import entity.EntityType
import json.JsonKey

/**
 * @Description StarLeo消息
 */
@EntityType("ai_starleo_message")
data class StarLeoMessageEntity(
        @JsonKey("title") val title: String = "",
        @JsonKey("content") val content: String = "",
        @JsonKey("link") val deeplink: String = "",
        @JsonKey("link_title") val linkTitle: String = "",
        @JsonKey("link_color") val linkColor: String = "",
        @JsonKey("image") val image: String = ""
) : AbstractContentEntity() {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Falls back to the body when the title is empty: a title of "" with content "Hi" gives "Hi",
     * while a title of "News" gives "News".
     */
    val subTitle: String
        get() = if (title.isEmpty()) content else title

    /**
     * The arguments are positional, so their order must match the primary constructor; the proto's
     * link field becomes deeplink.
     */
    constructor(proto: StarLeoMessage) : this(
            proto.title,
            proto.content,
            proto.link,
            proto.linkTitle,
            proto.linkColor,
            proto.image
    )

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(StarLeoMessage.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(StarLeoMessage.parseFrom(bytes))

    override fun encode(): ByteString {
        return StarLeoMessage.newBuilder().apply {
            setTitle(this@StarLeoMessageEntity.title)
            setContent(this@StarLeoMessageEntity.content)
            setLink(this@StarLeoMessageEntity.deeplink)
            setLinkTitle(this@StarLeoMessageEntity.linkTitle)
            setLinkColor(this@StarLeoMessageEntity.linkColor)
            setImage(this@StarLeoMessageEntity.image)
        }.build().toByteString()
    }

    /**
     * The write order here defines the parcel layout and must stay in step with
     * StarLeoMessageCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(content)
            writeString(deeplink)
            writeString(linkTitle)
            writeString(linkColor)
            writeString(image)
        }
    }

    class StarLeoMessageCreator : android.os.Parcelable.Creator<StarLeoMessageEntity> {
        override fun createFromParcel(parcel: Parcel): StarLeoMessageEntity {
            // The !! assertions rely on writeToParcel writing only non-null strings, which holds
            // because all six fields are non-null.
            return StarLeoMessageEntity(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StarLeoMessageEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<StarLeoMessageEntity> = StarLeoMessageCreator()
    }
}
