/*
 * Holds an intimacy-state message with a time, two texts, a deeplink and a scene, and converts it
 * between an IntimacyState protobuf, raw bytes and an Android Parcel. The byte constructors parse
 * into IntimacyState and delegate to the proto constructor. encode() rebuilds the proto. All
 * properties are non-null vals with defaults, so no null handling is needed.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.IntimacyState
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import contenttype.EntityType
import json.SerializedName

@EntityType("deeplink_replace_msg")
class IntimacyStateEntity(
    @SerializedName("intimacy_time") val intimacyTime: Long = 0L,
    @SerializedName("intimacy_text") val intimacyText: String = "",
    @SerializedName("intimacy_bright_text") val intimacyBrightText: String = "",
    @SerializedName("intimacy_deeplink") val intimacyDeeplink: String = "",
    @SerializedName("scene") val scene: String = ""
) : AbstractContentEntity() {

    /**
     * A parse failure throws from IntimacyState.parseFrom before any entity exists.
     */
    constructor(bytes: ByteArray) : this(IntimacyState.parseFrom(bytes))
    constructor(bytes: ByteString) : this(IntimacyState.parseFrom(bytes))
    constructor(proto: IntimacyState) : this(
        intimacyTime = proto.intimacyTime,
        intimacyText = proto.intimacyText,
        intimacyBrightText = proto.intimacyBrightText,
        intimacyDeeplink = proto.intimacyDeeplink,
        scene = proto.scene)

    override fun encode(): ByteString {
        return IntimacyState.newBuilder()
            .setIntimacyTime(intimacyTime)
            .setIntimacyText(intimacyText)
            .setIntimacyBrightText(intimacyBrightText)
            .setIntimacyDeeplink(intimacyDeeplink)
            .setScene(scene)
            .build().toByteString()

    }

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(intimacyTime)
            writeString(intimacyText)
            writeString(intimacyBrightText)
            writeString(intimacyDeeplink)
            writeString(scene)
        }

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IntimacyStateEntity> {
            override fun newArray(size: Int): Array<IntimacyStateEntity?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): IntimacyStateEntity {
                // The !! on each readString relies on writeToParcel only ever writing the non-null
                // string properties. A parcel written in any other form would throw here.
                return IntimacyStateEntity(
                    intimacyTime = parcel.readLong(),
                    intimacyText = parcel.readString()!!,
                    intimacyBrightText = parcel.readString()!!,
                    intimacyDeeplink = parcel.readString()!!,
                    scene = parcel.readString()!!

                )
            }
        }
    }
}
