/*
 * Holds a total and an optional list of chat requests, as a Parcelable. messages is written as a
 * 1/0 presence flag, then a count, then each element inline through
 * ChatRequestMessage.writeToParcel. The reader therefore calls ChatRequestMessage.CREATOR directly
 * instead of readParcelable.
 */
package com.lorrenia.chatlib.familyinvite.model

import android.os.Parcel
import android.os.Parcelable

data class ChatRequestMessageList(
        var total: Int,
        var messages: List<ChatRequestMessage>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt().let {
                // Flag 0 restores null, which keeps null distinct from an empty list. With flag 1
                // and a count of 2, exactly two messages are read.
                if (it == 0) null
                else parcel.let { p ->
                    (0 until p.readInt()).map {
                        ChatRequestMessage.CREATOR.createFromParcel(p)
                    }.toMutableList()
                }
            }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        messages?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { c -> c.writeToParcel(parcel, flags) }
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRequestMessageList> {
        override fun createFromParcel(parcel: Parcel): ChatRequestMessageList {
            return ChatRequestMessageList(parcel)
        }

        override fun newArray(size: Int): Array<ChatRequestMessageList?> {
            return arrayOfNulls(size)
        }
    }
}
