/*
 * Carries one recommendation notification's user id, id, text, nickname, type and image, and turns
 * it into a Parcel and back. writeToParcel and the Parcel constructor must handle the six fields
 * in the same order, and the nested image goes through its own Parcelable code.
 */
package com.lorrenia.quasato.push.recommend.entity

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import he.c_2

data class RecommendNotificationBean(
    @c_2("user_id") private val userId: String?,
    @c_2("sm_id") val smId: String?,
    @c_2("description") val description: String?,
    @c_2("nick_name") val nickName: String?,
    @c_2("sm_type") val tweetType: String?,
    @c_2("img") val img: RecommendNotificationImgBean?
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them. Five of them are strings, so
     * swapping two reads would put values in the wrong fields with no error. A null img written by
     * writeParcelable comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(RecommendNotificationImgBean::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(userId)
            writeString(smId)
            writeString(description)
            writeString(nickName)
            writeString(tweetType)
            writeParcelable(img, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<RecommendNotificationBean> {
        override fun createFromParcel(parcel: Parcel): RecommendNotificationBean {
            return RecommendNotificationBean(parcel)
        }

        override fun newArray(size: Int): Array<RecommendNotificationBean?> {
            return arrayOfNulls(size)
        }
    }


}
