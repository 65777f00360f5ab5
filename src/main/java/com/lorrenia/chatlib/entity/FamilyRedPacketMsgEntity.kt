/*
 * Carries a family red packet chat message as a content entity tagged "family_red_packet", which
 * it can move among three forms. Gson maps JSON through the serialized names, protobuf
 * FamilyRedPacketMsg bytes are parsed or produced, and an Android Parcel is written and read. The
 * byte constructors parse into the proto, and the proto constructor copies each of the twelve
 * fields. encode builds the proto back from those same fields. Every constructor parameter
 * defaults to zero or the empty string, so no field is ever null.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.FamilyRedPacketMsg
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import content.EntityType

@EntityType("family_red_packet")
class FamilyRedPacketMsgEntity(
    @SerializedName("group_id") val groupId: Long = 0,
    @SerializedName("packet_id") val packetId: Long = 0,
    @SerializedName("coin_type") val coinType: Int = 0,
    @SerializedName("coin_total") val coinTotal: Long = 0,
    @SerializedName("packet_total") val packetTotal: Long = 0,
    @SerializedName("bomb_type") val bombType: Int = 0,
    @SerializedName("bomb_number") val bombNumber: Int = 0,
    @SerializedName("content") val content: String = "",
    @SerializedName("deeplink") val deeplink: String = "",
    @SerializedName("bomb_image") val bombImage: String = "",
    @SerializedName("coin_image") val coinImage: String = "",
    @SerializedName("status") val status: Int = 0
) : AbstractContentEntity() {

    /**
     * Both byte constructors delegate to the proto constructor; parseFrom throws
     * InvalidProtocolBufferException on malformed bytes, so no entity is created.
     */
    constructor(bytes: ByteArray) : this(FamilyRedPacketMsg.parseFrom(bytes))
    constructor(bytes: ByteString) : this(FamilyRedPacketMsg.parseFrom(bytes))

    /**
     * Protobuf getters return default values, never null, for unset fields, so the non-null String
     * parameters are always satisfied.
     */
    constructor(proto: FamilyRedPacketMsg) : this(
        groupId = proto.groupId,
        packetId = proto.packetId,
        coinType = proto.coinType,
        coinTotal = proto.coinTotal,
        packetTotal = proto.packetTotal,
        bombType = proto.bombType,
        bombNumber = proto.bombNumber,
        content = proto.content,
        deeplink = proto.deeplink,
        bombImage = proto.bombImage,
        coinImage = proto.coinImage,
        status = proto.status
    )

    /**
     * Builds a FamilyRedPacketMsg from all twelve fields and returns its serialized bytes, the
     * form the ByteString constructor accepts.
     */
    override fun encode(): ByteString {
        return FamilyRedPacketMsg.newBuilder()
            .setGroupId2(groupId)
            .setPacketId2(packetId)
            .setCoinType2(coinType)
            .setCoinTotal2(coinTotal)
            .setPacketTotal2(packetTotal)
            .setBombType2(bombType)
            .setBombNumber2(bombNumber)
            .setContent2(content)
            .setDeeplink2(deeplink)
            .setBombImage2(bombImage)
            .setCoinImage2(coinImage)
            .setStatus2(status)
            .build()
            .toByteString()
    }

    override fun describeContents() = 0

    /**
     * Parcel values are untagged, so this order is the only contract with CREATOR. Swapping
     * coinType and coinTotal here, for example, would misread every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(groupId)
        dest.writeLong(packetId)
        dest.writeInt(coinType)
        dest.writeLong(coinTotal)
        dest.writeLong(packetTotal)
        dest.writeInt(bombType)
        dest.writeInt(bombNumber)
        dest.writeString(content)
        dest.writeString(deeplink)
        dest.writeString(bombImage)
        dest.writeString(coinImage)
        dest.writeInt(status)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FamilyRedPacketMsgEntity> =
            object : Parcelable.Creator<FamilyRedPacketMsgEntity> {
                // Reads the values positionally in writeToParcel's order. The strings use !!
                // because the constructor takes non-null Strings, and writeToParcel writes only
                // non-null string fields.
                override fun createFromParcel(source: Parcel) = FamilyRedPacketMsgEntity(
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<FamilyRedPacketMsgEntity>(size)
            }
    }
}
