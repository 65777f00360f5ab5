package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A chat message picked on the chat selection page (to report it): its conversation, sender, time
 * (seconds), server id, chat type (0 one-to-one, 1 group), message type (0 text, 1 image) and its
 * text or image link, and whether that image still has to be uploaded.
 */
class ChatSelectBean() : Parcelable {
    var targetId: String? = null
    var sender: String? = null
    var msgTime: Int = 0
    var msgServerId: Long = 0
    var chatType: Int = 0
    var msgType: Int = 0
    var msg: String? = null
    var msgUrl: String? = null
    var needUpload: Boolean = false

    constructor(parcel: Parcel) : this() {
        targetId = parcel.readString()
        sender = parcel.readString()
        msgTime = parcel.readInt()
        msgServerId = parcel.readLong()
        chatType = parcel.readInt()
        msgType = parcel.readInt()
        msg = parcel.readString()
        msgUrl = parcel.readString()
        needUpload = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(targetId)
        dest.writeString(sender)
        dest.writeInt(msgTime)
        dest.writeLong(msgServerId)
        dest.writeInt(chatType)
        dest.writeInt(msgType)
        dest.writeString(msg)
        dest.writeString(msgUrl)
        dest.writeInt(if (needUpload) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChatSelectBean> {
        override fun createFromParcel(parcel: Parcel): ChatSelectBean = ChatSelectBean(parcel)
        override fun newArray(size: Int): Array<ChatSelectBean?> = arrayOfNulls(size)
    }
}
