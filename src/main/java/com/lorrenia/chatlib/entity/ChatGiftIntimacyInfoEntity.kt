/*
 * Holds a type and a level as Long values, exposed through explicit getters because the properties
 * are private, and carries them through JSON and an Android Parcel.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class ChatGiftIntimacyInfoEntity(
    @field:SerializedName("type") private val type: Long,
    @field:SerializedName("level") private val level: Long,
) : Parcelable {

    fun getLevel(): Long {
        return level
    }

    fun getType(): Long {
        return type
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Type is written before level, and createFromParcel reads them in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(type)
        dest.writeLong(level)
    }

    companion object CREATOR : Parcelable.Creator<ChatGiftIntimacyInfoEntity> {
        override fun createFromParcel(source: Parcel): ChatGiftIntimacyInfoEntity {
            return ChatGiftIntimacyInfoEntity(
                type = source.readLong(),
                level = source.readLong()
            )
        }

        override fun newArray(size: Int): Array<ChatGiftIntimacyInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
