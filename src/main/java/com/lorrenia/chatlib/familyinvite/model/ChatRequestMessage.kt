/*
 * Carries a chat request between a sender and a receiver, with group details, as an Android
 * Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order: two
 * parcelables, message, time, then six strings. time is written as a flag followed by the long
 * only when it is present, so a null time survives the round trip. writeString already handles
 * null strings.
 */
package com.lorrenia.chatlib.familyinvite.model

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean

data class ChatRequestMessage(
        var sender: ChatUserBean? = null,
        var receiver: ChatUserBean? = null,
        var message: String? = "",
        var time: Long? = 0,
        var type: String? = "chat",
        var groupName: String? = "",
        var groupId: String? = "",
        var image: String? = "",
        var key: String? = "",
        var content: String? = "",
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(ChatRequestMessage::class.java.classLoader),
            parcel.readParcelable(ChatRequestMessage::class.java.classLoader),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readLong() },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any reordering here must be mirrored in the Parcel constructor, or every later field is
        // read from the wrong position.
        parcel.writeParcelable(sender, flags)
        parcel.writeParcelable(receiver, flags)
        parcel.writeString(message)
        time?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeString(type)
        parcel.writeString(groupName)
        parcel.writeString(groupId)
        parcel.writeString(image)
        parcel.writeString(key)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is required so that the Parcelable framework can find this factory.
     */
    companion object CREATOR : Parcelable.Creator<ChatRequestMessage> {
        override fun createFromParcel(parcel: Parcel): ChatRequestMessage {
            return ChatRequestMessage(parcel)
        }

        override fun newArray(size: Int): Array<ChatRequestMessage?> {
            return arrayOfNulls(size)
        }
    }
}
