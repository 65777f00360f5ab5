/*
 * Holds one speech restriction option, an id and a description, and copies them across a Parcel in
 * the order id, then desc. GroupTopicExtraBean rebuilds lists of these through this companion
 * CREATOR.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class GroupTopicExtraSpeechBean() : Parcelable {
    @JvmField
    @ConfigKey("id")
    var id: Int? = null

    @JvmField
    @ConfigKey("desc")
    var desc: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // A null id survives the round trip because writeValue tagged it as null. A value of a
        // type other than Int would also come back as null.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        desc = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<GroupTopicExtraSpeechBean> {
        override fun createFromParcel(parcel: Parcel): GroupTopicExtraSpeechBean {
            return GroupTopicExtraSpeechBean(parcel)
        }

        override fun newArray(size: Int): Array<GroupTopicExtraSpeechBean?> {
            return arrayOfNulls(size)
        }
    }
}
