/*
 * Holds a button's type, icon and action URL, parcelled as three strings that are written and read
 * in the same order.
 */
package com.lorrenia.quasato.general.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class TopicButton() : Parcelable {
    /**
     * JvmField exposes each property to Java as a plain public field without getters or setters.
     */
    @JvmField
    @c_2("t")
    var type: String? = ""

    @JvmField
    @c_2("icon")
    var icon: String? = ""

    @JvmField
    @c_2("action_url")
    var actionUrl: String? = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(icon)
        parcel.writeString(actionUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields start as empty strings, but they become null here if null was written.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        icon = parcel.readString()
        actionUrl = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<TopicButton> {
        override fun createFromParcel(parcel: Parcel): TopicButton {
            return TopicButton(parcel)
        }

        override fun newArray(size: Int): Array<TopicButton?> {
            return arrayOfNulls(size)
        }
    }

}
