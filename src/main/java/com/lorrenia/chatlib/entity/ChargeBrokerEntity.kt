/*
 * Represents a coin seller recommendation message as a chat content entity that moves in three
 * forms: protobuf bytes through encode and the bytes or proto constructors, JSON through the
 * SerializedName keys, and an Android Parcel through writeToParcel and the nested creator.
 * Protobuf has no null, so null lists and a null newContents are encoded as empty values and come
 * back empty, not null. The parcel form keeps null, and its write order must match the creator's
 * read order field for field.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.CoinSellerActivityTags
import com.lorrenia.chatlib.proto.CoinSellerRecommendMsg
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import content.EntityType
import json.SerializedName

/**
 * 币商推荐消息
 */

@EntityType(ChargeBrokerEntity.ENTITY_TYPE)
data class ChargeBrokerEntity(
        /**
         * 币商id
         */
        @SerializedName(KEY_COIN_SELLER_ID) val coinSellerId: Long = 0,
        @SerializedName(KEY_ACTIVITY_ID) val activity: String = "",
        /** 标题 */
        @SerializedName(KEY_TITLE) val title: String = "",
        @SerializedName(KEY_CONTENTS) val contents: List<String>? = null,
        @SerializedName(KEY_TAGS) val tags: List<ChargeBrokerWelcomeText>? = null,
        /** 链接标题 */
        @SerializedName(KEY_LINK_TITLE) val linkTitle: String = "",
        @SerializedName(KEY_LINK) val link: String = "",
        @SerializedName(KEY_NEW_CONTENTS) val newContents: String? = null,
) : AbstractContentEntity() {

    /**
     * Copies every field into a CoinSellerRecommendMsg; null contents or tags add nothing and a
     * null newContents becomes an empty string, so encoding and then decoding turns tags = null
     * into an empty list.
     */
    override fun encode(): ByteString {
        val p = CoinSellerRecommendMsg.newBuilder()
                .setCoinSellerId2(coinSellerId)
                .setActivity2(activity)
                .setTitle5(title)
                .setLinkTitle2(linkTitle)
                .setLink2(link)
                .addAllContents2(contents ?: emptyList())
                .addAllTags2(tags?.map {
                    CoinSellerActivityTags.newBuilder().setText(it.text).setColor(it.color).build()
                } ?: emptyList())
                .setNewContents2(newContents ?: "")
                .build()
        return p.toByteString()
    }

    /**
     * Parses raw bytes and hands the message to the proto constructor; malformed bytes throw
     * InvalidProtocolBufferException.
     */
    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray): this(CoinSellerRecommendMsg.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(CoinSellerRecommendMsg.parseFrom(bytes))

    /**
     * Maps each proto field to the parameter in the same position, and turns each tag back into a
     * ChargeBrokerWelcomeText.
     */
    constructor(proto: CoinSellerRecommendMsg) : this(
            proto.coinSellerId,
            proto.activity,
            proto.title,
            proto.contentsList,
            proto.tagsList.map { ChargeBrokerWelcomeText(it.text, it.color) },
            proto.linkTitle,
            proto.link,
            proto.newContents
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChargeBrokerEntity> = ChargeBrokerEntityCreator()

        const val ENTITY_TYPE = "coin_seller_recommend_msg"

        // Key names used by the SerializedName annotations on the constructor parameters.
        const val KEY_COIN_SELLER_ID = "coin_seller_id"
        const val KEY_ACTIVITY_ID = "activity"
        const val KEY_TITLE = "title"
        const val KEY_CONTENTS = "contents"
        const val KEY_TAGS = "tags"
        const val KEY_LINK_TITLE = "link_title"
        const val KEY_LINK = "link"
        const val KEY_NEW_CONTENTS = "new_contents"

    }

    override fun describeContents() = 0

    /**
     * Writes the fields in a fixed order that createFromParcel reads back in the same order;
     * changing one side without the other shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(coinSellerId)
        dest.writeString(activity)
        dest.writeString(title)
        // writeStringList also records a null list, which createStringArrayList reads back as
        // null.
        dest.writeStringList(contents)
        // Tags carry a presence flag: 0 means null with nothing after it, and 1 is followed by the
        // count and then each item, so two tags are written as 1, 2, item, item.
        if (tags == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(tags.size)
            tags.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(linkTitle)
        dest.writeString(link)
        dest.writeString(newContents)
    }

    class ChargeBrokerEntityCreator : Parcelable.Creator<ChargeBrokerEntity> {
        override fun createFromParcel(parcel: Parcel) = ChargeBrokerEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                // 标记位为0时tags为null，否则后跟数量和各项
                if (parcel.readInt() == 0) null else {
                    // The count follows the flag, so the list is sized to it and filled by reading
                    // that many items in sequence.
                    val size = parcel.readInt()
                    ArrayList<ChargeBrokerWelcomeText>(size).also { list ->
                        repeat(size) {
                            list.add(ChargeBrokerWelcomeText.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ChargeBrokerEntity>(size)
    }
}
