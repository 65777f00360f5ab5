/*
 * Represents a gift-card chat message as nine strings, all defaulting to empty. It converts to and
 * from the GiftCardMsg protobuf: the ByteString and ByteArray constructors parse and delegate to
 * the proto constructor, and encode builds the proto back from the same fields. It also travels in
 * Android parcels, where writeToParcel and CREATOR use one fixed field order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import annotations.EntityType
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.GiftCardMsg
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import he.c_2

@EntityType("gift_card")
class GiftCardMsgEntity constructor(
        @c_2("send_id") val sendId: String = "",
        @c_2("id") val id: String = "",
        @c_2("icon") val icon: String = "",
        @c_2("desc") val desc: String = "",
        @c_2("normal_desc") val normalDesc: String = "",
        @c_2("deeplink") val deeplink: String = "",
        @c_2("btn_txt") val btnTxt: String = "",
        @c_2("btn_color") val btnColor: String = "",
        @c_2("source") val source: String = ""
) : AbstractContentEntity() {

    constructor(byteString: ByteString) : this(GiftCardMsg.parseFrom(byteString))

    constructor(bytes: ByteArray) : this(GiftCardMsg.parseFrom(bytes))

    /**
     * Arguments are positional, so this list must follow the primary constructor's parameter
     * order, not the proto's field numbering.
     */
    constructor(proto: GiftCardMsg) : this(proto.sendId, proto.id, proto.icon, proto.desc, proto.normalDesc, proto.deeplink, proto.btnTxt, proto.btnColor, proto.source)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of setter calls does not change the encoded message, so setting normalDesc last
     * has no effect on the bytes; protobuf setters reject null, which the non-null String
     * properties never pass.
     */
    override fun encode(): ByteString {
        return GiftCardMsg.newBuilder()
                .setSendId(sendId)
                .setId(id)
                .setIcon(icon)
                .setDesc(desc)
                .setDeeplink(deeplink)
                .setBtnTxt(btnTxt)
                .setBtnColor(btnColor)
                .setSource(source)
                .setNormalDesc(normalDesc)
                .build().toByteString()
    }

    /**
     * This order, with normalDesc fifth, is the parcel layout that createFromParcel reads back;
     * reordering only one side would shift every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sendId)
        dest.writeString(id)
        dest.writeString(icon)
        dest.writeString(desc)
        dest.writeString(normalDesc)
        dest.writeString(deeplink)
        dest.writeString(btnTxt)
        dest.writeString(btnColor)
        dest.writeString(source)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftCardMsgEntity> = object : Parcelable.Creator<GiftCardMsgEntity> {
            override fun createFromParcel(source: Parcel): GiftCardMsgEntity {
                // Each !! holds when the parcel came from writeToParcel, which writes only the
                // non-null String properties.
                return GiftCardMsgEntity(source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GiftCardMsgEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
