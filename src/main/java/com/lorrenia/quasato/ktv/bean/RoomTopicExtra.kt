/*
 * Carries a room topic's name, deep link and button icon, and parcels them as three strings.
 */
package com.lorrenia.quasato.ktv.bean

import annotation.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class RoomTopicExtra() : Parcelable {
    @JvmField
    @ConfigKey("topic_name")
    var topicName: String? = null

    @JvmField
    @ConfigKey("topic_deeplink")
    var topicDeepLink: String? = null

    @JvmField
    @ConfigKey("topic_btn_icon")
    var topicBtnIcon: String? = null

    /**
     * Reads the strings in the order writeToParcel writes them: name, deep link, then icon;
     * changing one order without the other shifts every field.
     */
    constructor(parcel: Parcel) : this() {
        topicName = parcel.readString()
        topicDeepLink = parcel.readString()
        topicBtnIcon = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(topicName)
        parcel.writeString(topicDeepLink)
        parcel.writeString(topicBtnIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR yields the static CREATOR field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<RoomTopicExtra> {
        override fun createFromParcel(parcel: Parcel): RoomTopicExtra {
            return RoomTopicExtra(parcel)
        }

        override fun newArray(size: Int): Array<RoomTopicExtra?> {
            return arrayOfNulls(size)
        }
    }

}
