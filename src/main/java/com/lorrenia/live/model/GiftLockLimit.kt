/*
 * Holds an optional link and label text for a gift, and lets them be written to and rebuilt from
 * an Android Parcel.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class GiftLockLimit(
    // 跳转链接
    @c_2("link") val link: String?,
    // 标签文案
    @c_2("text") val text: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes link then text; createFromParcel reads them in this same order, so the two must
     * change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftLockLimit> = object : Parcelable.Creator<GiftLockLimit> {
            override fun createFromParcel(parcel: Parcel): GiftLockLimit {
                return GiftLockLimit(
                    link = parcel.readString(),
                    text = parcel.readString())
            }

            override fun newArray(size: Int): Array<GiftLockLimit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
