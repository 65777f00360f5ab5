/*
 * Holds an image's width, height and url, and turns them into a Parcel and back with the same
 * field order in both directions.
 */
package com.lorrenia.quasato.push.recommend.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import he.c_2

class RecommendNotificationImgBean(
    @c_2("width") private val width: Int?,
    @c_2("height") private val height: Int?,
    @c_2("url") val url: String?
) : Parcelable {
    /**
     * readValue returns the boxed Int or null, so a missing size stays null. The as? cast turns
     * any other type into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()) {
    }

    /**
     * Uses writeValue rather than writeInt so that a null width or height survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(width)
        parcel.writeValue(height)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<RecommendNotificationImgBean> {
        override fun createFromParcel(parcel: Parcel): RecommendNotificationImgBean {
            return RecommendNotificationImgBean(parcel)
        }

        override fun newArray(size: Int): Array<RecommendNotificationImgBean?> {
            return arrayOfNulls(size)
        }
    }
}
