/*
 * Holds the content of a "family_gold_card" chat message and converts it between three forms: a
 * FamilyGoldInfoMsg protobuf, JSON names given by SerializedName, and an Android Parcel. The
 * secondary constructors parse protobuf bytes into the primary constructor, and encode builds the
 * protobuf back. Member wraps one sub-info entry, keeps only its image, and is nested inside both
 * the protobuf and the parcel form. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.chatlib.proto.FamilyGoldInfoMsg
import com.lorrenia.chatlib.proto.FamilyGoldInfoMsgSubInfo
import com.lorrenia.chatlib.proto.FamilyGoldMsgType
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import entitytype.EntityType
import json.SerializedName

@EntityType("family_gold_card")
data class ChatFamilyGoldEntity(
    @field:SerializedName("image") var image: String? = null,
    @field:SerializedName("content") var content: String? = null,
    @field:SerializedName("substance") var substance: String? = null,
    @field:SerializedName("members") var members: List<Member>? = null,
    @field:SerializedName("bg_colors") var bgColors: List<String>? = null,
    @field:SerializedName("deeplink") var deeplink: String? = null,
    @field:SerializedName("msg_type") var msgType: Int = 0

) : AbstractContentEntity() {

    /**
     * Maps protobuf fields one to one, renaming subContent to substance and storing the message
     * type as its plain int number.
     */
    constructor(proto: FamilyGoldInfoMsg) : this(
        image = proto.image,
        content = proto.content,
        substance = proto.subContent,
        members = proto.subInfoList.map { Member(it) },
        bgColors = proto.bgColorList,
        deeplink = proto.deeplink,
        msgType = proto.msgType.number
    )

    /**
     * Malformed bytes make parseFrom throw, so no entity is built from them.
     */
    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteArray) : this(FamilyGoldInfoMsg.parseFrom(bytes))

    @Throws(InvalidProtocolBufferException::class)
    constructor(bytes: ByteString) : this(FamilyGoldInfoMsg.parseFrom(bytes))

    /**
     * Each Member carries only its image into the sub-info list, and null lists are encoded as
     * empty ones.
     */
    override fun encode(): ByteString {
        return FamilyGoldInfoMsg.newBuilder()
            .setImage(image)
            .setContent(content)
            .setSubContent(substance)
            .addAllSubInfo(members?.map { FamilyGoldInfoMsgSubInfo.newBuilder().setImage(it.image).build() } ?: emptyList())
            .addAllBgColor(bgColors ?: emptyList())
            .setDeeplink(deeplink)
            .setMsgType(FamilyGoldMsgType.forNumber(msgType) ?: FamilyGoldMsgType.FamilyGoldInfoMsgTypeDonate)
            .build().toByteString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(content)
        parcel.writeString(substance)
        // Presence flag, then the count and each member
        val list = members
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (member in list) {
                member.writeToParcel(parcel, flags)
            }
        }
        // writeStringList also records a null list, which createStringArrayList turns back into
        // null.
        parcel.writeStringList(bgColors)
        parcel.writeString(deeplink)
        parcel.writeInt(msgType)
    }

    companion object CREATOR : Parcelable.Creator<ChatFamilyGoldEntity> {
        override fun createFromParcel(parcel: Parcel): ChatFamilyGoldEntity {
            return ChatFamilyGoldEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The count read here sets both the list capacity and how many Member records
                    // are read next.
                    val count = parcel.readInt()
                    val list = ArrayList<Member>(count)
                    for (i in 0 until count) {
                        list.add(Member.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChatFamilyGoldEntity?> {
            return arrayOfNulls(size)
        }
    }

    data class Member(
        @field:SerializedName("image") val image: String? = null
    ) : Parcelable {

        constructor(proto: FamilyGoldInfoMsgSubInfo) : this(
            image = proto.image
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the image string goes into the parcel, matching what createFromParcel reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(image)
        }

        companion object CREATOR : Parcelable.Creator<Member> {
            override fun createFromParcel(parcel: Parcel): Member {
                return Member(parcel.readString())
            }

            override fun newArray(size: Int): Array<Member?> {
                return arrayOfNulls(size)
            }
        }
    }
}
