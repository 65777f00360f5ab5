package com.lorrenia.quasato.message.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class MessageNotificationBean(
    @c_2("icon")
    val icon: String?,

    @c_2("title")
    val title: String?,

    @c_2("text")
    val text: String?,

    @c_2("button")
    val button: String?,

    @c_2("deeplink")
    val deeplink: String?,
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in Creator.createFromParcel. All five strings may
     * be null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(icon)
        out.writeString(title)
        out.writeString(text)
        out.writeString(button)
        out.writeString(deeplink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageNotificationBean> = Creator()
    }

    class Creator: Parcelable.Creator<MessageNotificationBean> {
        override fun createFromParcel(parcel: Parcel): MessageNotificationBean {
            // Reads must follow the same order as writeToParcel. Reordering either side shifts
            // every field.
            return MessageNotificationBean(
                icon = parcel.readString(),
                title = parcel.readString(),
                text = parcel.readString(),
                button = parcel.readString(),
                deeplink = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MessageNotificationBean?> = arrayOfNulls(size)
    }
}
